package cn.melberix.android.kids.lite.views.commom

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.login.LoginTestSupport
import cn.melberix.android.kids.lite.module.mine.ui.MessageCenterActivity
import cn.melberix.android.kids.lite.module.spirit.LogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * The developer panel lists its entries; "策略日志" opens LogActivity; a free route is routed, and a web
 * address that is none says so. Nothing in the program shows the panel (MineFragment creates it only), so the
 * tests show it on an activity.
 */
@RunWith(RobolectricTestRunner::class)
class RouterDialogTest {

    private fun openEntry(activity: FragmentActivity, title: String) {
        val dialog = RouterDialog(activity)
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        val list = dialog.findViewById<RecyclerView>(R.id.route_recycler_view)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_route_text).text == title }
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    /** Types [text] into the panel's input popup and confirms it. */
    private fun enter(activity: FragmentActivity, text: String) {
        val views = activity.window.decorView.all()
        views.filterIsInstance<EditText>().last().setText(text)
        views.filterIsInstance<Button>().last { it.text == activity.getString(android.R.string.ok) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun theLogEntryOpensTheLogScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        openEntry(activity, "策略日志")
        assertEquals(LogActivity::class.java.name,
            shadowOf(activity.application).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFreeRouteIsRoutedAndAWebAddressThatIsNoneSaysSo() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        openEntry(activity, "跳转指定路由")
        enter(activity, "melberix://rocket/message")
        assertEquals(MessageCenterActivity::class.java.name,
            shadowOf(activity.application).nextStartedActivity.component!!.className)

        openEntry(activity, "跳转指定网页")
        enter(activity, "no address")
        assertNull(shadowOf(activity.application).nextStartedActivity)
        assertEquals(activity.getString(R.string.invalid_link), LoginTestSupport.latestToastText())
    }
}
