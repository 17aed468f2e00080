package cn.melberix.android.kids.lite.module.mine.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.login.LoginTestSupport
import cn.melberix.android.kids.lite.routeUrl
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.RewardsRoutes
import stubs.server.StubServer
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * /task_center opens the task centre; it lists the server's tasks and a tap on a finished
 * task's button claims its reward (the coins go to the child's balance); a claim the server refuses
 * shows the error toast; tinting the rows' strips leaves the app's white (on the main screen too) white.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the app's white is drawn to be seen
class TaskActivityTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = RewardsTestSupport.setUp()
        // The server keeps its state for the whole class: the first task's reward waits again.
        RewardsRoutes.state(server).tasks[0].addProperty("taskStatus", RewardsRoutes.TASK_DONE)
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun theTaskCentreRouteOpensTheTaskCentre() {
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        routeUrl(host, "melberix://rocket/task_center")
        assertEquals(TaskActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFinishedTasksRewardIsClaimed() {
        val st = RewardsRoutes.state(server)
        val coins = st.coins
        val activity = Robolectric.buildActivity(TaskActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        RewardsTestSupport.waitFor("the tasks arrived") { list.adapter!!.itemCount == 1 }
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        val tasks = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<LinearLayout>(R.id.ll_layout)
        assertEquals(2, tasks.childCount)
        tasks.getChildAt(0).findViewById<TextView>(R.id.font_tv_task_status).performClick()
        RewardsTestSupport.waitFor("the reward was claimed") { st.coins == coins + 10 }
        assertEquals(RewardsRoutes.TASK_RECEIVED, st.tasks[0].get("taskStatus").asInt)
    }

    @Test
    fun theRowsTintLeavesTheAppsWhiteWhite() {
        val activity = Robolectric.buildActivity(TaskActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        RewardsTestSupport.waitFor("the tasks arrived") { list.adapter!!.itemCount == 1 }
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        val pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        activity.getDrawable(android.R.color.white)!!.apply { setBounds(0, 0, 1, 1) }.draw(Canvas(pixel))
        assertEquals(Color.WHITE, pixel.getPixel(0, 0))
    }

    @Test
    fun aClaimTheServerRefusesShowsTheErrorToast() {
        val st = RewardsRoutes.state(server)
        val activity = Robolectric.buildActivity(TaskActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        RewardsTestSupport.waitFor("the tasks arrived") { list.adapter!!.itemCount == 1 }
        st.tasks[0].addProperty("taskStatus", RewardsRoutes.TASK_RECEIVED) // claimed meanwhile elsewhere
        val coins = st.coins
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        val tasks = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<LinearLayout>(R.id.ll_layout)
        tasks.getChildAt(0).findViewById<TextView>(R.id.font_tv_task_status).performClick()
        val refused = activity.getString(R.string.rcv_error_toast)
        RewardsTestSupport.waitFor("the refusal is told") { LoginTestSupport.latestToastText() == refused }
        assertEquals(coins, st.coins)
    }
}
