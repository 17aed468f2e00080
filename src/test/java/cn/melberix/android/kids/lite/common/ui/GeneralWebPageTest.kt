package cn.melberix.android.kids.lite.common.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.openBrowserPage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Job 21: /browser opens GeneralWebPage on the page's address; the page's script reaches the app through the
 * bridge (JsBridge, GeneralJS as "app"), e.g. routerNavigateTo.
 */
@RunWith(RobolectricTestRunner::class)
class GeneralWebPageTest {

    private fun webViewIn(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { webViewIn(v.getChildAt(it)) }
        else -> null
    }

    @Test
    fun aBrowserRouteLoadsThePageAndItsScriptCanRoute() {
        val page = "http://127.0.0.1:18080/h5/activity.html"
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        openBrowserPage(host, page)
        val intent = shadowOf(host.application).nextStartedActivity
        assertEquals(GeneralWebPage::class.java.name, intent.component!!.className)

        val web = Robolectric.buildActivity(GeneralWebPage::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val webView = webViewIn(web.window.decorView)!!
        assertEquals(page, shadowOf(webView).lastLoadedUrl)

        // What dsbridge.js does for app.routerNavigateTo({router}).
        val bridge = shadowOf(webView).getJavascriptInterface("_dsbridge")
        bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(bridge, "app.routerNavigateTo", """{"data":{"router":"melberix://rocket/expand"}}""")
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(host.application).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
    }
}
