/*
 * Shows an anonymous FullPopupView on a started AppCompatActivity. Its binder names the
 * load_view_state layout and does nothing in bind. The test checks that the popup's content view
 * holds that layout's no_data view.
 */
package cn.melberix.android.kids.lite.views.pop

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.android.kids.lite.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A full-window popup shows the layout that its binder names. */
@RunWith(RobolectricTestRunner::class)
class FullPopupViewTest {
    @Test
    fun aPopupShowsTheLayoutItsBinderNames() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val binder = object : LayoutBinder<FullPopupView> {
            override val layoutId = R.layout.load_view_state
            override fun bind(target: FullPopupView) {}
        }
        val pop = object : FullPopupView(host, binder) {}
        pop.show()
        // Idling the main looper runs whatever show() queued, before popupContentView is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(pop.popupContentView?.findViewById<View>(R.id.no_data))
    }
}
