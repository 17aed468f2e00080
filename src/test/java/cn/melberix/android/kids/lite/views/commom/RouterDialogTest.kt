package cn.melberix.android.kids.lite.views.commom

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.spirit.LogActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 54: the developer panel lists its entries; "策略日志" opens LogActivity. */
@RunWith(RobolectricTestRunner::class)
class RouterDialogTest {

    @Test
    fun theLogEntryOpensTheLogScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = RouterDialog(activity)
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        val list = dialog.findViewById<RecyclerView>(R.id.route_recycler_view)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_route_text).text == "策略日志" }
        row.performClick()
        assertEquals(LogActivity::class.java.name,
            shadowOf(activity.application).nextStartedActivity.component!!.className)
    }
}
