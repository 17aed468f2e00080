package cn.melberix.android.kids.lite.module.achievement

import android.view.View
import android.view.ViewGroup
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.routeUrl
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import cn.melberix.android.kids.lite.module.mine.ui.RewardsTestSupport
import stubs.server.RewardsRoutes
import stubs.server.StubServer

/**
 * Job 42: /achievement opens the medal wall; the grow medals are listed and a tap on a medal waiting
 * to be received receives it on the server and opens its MedalDetailPop.
 */
@RunWith(RobolectricTestRunner::class)
class AchievementActivityTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = RewardsTestSupport.setUp()
    }

    @Test
    fun theAchievementRouteOpensTheMedalWall() {
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        routeUrl(host, "melberix://rocket/achievement")
        assertEquals(AchievementActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWaitingMedalIsReceivedAndShown() {
        val activity = Robolectric.buildActivity(AchievementActivity::class.java).setup().get()
        val list = activity.mDataBinding.listView
        RewardsTestSupport.waitFor("the grow medals arrived") { list.adapter!!.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        Thread.sleep(1100) // a tap right after another is ignored
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_medal).performClick()
        val medal = RewardsRoutes.state(server).achievements.first { it.get("id").asLong == 1L }
        RewardsTestSupport.waitFor("the medal was received") { medal.get("status").asInt == RewardsRoutes.RECEIVED }
        RewardsTestSupport.waitFor("the medal detail is shown") { find(activity.window.decorView) != null }
    }

    private fun find(view: View): MedalDetailPop? {
        if (view is MedalDetailPop) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }
}
