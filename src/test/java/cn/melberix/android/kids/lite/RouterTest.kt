package cn.melberix.android.kids.lite

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import cn.melberix.android.kids.lite.module.login.LoginTestSupport
import cn.melberix.android.kids.lite.module.login.view.LoginMainActivity
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.module.mine.ui.MessageCenterActivity
import cn.melberix.android.kids.lite.module.parentcenter.view.ChildrenLockDialog
import cn.melberix.android.kids.lite.module.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StartRoutes
import stubs.server.StubServer
import java.time.Duration
import org.junit.After

/**
 * Deep links and routes: a deep link enters through SplashActivity; routeUrl/routeUri check the
 * melberix://rocket scheme and host, hand the path to its handler (which says when parameters lack), send a visitor
 * to login first (needlogin/forcelogin), ask the parent gate first (safetylock) and check for an update on a path
 * no handler knows.
 */
@RunWith(RobolectricTestRunner::class)
class RouterTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        StubServer.start()
        KidsApplicationLike.initServices() // as after the privacy agreement of a first start
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun nextStarted(): Intent? {
        repeat(60) {
            idle(100)
            shadowOf(activity.application).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun aRouteOpensItsHandlersScreenAndAForeignSchemeOrHostNothing() {
        // A deep link while the app runs: the manifest hands it to SplashActivity, which routes it and closes.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("melberix://rocket/expand")).setPackage(activity.packageName)
        val entry = activity.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        assertEquals(SplashActivity::class.java.name, entry)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, link)
        shadowOf(splash.get()).setIsTaskRoot(false)
        assertTrue(splash.setup().get().isFinishing)
        val intent = nextStarted()!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra(MainActivity.MAIN_TAB_INDEX, -1))

        Thread.sleep(600) // past the double-tap guard
        routeUrl(activity, "https://rocket/expand")
        routeUrl(activity, "melberix://other/expand")
        idle(200)
        assertNull(shadowOf(activity.application).nextStartedActivity)
    }

    @Test
    fun aVisitorIsSentToLoginBeforeANeedLoginRoute() {
        routeUrl(activity, "melberix://rocket/setting?needlogin=true")
        val intent = nextStarted()!!
        // The carrier one-key page is not available here, so the login handler falls back to the login screen.
        assertEquals(LoginMainActivity::class.java.name, intent.component!!.className)
        assertNull(shadowOf(activity.application).nextStartedActivity)
        // forcelogin asks for login as well.
        routeUrl(activity, "melberix://rocket/message?forcelogin=true")
        assertEquals(LoginMainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun aRouteLackingItsParametersSaysSo() {
        routeUrl(activity, "melberix://rocket/cocos_course_list?content_type=1&package_id=2")
        idle(200)
        assertNull(shadowOf(activity.application).nextStartedActivity)
        assertEquals(activity.getString(R.string.p_content_paramsLack), LoginTestSupport.latestToastText())
    }

    @Test
    fun aBurstOfTapsOnTheSameRouteIsCut() {
        repeat(3) { routeUrl(activity, "melberix://rocket/message") }
        var opened = 0
        while (nextStarted()?.component?.className == MessageCenterActivity::class.java.name) opened++
        assertTrue("opened $opened times", opened in 1..2)
    }

    @Test
    fun aSafetyLockRouteRunsOnlyOnceTheParentAnswers() {
        // A parent closing the gate makes the next locked route ask again.
        ChildrenLockDialog(activity, "").apply { show(); idle(300); findViewById<View>(R.id.closeButton).performClick() }
        idle(300)

        routeUrl(activity, "melberix://rocket/expand?safetylock=true")
        idle(500)
        assertTrue(ChildrenLockDialog.isShowing())
        assertNull(shadowOf(activity.application).nextStartedActivity)

        val gate = activity.window.decorView
        val answer = gate.findViewById<TextView>(R.id.firstFactor).text.toString().toInt() *
                gate.findViewById<TextView>(R.id.secondFactor).text.toString().toInt()
        answer.toString().forEach { gate.findViewById<View>(digitKeys[it - '0']).performClick() }
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    private val digitKeys = listOf(
        R.id.digitKey0, R.id.digitKey1, R.id.digitKey2, R.id.digitKey3, R.id.digitKey4,
        R.id.digitKey5, R.id.digitKey6, R.id.digitKey7, R.id.digitKey8, R.id.digitKey9
    )

    @Test
    fun anUnknownPathChecksForAnUpdate() {
        val s = StubServer.start()
        StartRoutes.publishVersion(s, StartRoutes.APP_VERSION_CODE + 1, "4.0.6", false, "new", 1024.0, "")
        try {
            routeUrl(activity, "melberix://rocket/no_such_page")
            var dialog: Dialog? = null
            repeat(60) {
                idle(100)
                dialog = ShadowDialog.getLatestDialog()
                if (dialog != null) return@repeat
                Thread.sleep(50)
            }
            assertTrue(dialog!!.isShowing)
            assertTrue(dialog!!.findViewById<TextView>(R.id.version_number).text.endsWith("4.0.6"))
            assertNull(shadowOf(activity.application).nextStartedActivity)
        } finally {
            StartRoutes.publishVersion(s, StartRoutes.APP_VERSION_CODE, "4.0.5", false, "", 0.0, "")
        }
    }
}
