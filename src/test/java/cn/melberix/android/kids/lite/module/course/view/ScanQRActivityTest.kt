package cn.melberix.android.kids.lite.module.course.view

import android.Manifest
import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.ui.GeneralWebPage
import cn.melberix.android.kids.lite.module.course.CourseTestSupport
import cn.melberix.android.kids.lite.module.login.LoginTestSupport.latestToastText
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.routeUrl
import com.huawei.hms.hmsscankit.OnResultCallback
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * Scanning a QR code. /scan_qrcode opens the scanner; with the camera allowed it attaches the
 * ScanKit view (a stand-in here: there is no camera, so the test hands it the code a camera would have
 * read). A rocket link is routed, a web address opens in the browser page, anything else is refused.
 */
@RunWith(RobolectricTestRunner::class)
class ScanQRActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var scanner: ScanQRActivity

    @Before
    fun setUp() {
        CourseTestSupport.setUp(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The scanner is opened by its route (/scan_qrcode), as the app's scan buttons route it.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        routeUrl(host, "melberix://rocket/scan_qrcode")
        val started = shadowOf(host).nextStartedActivity
        assertEquals(ScanQRActivity::class.java.name, started.component!!.className)
        scanner = Robolectric.buildActivity(ScanQRActivity::class.java, started).setup().get()
        // The router drops a second route to the same path within 500 ms (a double tap).
        CourseTestSupport.settle(600)
    }

    /** What the camera would report: one code with this text. */
    private fun scan(text: String) {
        val code = HmsScan()
        HmsScan::class.java.getDeclaredField("originalValue").apply { isAccessible = true }.set(code, text)
        val callback = RemoteView::class.java.getDeclaredField("resultCallback").apply { isAccessible = true }
            .get(scanner.remoteView) as OnResultCallback
        callback.onResult(arrayOf(code))
        CourseTestSupport.settle(200)
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun withTheCameraAllowedTheScanViewIsShown() {
        val container = scanner.findViewById<FrameLayout>(R.id.rl_scan_view_container)
        assertEquals(View.VISIBLE, container.visibility)
        assertSame(scanner.remoteView, container.getChildAt(0))
    }

    @Test
    fun aScannedRocketLinkIsRouted() {
        scan("melberix://rocket/expand")
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun aScannedWebAddressOpensTheBrowserPage() {
        scan("https://www.example.org/lesson?id=3")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(GeneralWebPage::class.java.name, started.component!!.className)
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun anUnknownCodeIsRefusedAndScanningGoesOn() {
        scan("weixin://dl/business/?t=abc")
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(app.getString(R.string.qr_code_not_supported), latestToastText())
        assertFalse(scanner.isFinishing)
    }
}
