/*
 * Exercises the web routes under Robolectric: a host activity calls openBrowserPage or routeUrl,
 * the intent taken from the shadow application is built into the target activity, and the WebView
 * found in its window is checked for the address it loaded. Calls from page script are simulated
 * by fetching the JavaScript interface registered as _dsbridge and invoking its call method by
 * reflection with a JSON argument, then idling the main looper so posted UI work runs. The sleeps
 * between bridge actions keep each tap outside the guard that drops quick repeats. An @After hook
 * waits for the app's HTTP calls so that none of them outlives a test.
 */
package cn.melberix.android.kids.lite.common.ui

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.login.LoginTestSupport
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.openBrowserPage
import cn.melberix.android.kids.lite.routeUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.time.Duration
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * /browser opens GeneralWebPage on the page's address; the page's script reaches the app through the
 * bridge (JsBridge, GeneralJS as "app"): toast, loading, share with copy link, save a picture, route, orientation,
 * video.
 * /sysbrowser opens SystemWebPage (a link that is no web address says so), /miniprogram falls back to its web page
 * where WeChat is not installed.
 */
@RunWith(RobolectricTestRunner::class)
class GeneralWebPageTest {

    /**
     * Depth-first search that returns the first WebView under v, or null when the tree holds none.
     */
    private fun webViewIn(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { webViewIn(v.getChildAt(it)) }
        else -> null
    }

