/*
 * Presents ArtifactTopItemBean entries as an inner grid within one outer row. bindRecyclerView
 * sizes the grid from the item list, and createAdapter gives the inner list TopItemDelegate cells.
 * bindItem first runs the base binding, then resizes the more label and sets its margins and the
 * inner list's top margin.
 */
package cn.melberix.android.kids.lite.module.main.adapter.artifact

import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerAdapter
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerViewHolder
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.module.main.data.ArtifactTopItemBean

class NestedGridDelegate : NestedRecyclerItem<ArtifactTopItemBean>() {

    override fun bindRecyclerView(recyclerView: RecyclerView, items: List<ArtifactTopItemBean>) {
        // 列数跟随条目数，最多 4 列
        val spanCount = when (items.size) {
            0 -> 1
            in 1..4 -> items.size
            else -> 4
        }
        // A new layout manager is assigned on every bind, replacing any earlier one.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, spanCount)
    }

    override fun createAdapter(): MultiRecyclerAdapter {
        return MultiRecyclerAdapter(TopItemDelegate())
    }

    override fun bindItem(adapter: MultiRecyclerAdapter, holder: MultiRecyclerViewHolder, position: Int) {
        super.bindItem(adapter, holder, position)
        getNestedBinding(holder)?.let {
            // getDimension keeps the fractional pixel value, so the text size is set in px units
            // to avoid scaling it a second time.
            val dimension = holder.itemView.context.resources.getDimension(R.dimen.dp_22)
            it.tvItemNestedRecyclerViewMore.setTextSize(TypedValue.COMPLEX_UNIT_PX,dimension)
            val moreParams = it.tvItemNestedRecyclerViewMore.layoutParams as ConstraintLayout.LayoutParams
            val nestedParams = it.rvItemNestedRecyclerView.layoutParams as ConstraintLayout.LayoutParams
            with(holder.itemView.context.resources) {
                nestedParams.topMargin = getDimensionPixelSize(R.dimen.dp_20)
                moreParams.topMargin = getDimensionPixelSize(R.dimen.dp_25)
                it.tvItemNestedRecyclerViewMore.layoutParams.apply {
                    this as ConstraintLayout.LayoutParams
                    setMarginStart(getDimensionPixelSize(R.dimen.dp_15))
                }
            }
        }
    }
}
