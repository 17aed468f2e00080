package cn.melberix.android.kids.lite.module.achievement

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.base.data.DataResult
import stubs.server.CourseRoutes
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.routeUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import cn.melberix.android.kids.lite.share.ShareCardBuilder
import cn.melberix.android.kids.lite.utils.WxShareHelper
import cn.melberix.android.kids.lite.module.login.LoginTestSupport
import cn.melberix.android.kids.lite.module.mine.ui.RewardsTestSupport
import stubs.server.RewardsRoutes
import stubs.server.StubServer
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * /achievement opens the medal wall; the grow medals are listed and a tap on a medal waiting
 * to be received receives it on the server and opens its MedalDetailPop; one the server refuses (received
 * meanwhile elsewhere) shows the failed toast instead.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AchievementActivityTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = RewardsTestSupport.setUp()
        // The server keeps its state for the whole class: the first medal waits to be received again.
        RewardsRoutes.state(server).achievements.first { it.get("id").asLong == 1L }.addProperty("status", RewardsRoutes.RECEIVING)
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun theAchievementRouteOpensTheMedalWall() {
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        routeUrl(host, "melberix://rocket/achievement")
        assertEquals(AchievementActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWaitingMedalIsReceivedAndShown() {
        val activity = openGrowMedals()
        tapMedal(activity, 0)
        val medal = RewardsRoutes.state(server).achievements.first { it.get("id").asLong == 1L }
        RewardsTestSupport.waitFor("the medal was received") { medal.get("status").asInt == RewardsRoutes.RECEIVED }
        RewardsTestSupport.waitFor("the medal detail is shown") { find(activity.window.decorView) != null }
    }

    @Test
    fun aMedalAlreadyReceivedElsewhereShowsTheFailedMessage() {
        val activity = openGrowMedals()
        // Meanwhile the medal was received on another device: the server refuses to hand it out again.
        RewardsRoutes.state(server).achievements.first { it.get("id").asLong == 1L }.addProperty("status", RewardsRoutes.RECEIVED)
        tapMedal(activity, 0)
        val failed = activity.getString(R.string.common_tip_opt_failed)
        RewardsTestSupport.waitFor("the failure is told") { LoginTestSupport.latestToastText() == failed }
        assertNull(find(activity.window.decorView))
    }

    @Test
    fun aStudyMedalReceivedOnTheStudyTabLeavesTheStudyMedalsShown() {
        RewardsRoutes.state(server).achievements.first { it.get("id").asLong == 3L }.addProperty("status", RewardsRoutes.RECEIVING)
        val activity = openGrowMedals()
        val list = activity.mDataBinding.listView
        activity.mDataBinding.shareImage.performClick() // the study tab
        val adapter = list.adapter as AchievementAdapter
        assertEquals(listOf(3L), (0 until adapter.itemCount).map { adapter.getItem(it).id })
        val before = activity.mViewModel.achievementsLiveData.value
        tapMedal(activity, 0)
        // Received, the medals are loaded again; the study tab still shows the study medals.
        RewardsTestSupport.waitFor("the medals were reloaded") { activity.mViewModel.achievementsLiveData.value !== before }
        assertEquals(listOf(3L), (0 until adapter.itemCount).map { adapter.getItem(it).id })
    }

    @Test
    fun aLockedMedalShowsItsUnlockConditionAsWritten() {
        RewardsRoutes.state(server).achievements.first { it.get("id").asLong == 2L }.addProperty("describe", "Study 7 days: 100% of a week.")
        val activity = openGrowMedals()
        tapMedal(activity, 1)
        RewardsTestSupport.waitFor("the medal detail is shown") { find(activity.window.decorView) != null }
        val describe = find(activity.window.decorView)!!.findViewById<TextView>(R.id.tv_medal_detail_describe)
        assertEquals("解锁条件：Study 7 days: 100% of a week.", describe.text.toString())
    }

    @Test
    fun theStudyOverviewListsEachPackagesProgressUnderItsContentType() {
        val pack = CourseRoutes.addPackage(server, 4201, 42011, "Blocks", 7)
        val chapter = CourseRoutes.addChapter(pack, 42012, "Loops")
        CourseRoutes.addLesson(chapter, 42013, "Repeat").starNum = 3 // studied
        CourseRoutes.addLesson(chapter, 42014, "Forever")
        val activity = Robolectric.buildActivity(AchievementActivity::class.java).setup().get()
        RewardsTestSupport.waitFor("the learner's info arrived") { activity.mViewModel.personInfoLiveData.value is DataResult.Success }
        Thread.sleep(2100) // the overview drops a tap within 2 s of the last one
        activity.mDataBinding.bottomDividerView.performClick()
        RewardsTestSupport.waitFor("the study overview is shown") { find(activity.window.decorView, StudyOverviewPopup::class.java) != null }
        val list = find(activity.window.decorView, StudyOverviewPopup::class.java)!!.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val header = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("type 7", header.findViewById<TextView>(R.id.ftv_title).text.toString())
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Blocks", row.findViewById<TextView>(R.id.ftv_name).text.toString())
        assertEquals("1/2", row.findViewById<TextView>(R.id.ftv_progress).text.toString())
    }

    /** The card a medal is saved or shared as: drawn as the medal pop draws it, it is not a black picture (a JPEG shows see-through as black). */
    @Test
    fun theMedalCardIsDrawnOnALightGround() {
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        var card: Bitmap? = null
        val medal = AchievementInfo(1, "", "", "", "First lesson", RewardsRoutes.RECEIVED, "", 0, "", 1, 0, "")
        ShareCardBuilder().buildShareImage(activity, medal, "https://example.org/medal", "A medal") { card = WxShareHelper(activity).captureView(it, 640, 360) }
        RewardsTestSupport.waitFor("the card is drawn") { card != null }
        val px = IntArray(360 * 640).also { card!!.getPixels(it, 0, 360, 0, 0, 360, 640) }
        val dark = px.count { Color.alpha(it) < 128 || Color.red(it) + Color.green(it) + Color.blue(it) < 96 }
        assertTrue("dark share: $dark of ${px.size}", dark < px.size / 2)
    }

    /** A medal whose picture cannot be fetched (its address is broken) still gives a card to share. */
    @Test
    fun aMedalWhosePictureFailsStillGivesACard() {
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        var card: View? = null
        val medal = AchievementInfo(1, "", "", "http://127.0.0.1:${server.port()}/cdn/medal/missing.png", "First lesson", RewardsRoutes.RECEIVED, "", 0, "", 1, 0, "")
        ShareCardBuilder().buildShareImage(activity, medal, "https://example.org/medal", "A medal") { card = it }
        RewardsTestSupport.waitFor("the card is ready") { card != null }
    }

    private fun openGrowMedals(): AchievementActivity {
        val activity = Robolectric.buildActivity(AchievementActivity::class.java).setup().get()
        RewardsTestSupport.waitFor("the grow medals arrived") { activity.mDataBinding.listView.adapter!!.itemCount == 2 }
        return activity
    }

    private fun tapMedal(activity: AchievementActivity, position: Int) {
        val list = activity.mDataBinding.listView
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        Thread.sleep(1100) // a tap right after another is ignored
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.iv_medal).performClick()
    }

    private fun find(view: View): MedalDetailPop? = find(view, MedalDetailPop::class.java)

    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }
}
