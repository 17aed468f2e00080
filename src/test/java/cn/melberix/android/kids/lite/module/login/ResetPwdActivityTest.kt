/*
 * Robolectric tests of ResetPwdActivity against the stub account server. forgottenAccount sets a
 * known password on a fresh account and drops the local session. requestCode types the phone, taps
 * for a code and reads the code the server recorded. Each test then submits a code and a new
 * password, and the result is judged by whether the screen finishes and which password still logs
 * in.
 */
package cn.melberix.android.kids.lite.module.login

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.login.LoginTestSupport.latestToastText
import cn.melberix.android.kids.lite.module.login.LoginTestSupport.waitFor
import cn.melberix.android.kids.lite.module.login.view.ResetPwdActivity
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.AccountRoutes
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/** Resetting a forgotten password without logging in (ResetPwdActivity: code, ticket, new password). */
@RunWith(RobolectricTestRunner::class)
class ResetPwdActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = LoginTestSupport.setUp(app)

    private fun open(): ResetPwdActivity =
        Robolectric.buildActivity(ResetPwdActivity::class.java, Intent(app, ResetPwdActivity::class.java)).setup().get()

    /** An account with a password whose session has been dropped; returns its phone number. */
    private fun forgottenAccount(): String {
        val phone = LoginTestSupport.newAccountBySms()
        var done = false
        // done flips only on success, which waitFor polls; the failure callback turns any error
        // code into a test failure.
        MelbeRixAccount.setDefaultPassword("Kids2024lost", "Kids2024lost", { done = true }, { code, _ -> throw AssertionError(code) })
        waitFor("the password was set") { done }
        // Drops the local session so the screen is used logged out, while the server keeps the
        // password just set.
        MelbeRixAccount.clearAccountCache()
        return phone
    }

    private fun ResetPwdActivity.requestCode(phone: String): String {
        findViewById<EditText>(R.id.et_account).setText(phone)
        findViewById<View>(R.id.tv_captcha).performClick()
        // The code_tip toast marks the send as done; only then is the recorded code read, and !!
        // fails if none was kept for this phone.
        waitFor("the code was sent") { latestToastText() == app.getString(R.string.code_tip) }
        return AccountRoutes.lastSmsCode(phone)!!
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun theCodeSentToThePhoneResetsThePassword() {
        val phone = forgottenAccount()
        val activity = open()
        activity.findViewById<EditText>(R.id.et_code).setText(activity.requestCode(phone))
        activity.findViewById<EditText>(R.id.et_pwd).setText("Kids2024found")
        activity.findViewById<View>(R.id.tv_reset).performClick()
        waitFor("the screen closed") { activity.isFinishing }
        assertFalse(MelbeRixAccount.isLogin())
        // The new password logs in, showing the server took it; the reset itself leaves the app
        // logged out.
        LoginTestSupport.loginWithPassword(phone, "Kids2024found")
    }

    @Test
    fun aWrongCodeResetsNothing() {
        val phone = forgottenAccount()
        val activity = open()
        val code = activity.requestCode(phone)
        // Any six digits other than the real code: 000000, or 000001 when the real one is 000000.
        activity.findViewById<EditText>(R.id.et_code).setText(if (code == "000000") "000001" else "000000")
        activity.findViewById<EditText>(R.id.et_pwd).setText("Kids2024found")
        activity.findViewById<View>(R.id.tv_reset).performClick()
        waitFor("the refusal was told") { latestToastText() == app.getString(R.string.code_err) }
        assertFalse(activity.isFinishing)
        // The old password still logs in, so the refused code changed nothing.
        LoginTestSupport.loginWithPassword(phone, "Kids2024lost")
    }
}