    /**
     * Flattens the tree in pre-order with this view first, so last { } on the result picks the
     * match that comes latest in that order.
     */
    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    /**
     * Advances the main looper clock by ms and runs every task that falls due; with the default 0
     * it runs only tasks that are already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** What dsbridge.js does for app.<method>(data) in the page. */
    private fun callFromPage(webView: WebView, method: String, data: String) {
        val bridge = shadowOf(webView).getJavascriptInterface("_dsbridge")
        // The argument has the shape the script side sends: the payload under data and a callback
        // name under _dscbstub. isAccessible lets the reflective call reach the method even when
        // it is not public.
        bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(bridge, method, """{"data":$data,"_dscbstub":"cb"}""")
        // Bridge handlers may post their UI work to the main thread, so the looper runs before the
        // caller asserts anything.
        idle()
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun aBrowserRouteLoadsThePageAndItsScriptCallsTheApp() {
        val page = "http://127.0.0.1:18080/h5/activity.html"
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        openBrowserPage(host, page)
        val intent = shadowOf(host.application).nextStartedActivity
        assertEquals(GeneralWebPage::class.java.name, intent.component!!.className)

        val web = Robolectric.buildActivity(GeneralWebPage::class.java, intent).setup().get()
        idle(300)
        val webView = webViewIn(web.window.decorView)!!
        // lastLoadedUrl is the last address passed to loadUrl on this WebView, which shows that
        // the route's address reached the view unchanged.
        assertEquals(page, shadowOf(webView).lastLoadedUrl)

        callFromPage(webView, "app.showNativeToast", """{"msg":"hello"}""")
        assertEquals("hello", LoginTestSupport.latestToastText())
        val loading = web.findViewById<View>(R.id.loading)
        callFromPage(webView, "app.showNativeLoading", "{}")
        assertEquals(View.VISIBLE, loading.visibility)
        callFromPage(webView, "app.hideNativeLoading", "{}")
        assertEquals(View.GONE, loading.visibility)

        // Share a link: copy it; WeChat is not installed here, which the sheet says.
        callFromPage(webView, "app.showNativeWebShareComponent", """{"url":"$page?s=1","title":"t"}""")
        // The sheet's buttons are looked up from the activity's decor view, so the sheet is
        // attached to the activity's own window.
        val sheet = web.window.decorView
        sheet.findViewById<View>(R.id.iv_save).performClick()
        // primaryClip is only set once the copy has happened; its first item holds the shared link
        // with its query string kept.
        val clip = (web.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("$page?s=1", clip.getItemAt(0).text.toString())
        assertEquals(web.getString(R.string.copy_link_success), LoginTestSupport.latestToastText())
        Thread.sleep(900) // past the double-tap guard (800 ms)
        sheet.findViewById<View>(R.id.iv_wechat_session).performClick()
        assertEquals(web.getString(R.string.wechat_is_uninstall), LoginTestSupport.latestToastText())

        // Share a picture: save it to the album (storage allowed).
        shadowOf(host.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // An 8×8 ARGB bitmap compressed to PNG gives real image bytes to embed as a base64 data
        // URL, the way a page would send them.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        callFromPage(webView, "app.showNativeImageShareComponent",
            """{"image_base64":"data:image/png;base64,${Base64.encodeToString(png, Base64.NO_WRAP)}"}""")
        // Decoding the image and showing its sheet get 500 ms of looper time before the tap.
        idle(500)
        Thread.sleep(900)
        // Two share sheets can sit in the window tree at this point; last in pre-order takes the
        // button of the one added most recently.
        sheet.all().last { it.id == R.id.iv_save }.performClick()
        assertEquals(web.getString(R.string.saved_to_album), LoginTestSupport.latestToastText())
        // insertStatements records every insert made through the content resolver, so exactly one
        // means the picture was written once.
        assertEquals(1, shadowOf(web.contentResolver).insertStatements.size)

        Thread.sleep(900)
        callFromPage(webView, "app.openNativeVideoPlayer", """{"url":"http://127.0.0.1:18080/cdn/video/intro.mp4"}""")
        assertEquals(GeneralVideoActivity::class.java.name,
            shadowOf(host.application).nextStartedActivity.component!!.className)
        Thread.sleep(900)
        // The page hands a custom-scheme route to the app router, and this path starts
        // MainActivity.
        callFromPage(webView, "app.routerNavigateTo", """{"router":"melberix://rocket/expand"}""")
        assertEquals(MainActivity::class.java.name,
            shadowOf(host.application).nextStartedActivity.component!!.className)
        callFromPage(webView, "app.forceLandscapeScreen", "{}")
        // requestedOrientation is read back from the activity, so this checks that the bridge
        // asked for landscape, not that the screen actually rotated.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.requestedOrientation)
    }

    @Test
    fun anOuterLinkOpensTheSystemWebPageAndALinkThatIsNoAddressSaysSo() {
        val page = "http://127.0.0.1:18080/h5/outer.html"
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The target address is URL-encoded into the url parameter so that its own colon and
        // slashes survive parsing of the outer route.
        routeUrl(host, "melberix://rocket/sysbrowser?url=" + URLEncoder.encode(page, "utf-8"))
        val intent = shadowOf(host.application).nextStartedActivity
        assertEquals(SystemWebPage::class.java.name, intent.component!!.className)
        val web = Robolectric.buildActivity(SystemWebPage::class.java, intent).setup().get()
        idle(300)
        assertEquals(page, shadowOf(webViewIn(web.window.decorView)!!).lastLoadedUrl)

        Thread.sleep(600) // past the router's double-tap guard
        // A target that is not a web address: no activity is started, and a toast reports the link
        // as invalid.
        routeUrl(host, "melberix://rocket/sysbrowser?url=" + URLEncoder.encode("weixin://dl/chat", "utf-8"))
        assertNull(shadowOf(host.application).nextStartedActivity)
        assertEquals(host.getString(R.string.invalid_link), LoginTestSupport.latestToastText())
    }

    @Test
    fun aMiniProgramWithoutWeChatOpensItsWebPage() {
        val page = "http://127.0.0.1:18080/h5/mini.html"
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // No app is installed here to open the mini program, so the router falls back to weburl;
        // idle lets a start that was posted run.
        routeUrl(host, "melberix://rocket/miniprogram?id=gh_1&path=pages%2Findex&weburl=" +
                URLEncoder.encode(page, "utf-8"))
        idle()
        val intent = shadowOf(host.application).nextStartedActivity
        assertEquals(GeneralWebPage::class.java.name, intent.component!!.className)
        // The fallback arrives as a Uri extra named uri whose url parameter is the decoded weburl.
        assertEquals(page, intent.getParcelableExtra<Uri>("uri")!!.getQueryParameter("url"))
    }
}
