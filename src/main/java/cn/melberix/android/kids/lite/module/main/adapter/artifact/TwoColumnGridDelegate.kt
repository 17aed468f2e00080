package cn.melberix.android.kids.lite.module.main.adapter.artifact

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerAdapter
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerViewHolder
import cn.melberix.android.kids.lite.utils.DimenUtils
import cn.melberix.android.kids.lite.views.itemDecoration.GridItemDivider

class TwoColumnGridDelegate : NestedRecyclerItem() {

    override fun bindRecyclerView(recyclerView: RecyclerView, items: MutableList<*>) {
        // This is a fixed two columns whatever the item count, unlike NestedGridDelegate.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        // Binding runs again on recycled holders. Without this check, each bind would stack
        // another divider on the same RecyclerView and widen the gaps.
        if (recyclerView.itemDecorationCount <= 0) {
            recyclerView.addItemDecoration(GridItemDivider.Builder().apply {
                setDividerSize(DimenUtils.dpToPx(recyclerView.context, 8.5f))
            }.build())
        }
    }

    override fun createAdapter(): MultiRecyclerAdapter {
        return MultiRecyclerAdapter(GrowthAnimDelegate())
    }

    override fun bindItem(adapter: MultiRecyclerAdapter, holder: MultiRecyclerViewHolder, position: Int) {
        super.bindItem(adapter, holder, position)
        getNestedBinding(holder)?.let {
            val layoutParams = it.recyclerList.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.apply {
                // The dp values are converted to pixels for the current density on every bind.
                marginStart = DimenUtils.dpToPx(holder.context, 16f)
                marginEnd = DimenUtils.dpToPx(holder.context, 16f)
                topMargin = DimenUtils.dpToPx(holder.context, 11f)
            }
            val moreTextMarginTop = DimenUtils.dpToPx(holder.context, 38f)
            (it.moreText.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = moreTextMarginTop
            }
        }
    }

    /**
     * This row always shows the more entry.
     */
    override fun getShowMore(): Boolean = true
}
