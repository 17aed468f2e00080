package cn.melberix.android.kids.lite.module.main.view

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.ui.GeneralVideoActivity
import cn.melberix.android.kids.lite.common.ui.GeneralWebPage
import cn.melberix.android.kids.lite.module.course.view.ScanQRActivity
import cn.melberix.android.kids.lite.module.splash.SplashActivity
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.SpHelper
import cn.melberix.mediaplayer.CMVideoView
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.server.MainRoutes
import stubs.server.StubServer
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone
import cn.melberix.android.kids.lite.AppHttpTestSupport

/**
 * On a start from the launcher: the home feed (ConfigFragment "homepage", GET /tab/home/v2; a
 * failed load says so and its retry loads it; a king-kong entry shows its title and routes its link), its quick-tool
 * popup (GET tab/home/quick/list; a tool routes its router) and the explore feed (ConfigFragment "explore",
 * GET /tab/extend/v2; an entry routes its link; a video card opens the player on its address).
 */
@RunWith(RobolectricTestRunner::class)
class ConfigFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        // The health manager opens its rest-time dialog from 21:00 to 06:00: the clock's zone makes it midday now.
        val hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - hour)))
    }

    @After
    fun tearDown() {
        ShadowMediaPlayer.resetStaticState()
        TimeZone.setDefault(zone)
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (cond()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out: $what")
    }

    private fun RecyclerView.laidOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
    }

    /** Scrolls the feed row by row, as a user does, to the first view that [cond] picks. */
    private fun RecyclerView.scrollTo(cond: (View) -> Boolean): View? {
        for (i in 0 until adapter!!.itemCount) {
            scrollToPosition(i)
            laidOut().find { it !== this && cond(it) }?.let { return it }
        }
        return null
    }

    private fun View.find(cond: (View) -> Boolean): View? {
        if (cond(this)) return this
        if (this is android.view.ViewGroup) for (i in 0 until childCount) getChildAt(i).find(cond)?.let { return it }
        return null
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun homeFeedQuickToolsAndExploreFeed() {
        val server = StubServer.start()
        // A later start: the privacy terms were agreed and the intro seen on an earlier one.
        SpHelper.getInstance().putString("agree_privacy_version", "1.1.0")
        AppPrefs.setBePromotional(true)
        KidsApplicationLike.initServices()
        MainRoutes.refuseTab(server, MainRoutes.HOME_TAB, true)
        try {
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
            var mainIntent: Intent? = null
            waitFor("the splash goes on to the main screen") {
                mainIntent = mainIntent ?: shadowOf(app).nextStartedActivity
                mainIntent != null
            }
            val activity = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
            val (home, explore) = activity.supportFragmentManager.fragments.filterIsInstance<ConfigFragment>()

            // The home feed's server fails: the page says so; its retry loads the feed.
            val failed = { home.requireView().findViewById<TextView>(R.id.no_data) }
            waitFor("load failed") { failed()?.isShown == true }
            assertEquals(activity.getString(R.string.load_view_load_failed), failed()!!.text.toString())
            MainRoutes.refuseTab(server, MainRoutes.HOME_TAB, false)
            home.requireView().findViewById<View>(R.id.resetTV).performClick()

            // Home: a top title, the seeded modules and a bottom title, each a delegate of the feed.
            val homeList = home.requireView().findViewById<RecyclerView>(R.id.home_rcy)
            waitFor("home feed") { (homeList.adapter?.itemCount ?: 0) > 2 }
            assertFalse(failed()?.isShown == true)
            // A king-kong entry routes its link (melberix://rocket/expand: the explore tab).
            val kingKong = homeList.scrollTo { it.id == R.id.rcy_king_kong } as RecyclerView
            // Each cell shows its entry's title.
            val firstCell = kingKong.laidOut().getChildAt(0)
            assertEquals("探索", firstCell.findViewById<TextView>(R.id.tv_king_kong_title).text.toString())
            firstCell.performClick()
            val routed = shadowOf(app).nextStartedActivity
            assertEquals(MainActivity::class.java.name, routed.component!!.className)
            assertEquals(1, routed.getIntExtra(MainActivity.MAIN_TAB_INDEX, -1))

            // Quick tools: "+" opens the list the server gives; a tool routes its router.
            val plus = home.requireView().findViewById<View>(R.id.iv_plus)
            assertEquals(View.VISIBLE, plus.visibility)
            plus.performClick()
            val popup = shadowOf(app).latestPopupWindow
            assertTrue(popup.isShowing)
            val tools = popup.contentView.findViewById<RecyclerView>(R.id.listRecyclerView)
            assertTrue("tools: ${tools.adapter?.itemCount}", (tools.adapter?.itemCount ?: 0) > 1)
            Thread.sleep(600) // past the router's double-tap guard
            tools.laidOut().getChildAt(0).performClick() // "scan": melberix://rocket/scan_qrcode
            assertFalse(popup.isShowing)
            assertEquals(ScanQRActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

            // Explore: its own feed from its own endpoint; an entry routes its link (a web page).
            Thread.sleep(600)
            activity.findViewById<View>(R.id.tabExpandView).performClick()
            val exploreList = explore.requireView().findViewById<RecyclerView>(R.id.home_rcy)
            waitFor("explore feed") { (exploreList.adapter?.itemCount ?: 0) > 2 }
            val entries = exploreList.scrollTo { it is RecyclerView &&
                    it.find { c -> c.id == R.id.iv_normal_king_kong_bg } != null } as RecyclerView
            entries.laidOut().getChildAt(0).performClick()
            val web = shadowOf(app).nextStartedActivity
            assertEquals(GeneralWebPage::class.java.name, web.component!!.className)
            assertEquals("http://127.0.0.1:18080/h5/tool.html", web.getParcelableExtra<Uri>("uri")!!.getQueryParameter("url"))

            // From here: a video card routes /video; the player plays its address.
            val videoUrl = "http://127.0.0.1:18080/cdn/video/v4.mp4"
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), ShadowMediaPlayer.MediaInfo(60_000, 0))
            Thread.sleep(600)
            exploreList.scrollTo { it.id == R.id.works_top_layout }!!.performClick()
            val video = shadowOf(app).nextStartedActivity
            assertEquals(GeneralVideoActivity::class.java.name, video.component!!.className)
            val player = Robolectric.buildActivity(GeneralVideoActivity::class.java, video).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            assertEquals(CMVideoView.STATE_PLAYING, player.findViewById<CMVideoView>(R.id.std_video_view).state)
        } finally {
            MainRoutes.refuseTab(server, MainRoutes.HOME_TAB, false)
        }
    }
}
