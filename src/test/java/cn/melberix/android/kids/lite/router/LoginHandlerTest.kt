package cn.melberix.android.kids.lite.router

import android.app.Activity
import android.app.Application
import android.net.Uri
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.module.login.LoginTestSupport
import cn.melberix.android.kids.lite.module.login.view.LoginMainActivity
import cn.melberix.android.kids.lite.routeUri
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/** The /login route: one-key (carrier) login first; without a carrier here, the login page opens. */
@RunWith(RobolectricTestRunner::class)
class LoginHandlerTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = LoginTestSupport.setUp(app)

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun oneKeyLoginFailsOverToTheLoginPage() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MelbeRixAccountHelper.setBuyStatus(1)
        val uri = Uri.parse("melberix://rocket/login")
        routeUri(host, uri)
        var started: android.content.Intent? = null
        LoginTestSupport.waitFor("the login page opened") {
            started = started ?: shadowOf(app).nextStartedActivity ?: shadowOf(host).nextStartedActivity
            started != null
        }
        assertEquals(LoginMainActivity::class.java.name, started!!.component!!.className)
        assertEquals(uri, started!!.getParcelableExtra<Uri>("uri"))
        // A failed one-key login forgets the buy status, as for a visitor.
        assertEquals(0, MelbeRixAccountHelper.getBuyStatus())
        assertFalse(MelbeRixAccount.isLogin())
    }
}
