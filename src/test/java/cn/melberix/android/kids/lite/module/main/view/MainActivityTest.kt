package cn.melberix.android.kids.lite.module.main.view

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.mine.ui.MineFragment
import org.junit.Assert.assertEquals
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

/**
 * Job 3, the main shell: MainActivity's tabs through BottomBar2 (home and explore feeds, Mine, the course island),
 * the task red point, the home advert popup and push intents.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        KidsApplicationLike.initServices() // as after the privacy agreement of a first start
    }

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

    // One test only: the application's one-time set-up (HttpManager.init3 may run once per process) does not run
    // again for a second Robolectric application in the same JVM.
    @Test
    fun tabsRedPointHomeAdvertAndPush() {
        StartRoutes.account(server, "").taskRewardWaiting = true
        StartRoutes.setHomeAd(server, mapOf("id" to "ad1", "name" to "ad", "startTime" to 0,
            "picUrl" to "http://127.0.0.1:18080/cdn/home/ad.png", "router" to "melberix://rocket/setting"))
        try {
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            val activity = controller.get()
            val pager = activity.findViewById<ViewPager>(R.id.vp_center)
            val pages = activity.supportFragmentManager.fragments
            assertEquals(listOf("homepage", "explore"),
                pages.filterIsInstance<ConfigFragment>().map { it.requireArguments().getString("page") })
            assertTrue(pages.any { it is MineFragment })
            assertEquals(0, pager.currentItem)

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
        } finally {
            StartRoutes.account(server, "").taskRewardWaiting = false
            StartRoutes.setHomeAd(server, emptyMap())
        }
    }
}
