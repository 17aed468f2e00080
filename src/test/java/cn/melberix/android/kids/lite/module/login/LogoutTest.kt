/*
 * Robolectric tests of logging out, each starting logged in to a fresh SMS-made account. The
 * session ends either through MelbeRixAccountHelper.logout or through startLogout notices. The
 * test instance subscribes itself to EventBus, so each LoginEvent posted while it is registered is
 * added to events. Server state is read through AccountRoutes and started activities through the
 * application's shadow. Later effects are polled with waitFor, and LoginTestSupport.settle lets
 * pending work run before asserting that nothing more happened.
 */
package cn.melberix.android.kids.lite.module.login

import android.app.Application
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.module.login.LoginTestSupport.waitFor
import cn.melberix.android.kids.lite.module.login.data.LoginEvent
import cn.melberix.android.kids.lite.module.login.view.LoginMainActivity
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.AccountRoutes
import cn.melberix.android.kids.lite.AppHttpTestSupport

/** Logging out, as the settings' exit does it (MelbeRixAccountHelper.logout) and as an ended session does (startLogout). */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Compared as a whole list, so a missing, extra or repeated event fails the first test.
     */
    private val events = mutableListOf<LoginEvent>()

    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        events.add(event)
    }

    @Before
    fun setUp() {
        LoginTestSupport.setUp(app)
        // Clears the helper's logging-out state before each test; the later tests show that while
        // it is set, another startLogout opens no login page.
        MelbeRixAccountHelper.setLoggingOut(false)
        LoginTestSupport.newAccountBySms()
        // Registered after the login, so the first test can expect events to hold exactly
        // LoginEvent(false).
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun logoutEndsTheSessionOnTheServerAndHere() {
        val token = MelbeRixAccount.getAccountToken()
        assertNotNull(AccountRoutes.accountOf(token))
        MelbeRixAccountHelper.logout()
        assertFalse(MelbeRixAccount.isLogin())
        assertEquals(listOf(LoginEvent(false)), events)
        // Local state is asserted as soon as logout returns, but the server's end of the session
        // is only polled for, since it may come later.
        waitFor("the server ended the session") { AccountRoutes.accountOf(token) == null }
    }

    @Test
    fun anEndedSessionLeadsToTheLoginPageOnce() {
        MelbeRixAccountHelper.startLogout("session ended")
        // peek leaves the intent queued for the next line to take, so the final null check sees
        // only later starts.
        waitFor("the login page opened") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(LoginMainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertFalse(MelbeRixAccount.isLogin())
        // A second notice while logging out opens nothing more.
        MelbeRixAccountHelper.startLogout("session ended")
        LoginTestSupport.settle()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** Two ended-session notices at once (two requests refused together) open the login page once. */
    @Test
    fun twoEndedSessionNoticesAtOnceOpenTheLoginPageOnce() {
        MelbeRixAccountHelper.startLogout("session ended")
        MelbeRixAccountHelper.startLogout("session ended")
        waitFor("the login page opened") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(LoginMainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        LoginTestSupport.settle()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
