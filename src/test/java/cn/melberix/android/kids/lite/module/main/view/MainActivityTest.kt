package cn.melberix.android.kids.lite.module.main.view

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.login.LoginTestSupport
import cn.melberix.android.kids.lite.module.mine.ui.MineFragment
import cn.melberix.android.kids.lite.module.splash.SplashActivity
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.SpHelper
import cn.melberix.android.kids.lite.views.ReusableDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import stubs.server.RewardsRoutes
import stubs.server.StartRoutes
import stubs.server.StubServer
import java.io.File
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone
import cn.melberix.android.kids.lite.AppHttpTestSupport

/**
 * On a later start from the launcher: the re-signing of a changed protocol (MainPopupController,
 * VisitorAgreementPop), then the main shell: the app-update check (AppUpdateHelper and the update client against
 * the server stand-in's download host), MainActivity's tabs through BottomBar2 (home and explore feeds, Mine, the
 * course island), the task red point, the home advert popup and push intents.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        server = StubServer.start()
        // The health manager opens its rest-time dialog from 21:00 to 06:00: the clock's zone makes it midday now.
        val hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - hour)))
    }

    @After
    fun tearDown() = TimeZone.setDefault(zone)

    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (cond()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out: $what")
    }

    private fun startedActivities(activity: MainActivity): List<String> {
        val names = ArrayList<String>()
        while (true) names += shadowOf(activity.application).nextStartedActivity?.component?.className ?: return names
    }

    private fun network(type: Int?) {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(manager).setActiveNetworkInfo(type?.let {
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED)
        })
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    // One test only: the application's one-time set-up (HttpManager.init3 may run once per process) does not run
    // again for a second Robolectric application in the same JVM.
    @Test
    fun laterStartResignsAChangedProtocolOffersTheUpdateThenTabsRedPointHomeAdvertAndPush() {
        // An earlier start agreed to the privacy terms, played the intro and kept the visitor protocols of then;
        // the server's user-service protocol (id 101) is newer than the kept one.
        SpHelper.getInstance().putString("agree_privacy_version", "1.1.0")
        AppPrefs.setBePromotional(true)
        AppPrefs.putString("visitor_protocol",
            """[{"id":100,"protocolCode":"userserviceProtocol","protocolName":"用户服务协议","protocolAddress":"","isNeedUpdate":false}]""")
        KidsApplicationLike.initServices() // what the application does on a start after the agreement
        network(ConnectivityManager.TYPE_MOBILE)
        RewardsRoutes.state(server).tasks[0].addProperty("taskStatus", RewardsRoutes.TASK_DONE) // a task's reward waits
        StartRoutes.setHomeAd(server, mapOf("id" to "ad1", "name" to "ad", "startTime" to 0,
            "picUrl" to "http://127.0.0.1:18080/cdn/home/ad.png", "router" to "melberix://rocket/setting"))
        val pkg = ByteArray(300_000) { it.toByte() }
        StartRoutes.putPackage(server, "app-4.0.6.apk", pkg)
        StartRoutes.publishVersion(server, StartRoutes.APP_VERSION_CODE + 1, "4.0.6", false, "what is new",
            pkg.size.toDouble(), "http://127.0.0.1:${server.port()}/update/download/app-4.0.6.apk")
        try {
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            assertEquals(SplashActivity::class.java.name, launch.component!!.className)
            Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
            var mainIntent: Intent? = null
            waitFor("the splash goes on to the main screen") {
                mainIntent = mainIntent ?: shadowOf(app).nextStartedActivity
                mainIntent != null
            }
            assertEquals(MainActivity::class.java.name, mainIntent!!.component!!.className)
            // The splash fetched the protocol list: the changed protocol is marked for re-signing.
            waitFor("protocols fetched") { AppPrefs.getString("visitor_protocol", "")!!.contains("\"id\":101") }

            val controller = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup()
            val activity = controller.get()
            val pager = activity.findViewById<ViewPager>(R.id.vp_center)
            val pages = activity.supportFragmentManager.fragments
            assertEquals(listOf("homepage", "explore"),
                pages.filterIsInstance<ConfigFragment>().map { it.requireArguments().getString("page") })
            assertTrue(pages.any { it is MineFragment })
            assertEquals(0, pager.currentItem)

            // The changed protocol is shown for re-signing; agreeing stores all as signed.
            waitFor("visitor agreement") { activity.findViewById<View>(R.id.agreementNames) != null }
            assertEquals(activity.getString(R.string.agreement_pop_title_update),
                activity.findViewById<TextView>(R.id.txt_title).text.toString())
            assertTrue(activity.findViewById<TextView>(R.id.agreementNames).text.contains("《用户服务协议》"))
            activity.findViewById<View>(R.id.btn_agree).performClick()
            waitFor("agreement stored") { !AppPrefs.getString("visitor_protocol", "")!!.contains("\"isNeedUpdate\":true") }

            // The update check offers the new version before the advert.
            waitFor("update dialog") { ShadowDialog.getLatestDialog() is ReusableDialog }
            val update = ShadowDialog.getLatestDialog() as ReusableDialog
            assertEquals(activity.getString(R.string.version_number) + "4.0.6",
                update.getView<TextView>(R.id.version_number).text.toString())
            assertEquals("what is new", update.getView<TextView>(R.id.upgrade_content).text.toString())
            update.getView<View>(R.id.update_DirectUpgrade).performClick()
            // Not on Wi-Fi: the package size is asked about first.
            assertEquals(activity.getString(R.string.update_upgrade_desc, "0.3M"),
                update.getView<TextView>(R.id.file_size).text.toString())
            update.getView<View>(R.id.update_force_update).performClick()
            waitFor("package downloaded") { update.getContentView()!!.findViewById<View>(R.id.download_install) != null }
            assertTrue(File(app.cacheDir, "update.apk").readBytes().contentEquals(pkg))
            // Without a network, installing says so and the dialog stays.
            network(null)
            update.getView<View>(R.id.download_install).performClick()
            assertEquals(activity.getString(R.string.install_file_network_msg), LoginTestSupport.latestToastText())
            assertTrue(update.isShowing)
            network(ConnectivityManager.TYPE_MOBILE)
            update.getView<View>(R.id.update_cancel).performClick()
            assertFalse(update.isShowing)

            waitFor("task red point") { activity.findViewById<View>(R.id.shadowView).visibility == View.VISIBLE }
            waitFor("home advert") { ShadowDialog.getLatestDialog() is HomeAdsDialog }
            val ad = ShadowDialog.getLatestDialog() as HomeAdsDialog
            assertTrue(ad.isShowing)
            ad.findViewById<View>(R.id.image).performClick()
            waitFor("advert route") { !ad.isShowing }
            assertTrue(startedActivities(activity).any { it.endsWith(".SettingActivity") })

            Thread.sleep(600) // past the bar's double-tap guard
            activity.findViewById<View>(R.id.tabExpandView).performClick()
            assertEquals(1, pager.currentItem)
            Thread.sleep(600)
            activity.findViewById<View>(R.id.tabMineView).performClick()
            assertEquals(2, pager.currentItem)
            Thread.sleep(600)
            // The course tab has no page: it opens the course island path and leaves the pager where it was.
            activity.findViewById<View>(R.id.tabCourseView).performClick()
            waitFor("course tab") { startedActivities(activity).isNotEmpty() }
            assertEquals(2, pager.currentItem)

            // A push message that reaches the running screen routes its router.
            controller.newIntent(Intent().setAction("push")
                .putExtra("extra", """{"msgType":"ROUTER","content":"melberix://rocket/message"}"""))
            waitFor("push route") { startedActivities(activity).any { it.endsWith(".MessageCenterActivity") } }
            // One opened from the notification carries the push as the intent's data, n_extras after other keys.
            controller.newIntent(Intent().setData(Uri.parse(
                """{"msg_id":"1","n_extras":{"msgType":"ROUTER","content":"melberix://rocket/setting"}}""")))
            waitFor("push data route") { startedActivities(activity).any { it.endsWith(".SettingActivity") } }
        } finally {
            StartRoutes.setHomeAd(server, emptyMap())
            StartRoutes.publishVersion(server, StartRoutes.APP_VERSION_CODE, "4.0.5", false, "", 0.0, "")
        }
    }
}
