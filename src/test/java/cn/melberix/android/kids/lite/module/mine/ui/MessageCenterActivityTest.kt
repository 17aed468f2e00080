package cn.melberix.android.kids.lite.module.mine.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.login.LoginTestSupport
import cn.melberix.android.kids.lite.module.mine.data.SystemMsg
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.views.LoadView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.RewardsRoutes
import stubs.server.StubServer
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * The Mine menu's /message route opens the message centre with the server's system messages;
 * a message that names the detail route opens MessageDetailActivity, which loads it from the server, and
 * a message too long for its row opens its detail page, which marks it read on the server.
 * A detail the server does not have shows the page's load-failed text; with no message the centre shows
 * its no-data page.
 */
@RunWith(RobolectricTestRunner::class)
class MessageCenterActivityTest {

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun theServersMessagesAreListedAndADetailOpens() {
        val app = RuntimeEnvironment.getApplication()
        LoginTestSupport.setUp(app)
        val report = RewardsRoutes.message("3", "Lesson report", false)
        report.addProperty("router", "melberix://rocket/message/detail?msgId=3")
        val notice = RewardsRoutes.message("4", "Term notice", false)
        notice.addProperty("content", "Term notice\nClasses start on Monday.\nBring the robot kit.\nSee you there.")
        RewardsRoutes.state(StubServer.start()).messages.addAll(listOf(report, notice))
        LoginTestSupport.loginWithPassword(LoginTestSupport.SEED_PHONE, LoginTestSupport.SEED_PASSWORD)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        routeUrl(host, "melberix://rocket/message?forcelogin=true")
        val centre = Robolectric.buildActivity(MessageCenterActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = centre.findViewById<RecyclerView>(R.id.recyclerView)!!
        RewardsTestSupport.waitFor("the messages arrived") { list.adapter!!.itemCount == 4 }
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        RewardsTestSupport.waitFor("the rows are bound") { shows(centre, "Welcome") && shows(centre, "Lesson report") }
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.message_card_layout)!!.performClick()
        val opened = shadowOf(centre).nextStartedActivity
        assertEquals(MessageDetailActivity::class.java.name, opened.component!!.className)
        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, opened).setup().get()
        RewardsTestSupport.waitFor("the message is shown") { shows(detail, "Lesson report") }

        // A message longer than its row offers its detail page, which marks it read on the server.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000) // the tap re-laid the list out at the window's height
        val row = list.findViewHolderForAdapterPosition(3)!!.itemView
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.look_detail_layout)!!.visibility)
        row.findViewById<View>(R.id.message_card_layout)!!.performClick()
        val sent = shadowOf(centre).nextStartedActivity
        // Android parcels the extras as the page starts, before the row marks its message read; the host
        // hands over the same object, so the message is put back as it was sent.
        val message = sent.getParcelableExtra<SystemMsg>("message")!!
        sent.putExtra("message", message.copy(readStatus = false))
        val full = Robolectric.buildActivity(MessageDetailActivity::class.java, sent).setup().get()
        assertTrue(shows(full, "Bring the robot kit."))
        // The server sends the time in seconds; the page shows the year it was sent.
        assertTrue(shows(full, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR).toString()))
        RewardsTestSupport.waitFor("the server has it read") { notice.get("readStatus").asBoolean }

        routeUrl(host, "melberix://rocket/message/detail?msgId=99")
        val missing = Robolectric.buildActivity(MessageDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        RewardsTestSupport.waitFor("the load-failed text is shown") { shows(missing, app.getString(R.string.load_view_load_failed)) }
    }

    @Test
    fun withoutMessagesTheCentreShowsTheNoDataPage() {
        val app = RuntimeEnvironment.getApplication()
        LoginTestSupport.setUp(app)
        RewardsRoutes.state(StubServer.start()).messages.clear()
        LoginTestSupport.loginWithPassword(LoginTestSupport.SEED_PHONE, LoginTestSupport.SEED_PASSWORD)
        val centre = Robolectric.buildActivity(MessageCenterActivity::class.java).setup().get()
        val noData = LoadView(centre).apply { showNoData() }.findViewById<TextView>(R.id.no_data)!!.text.toString()
        RewardsTestSupport.waitFor("the no-data page is shown") { shows(centre, noData) }
    }

    private fun shows(page: Activity, text: String): Boolean {
        val views = ArrayList<View>()
        page.window.decorView.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT)
        return views.any { it.isShown }
    }
}
