package cn.melberix.android.kids.lite.module.art.view

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.course.view.DownloadPromoteDialog
import cn.melberix.android.kids.lite.router.MathLandRouter
import cn.melberix.android.kids.lite.utils.DownloadHelper
import cn.melberix.android.kids.lite.utils.FileCacheUtils
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.server.MathRoutes
import stubs.server.StubServer
import wendu.dsbridge.X5DWebView
import java.io.File
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * Math Land: the game's route names its web build as a resource; a build not yet on the
 * device is downloaded from the server stand-in (MD5 checked), then the land opens on the local
 * page and talks to the page through the bridge.
 */
@RunWith(RobolectricTestRunner::class)
class MathLandTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        // As the application does once the privacy terms are accepted: the account SDK (device headers of the requests).
        MelbeRixAccountHelper.initAccountSdk(RuntimeEnvironment.getApplication())
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(what, condition())
    }

    /** What the page does through DSBridge: call(namespace.method, {data}). */
    private fun pageCalls(web: X5DWebView, method: String) {
        val bridge: Any = shadowOf(systemView(web)).getJavascriptInterface("_dsbridge")
        bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(bridge, method, "{\"data\":null}")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The game's route with its build (a page served by the stand-in) as the one resource; [md5] as listed. */
    private fun route(name: String, page: ByteArray, md5: String): Uri {
        MathRoutes.state(server).files[name] = page
        val resources = "{\"resourceList\":[{\"url\":\"http://127.0.0.1:${server.port()}/cdn/$name\"," +
            "\"path\":\"/$name\",\"size\":${page.size},\"md5\":\"$md5\"}]}"
        return Uri.parse("melberix://rocket/mathland").buildUpon()
            .appendQueryParameter("path", "/$name")
            .appendQueryParameter("configPath", "/config.json")
            .appendQueryParameter("needdownload", resources)
            .appendQueryParameter("mathlandBridgeVersion", "1.1.5")
            .build()
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun routeDownloadsTheGameAndOpensMathLand() {
        val page = "<html><body>math land</body></html>".toByteArray()
        val name = "mathland" + System.nanoTime() + "/index.html"
        val uri = route(name, page, md5(page))
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        MathLandRouter().handle(host, uri)
        waitFor("the land opened after the download") { shadowOf(host).peekNextStartedActivity() != null }

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(MathLandActivity::class.java.name, intent.component?.className)
        val local = File(DownloadHelper.getLocalPath("/$name"))
        assertTrue("the game is on the device", local.isFile)
        assertEquals(String(page), local.readText())

        val land = Robolectric.buildActivity(MathLandActivity::class.java, intent).setup().get()
        val web = land.findViewById<FrameLayout>(R.id.frameContainer).getChildAt(0) as X5DWebView
        assertEquals("file://" + local.absolutePath, shadowOf(systemView(web)).lastLoadedUrl)

        pageCalls(web, "onLoadSuccess")
        assertEquals(View.GONE, land.findViewById<View>(R.id.landImage).visibility)
        pageCalls(web, "finishGame")
        assertTrue(land.isFinishing)
    }

    /** A download whose content does not match the listed MD5 is refused: the prompt shows the check failure and the land stays shut. */
    @Test
    fun corruptDownloadDoesNotOpenTheLand() {
        val page = "<html><body>math land</body></html>".toByteArray()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        MathLandRouter().handle(host, route("mathland" + System.nanoTime() + "/index.html", page, md5("other".toByteArray())))
        val prompt = ShadowDialog.getLatestDialog() as DownloadPromoteDialog
        waitFor("the check failure is shown") { prompt.promoteType == DownloadPromoteDialog.PromoteType.CHECK_FAIL }

        assertNull(shadowOf(host).peekNextStartedActivity())
    }

    /** On mobile data the prompt asks first, naming the download's size, and nothing is fetched before the user agrees. */
    @Test
    fun mobileDataAsksBeforeDownloading() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED)
        )
        val page = "<html><body>math land</body></html>".toByteArray()
        val name = "mathland" + System.nanoTime() + "/index.html"
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        MathLandRouter().handle(host, route(name, page, md5(page)))
        val prompt = ShadowDialog.getLatestDialog() as DownloadPromoteDialog
        waitFor("the mobile data prompt is shown") { prompt.promoteType == DownloadPromoteDialog.PromoteType.MOBILE_NET }

        val title = prompt.findViewById<android.widget.TextView>(R.id.tv_download_promote_dialog_title).text.toString()
        assertTrue(title, title.contains(FileCacheUtils.MIN_SIZE))
        assertTrue(!File(DownloadHelper.getLocalPath("/$name")).exists())
    }

    /** The system web view the X5 view falls back to on this host. */
    private fun systemView(web: X5DWebView): android.webkit.WebView = web.view as android.webkit.WebView

    private fun md5(bytes: ByteArray): String =
        java.security.MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
}
