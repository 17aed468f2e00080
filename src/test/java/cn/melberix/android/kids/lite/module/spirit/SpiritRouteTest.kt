package cn.melberix.android.kids.lite.module.spirit

import android.app.Activity
import android.net.Uri
import cn.melberix.android.kids.lite.module.login.LoginTestSupport
import cn.melberix.android.kids.lite.module.login.view.LoginMainActivity
import cn.melberix.android.kids.lite.routeUri
import cn.melberix.android.kids.lite.web.SpiritWebActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * The spirit island: /sprite (3d) asks a child who is not logged in to log in first (the page's own
 * message) and opens SpiritWebActivity once logged in.
 */
@RunWith(RobolectricTestRunner::class)
class SpiritRouteTest {

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun theSpriteRouteAsksForLoginThenOpensTheSpiritPage() {
        val app = RuntimeEnvironment.getApplication()
        LoginTestSupport.setUp(app)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sprite = Uri.parse("melberix://rocket/sprite?mode=3d")

        routeUri(host, sprite)
        assertEquals("请先登录~", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginMainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)

        LoginTestSupport.loginWithPassword(LoginTestSupport.SEED_PHONE, LoginTestSupport.SEED_PASSWORD)
        Thread.sleep(600) // the router ignores the same path again within 500 ms
        routeUri(host, sprite)
        val page = shadowOf(app).nextStartedActivity
        assertEquals(SpiritWebActivity::class.java.name, page?.component?.className)
        Robolectric.buildActivity(SpiritWebActivity::class.java, page).setup()
    }
}
