package cn.melberix.android.kids.lite.module.course

import android.app.Application
import android.os.Looper
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.SilentLoginResultVO
import cn.melberix.android.kids.lite.module.course.viewmodel.NewCourseViewModel
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.server.AccountRoutes
import stubs.server.StartRoutes
import stubs.server.StubServer

/**
 * What the course tests share: the server stand-in and the account SDK as the app sets them up, a
 * student logged in by SMS, a purchase made by the test itself, and the buy status fetched the way
 * the course screens fetch it (GET /app/common/field).
 */
object CourseTestSupport {
    private var nextPhone = 13600000000L + (System.nanoTime() % 1000000L) * 100
    private var nextId = 70000L + (System.nanoTime() % 10000L) * 10

    /** An id no test has used yet in this run (package, term, chapter and lesson ids). */
    fun freshId(): Long = ++nextId

    /** Server and account SDK ready, nobody logged in, no buy status known, the curriculum switch off. */
    fun setUp(app: Application): StubServer {
        val server = StubServer.start()
        MelbeRixAccountHelper.initAccountSdk(app)
        MelbeRixAccount.clearAccountCache()
        MelbeRixAccountHelper.setBuyStatus(0)
        AppPrefs.putBoolean("load_curriculum_switcher", false)
        return server
    }

    /** Logs a new student in by SMS code and returns the session token. */
    fun login(app: Application): String {
        val phone = (++nextPhone).toString()
        var sent = false
        MelbeRixAccount.getSilentLoginCapcha(app, phone, { sent = true }, { code, _ -> throw AssertionError("no code: $code") })
        waitFor("the code was sent") { sent }
        var done = false
        MelbeRixAccount.silentLogin(phone, AccountRoutes.lastSmsCode(phone), MelbeRixAccountHelper.getProtocolIds(),
            { _: SilentLoginResultVO -> done = true }, { code, _ -> throw AssertionError("login refused: $code") })
        waitFor("the login answered") { done }
        return MelbeRixAccount.getAccountToken()
    }

    /** The test's own purchase for the logged-in student, then the buy status as the app reads it. */
    fun buyAndFetchStatus(server: StubServer, token: String) {
        StartRoutes.buy(server, token)
        fetchBuyStatus(1)
    }

    fun fetchBuyStatus(expected: Int) {
        var status: Int? = null
        NewCourseViewModel().observeBuyStatus { status = it }
        waitFor("the buy status arrived") { status != null }
        assertTrue("buy status $status", status == expected && MelbeRixAccountHelper.getBuyStatus() == expected)
    }

    fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(what, condition())
    }

    /** Runs the main looper a while, so answers that should change nothing have arrived. */
    fun settle(millis: Long = 500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }
}
