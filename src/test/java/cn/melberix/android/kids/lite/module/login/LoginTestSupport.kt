package cn.melberix.android.kids.lite.module.login

import android.app.Application
import android.os.Looper
import android.widget.TextView
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.AccountLoginResultVO
import cn.melberix.android.account.bean.SilentLoginResultVO
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.AccountRoutes
import stubs.server.StubServer

/**
 * What the login and account tests share: the server stand-in and the account SDK set up as the
 * app sets them up, waiting for the SDK's answers on the main looper, and accounts to log in with.
 */
object LoginTestSupport {
    const val SEED_PHONE = "13800000001"
    const val SEED_PASSWORD = "Melberix2024"

    private var nextPhone = 13500000000L + (System.nanoTime() % 1000000L) * 100

    /** A phone number no test has used yet in this run. */
    fun freshPhone(): String = (++nextPhone).toString()

    /** The server stand-in and the account SDK as the application sets it up; nobody logged in. */
    fun setUp(app: Application) {
        StubServer.start()
        MelbeRixAccountHelper.initAccountSdk(app)
        MelbeRixAccount.clearAccountCache()
    }

    fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(what, condition())
    }

    /** Runs the main looper for a while, so answers that should not change anything have arrived. */
    fun settle(millis: Long = 500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Logs in through the SDK (not a screen) with an account and its password. */
    fun loginWithPassword(account: String, password: String) {
        var done = false
        MelbeRixAccount.loginByAccount(appContext(), account, password, { _: AccountLoginResultVO -> done = true }, { code, _ -> throw AssertionError("login refused: $code") })
        waitFor("the login answered") { done }
    }

    /** Makes a new account by SMS login of a fresh phone number and returns that number. */
    fun newAccountBySms(): String {
        val phone = freshPhone()
        var sent = false
        MelbeRixAccount.getSilentLoginCapcha(appContext(), phone, { sent = true }, { code, _ -> throw AssertionError("no code: $code") })
        waitFor("the code was sent") { sent }
        var done = false
        MelbeRixAccount.silentLogin(phone, AccountRoutes.lastSmsCode(phone), MelbeRixAccountHelper.getProtocolIds(),
            { _: SilentLoginResultVO -> done = true }, { code, _ -> throw AssertionError("login refused: $code") })
        waitFor("the login answered") { done }
        return phone
    }

    /** The text of the toast shown last (ToastHelper puts it in its own layout). */
    fun latestToastText(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        return toast.view?.findViewById<TextView>(R.id.tv_center)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
    }

    private fun appContext() = org.robolectric.RuntimeEnvironment.getApplication()
}
