/*
 * Lays out ArtifactMultiCardItemBean entries as a fixed two-column inner grid of
 * GrowthAnimDelegate cells. Dp-based dividers and margins are added on top of the base nested
 * binding, and showMore is turned on.
 */
package cn.melberix.android.kids.lite.module.main.adapter.artifact

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerAdapter
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerViewHolder
import cn.melberix.android.kids.lite.common.util.DimenUtils
import cn.melberix.android.kids.lite.module.main.data.ArtifactMultiCardItemBean
import cn.melberix.android.kids.lite.views.itemDecoration.GridItemDivider

class TwoColumnGridDelegate : NestedRecyclerItem<ArtifactMultiCardItemBean>() {

    override fun bindRecyclerView(recyclerView: RecyclerView, items: List<ArtifactMultiCardItemBean>) {
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        // The divider is added only when the list has no decoration yet. Rebinding the same inner
        // RecyclerView therefore does not stack dividers and widen the gaps each time.
        if (recyclerView.itemDecorationCount <= 0) {
            recyclerView.addItemDecoration(GridItemDivider.Builder().apply {
                // The gap between cells is 8.5 dp in pixels; dpToPx's result is converted to float
                // for the builder.
                setDividerSize(DimenUtils.dpToPx(recyclerView.context, 8.5f).toFloat())
            }.build())
        }
    }

    override fun createAdapter(): MultiRecyclerAdapter {
        return MultiRecyclerAdapter(GrowthAnimDelegate())
    }

    override fun bindItem(adapter: MultiRecyclerAdapter, holder: MultiRecyclerViewHolder, position: Int) {
        super.bindItem(adapter, holder, position)
        // This runs after super.bindItem, so these margins are applied last: 16 dp on both sides
        // and 11 dp on top of the inner list, and 38 dp above the more label.
        getNestedBinding(holder)?.let {
            val layoutParams = it.rvItemNestedRecyclerView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.apply {
                marginStart = DimenUtils.dpToPx(holder.context, 16f)
                marginEnd = DimenUtils.dpToPx(holder.context, 16f)
                topMargin = DimenUtils.dpToPx(holder.context, 11f)
            }
            val moreTextMarginTop = DimenUtils.dpToPx(holder.context, 38f)
            (it.tvItemNestedRecyclerViewMore.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = moreTextMarginTop
            }
        }
    }

    override val showMore: Boolean get() = true
}
