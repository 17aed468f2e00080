/*
 * Builds a two-column RecyclerView grid of six 100x100 cells decorated by GridItemDivider with
 * spacing 10. It then removes one cell and checks that the layout after the removal still reaches
 * the last remaining position.
 */
package cn.melberix.android.kids.lite.views.itemDecoration

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GridItemDividerTest {

    /** Removing a cell from a two-column grid (as on the home and task screens) lays the rest out again. */
    @Test
    fun removingACellFromTheGrid() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The adapter reads its count from this list. The list must shrink before
        // notifyItemRemoved so the count agrees with the notice.
        val items = MutableList(6) { it }
        val list = RecyclerView(activity)
        list.layoutManager = GridLayoutManager(activity, 2)
        list.addItemDecoration(GridItemDivider.Builder().apply { setSpacing(10) }.build())
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = items.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(100, 100)
                }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()

        // Removing index 1 leaves five items at positions 0 to 4. Position 4 is the last one and
        // ends up alone in the third row.
        items.removeAt(1)
        list.adapter!!.notifyItemRemoved(1)
        shadowOf(Looper.getMainLooper()).idle()
        // A holder for position 4 exists only if the layout pass after the removal completed with
        // the decoration applied.
        assertNotNull(list.findViewHolderForAdapterPosition(4))
    }
}
