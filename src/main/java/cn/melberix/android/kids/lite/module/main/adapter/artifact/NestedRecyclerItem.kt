/*
 * Binds a row that holds a title, an optional "more" link and a nested RecyclerView whose children
 * come from the row's NestedItemData. Subclasses choose whether "more" shows, set up the inner
 * RecyclerView and create its adapter. bindItem calls bindRecyclerView on every bind, before it
 * creates or reuses the adapter. On the first bind, a new adapter receives setItems. When a holder
 * already has an adapter, a DiffUtil result between its old items and the new list is dispatched
 * after the items are replaced.
 */
package cn.melberix.android.kids.lite.module.main.adapter.artifact

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.common.ui.adapter.ItemDelegate
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerAdapter
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerViewHolder
import cn.melberix.android.kids.lite.databinding.ItemNestedRecyclerViewBinding
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.setTextOrEmpty
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * 嵌套RecyclerView条目
 */
abstract class NestedRecyclerItem<T : Any> : ItemDelegate() {
    /**
     * Defaults to false, which hides both the "more" text and its icon.
     */
    open val showMore: Boolean get() = false

    override fun bindItem(adapter: MultiRecyclerAdapter, holder: MultiRecyclerViewHolder, position: Int) {
        val viewBinding = holder.getBinding<ItemNestedRecyclerViewBinding>()
        // Rows whose item is null, or whose holder has no binding of this type, are left
        // untouched.
        val data = adapter.getItem(position) as NestedItemData<T>?
        if (data != null && viewBinding != null) {
            viewBinding.tvItemNestedRecyclerViewTitle.setTextOrEmpty(data.withTitle)
            if (showMore) {
                viewBinding.tvItemNestedRecyclerViewMore.visibility = View.VISIBLE
                viewBinding.tvItemNestedRecyclerViewMore.setTextOrEmpty(data.withMoreTitle)
                // The arrow icon is hidden whenever the "more" title is null or empty, even if an
                // icon URL is set.
                viewBinding.ivItemNestedRecyclerViewMoreIcon.visibility = if (data.withMoreTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                if (!data.withMoreIcon.isNullOrEmpty()) {
                    ImageLoader2.loadImageWithResPlaceholder(
                        viewBinding.ivItemNestedRecyclerViewMoreIcon,
                        data.withMoreIcon,
                        R.drawable.nest_item_more_icon
                    )
                } else {
                    // With no icon URL, the bundled drawable is shown directly. The same drawable
                    // serves as the placeholder in the branch above.
                    viewBinding.ivItemNestedRecyclerViewMoreIcon.setImageResource(R.drawable.nest_item_more_icon)
                }
                // “更多”的点击
                viewBinding.tvItemNestedRecyclerViewMore.setOnClickListener {
                    // Routes first, then calls the subclass hook, then records the click for
                    // analytics.
                    routeUrl(holder.context, data.withMoreRouter)
                    onNestedItemClick(holder.context, adapter, position)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            } else {
                // GONE frees the space that the text and icon would otherwise take.
                viewBinding.ivItemNestedRecyclerViewMoreIcon.visibility = View.GONE
                viewBinding.tvItemNestedRecyclerViewMore.visibility = View.GONE
            }
            // A null child list becomes empty, so a rebound row clears its old children instead of
            // keeping them. asTypedList lets a subclass reshape the list before both binding and
            // diffing.
            val items = asTypedList(data.withItems ?: emptyList())
            // 初始化RecyclerView
            bindRecyclerView(viewBinding.rvItemNestedRecyclerView, items)
            // An adapter that is already attached means this holder was bound before, so its
            // adapter is updated in place.
            if (viewBinding.rvItemNestedRecyclerView.adapter == null) {
                // 创建RecyclerView适配器
                val myAdapter = createAdapter().also { recyclerAdapter ->
                    viewBinding.rvItemNestedRecyclerView.adapter = recyclerAdapter
                }
                myAdapter.setItems(items)
            } else {
                val myAdapter = viewBinding.rvItemNestedRecyclerView.adapter as MultiRecyclerAdapter
                // The as? cast gives null when the old items are not a List<T>. DiffCallback then
                // counts the old list as empty and reports every new item as inserted.
                val oldDataList = myAdapter.getItems() as? List<T>
                // DiffUtil进行刷新
                val result = DiffUtil.calculateDiff(
                    DiffCallback(
                        oldList = oldDataList,
                        newList = items
                    )
                )
                // The diff must be computed before this replacement because it reads the old list.
                // Dispatching it afterwards turns it into per-position notifications.
                myAdapter.replaceItems(items, false)
                result.dispatchUpdatesTo(myAdapter)
            }
        }
    }

    /**
     * 点击“更多”后的回调
     */
    protected open fun onNestedItemClick(context: Context, adapter: MultiRecyclerAdapter, position: Int) {}

    /**
     * Default keeps the list unchanged.
     */
    protected open fun asTypedList(list: List<T>): List<T> {
        return list
    }

    /**
     * Same binding lookup as bindItem, made available to subclasses.
     */
    protected fun getNestedBinding(holder: MultiRecyclerViewHolder): ItemNestedRecyclerViewBinding? =
        holder.getBinding<ItemNestedRecyclerViewBinding>()

    /**
     * 初始化嵌套的RecyclerView
     */
    abstract fun bindRecyclerView(recyclerView: RecyclerView, items: List<T>)

    /**
     * 创建RecyclerView适配器
     */
    abstract fun createAdapter(): MultiRecyclerAdapter

    /**
     * 提供布局文件
     */
    override fun getLayoutResId(): Int = R.layout.item_nested_recycler_view

    /**
     * Compares the old and new child lists position by position.
     */
    private class DiffCallback<T>(
        private val oldList: List<T>?,
        private val newList: List<T>?
    ) : DiffUtil.Callback() {
        /**
         * A null list counts as size 0.
         */
        override fun getOldListSize(): Int = oldList?.size ?: 0

        override fun getNewListSize(): Int = newList?.size ?: 0

        /**
         * Every pair counts as the same item, so DiffUtil reports no moves. For example, old [A,B]
         * to new [B,A] yields changes at positions 0 and 1. Old [A,B,C] to new [A,B] yields a
         * removal at the end.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return true
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Uses ==, so the item type's equals decides. An unequal pair is reported as a change,
            // and that child is rebound.
            return oldList?.get(oldItemPosition) == newList?.get(newItemPosition)
        }
    }
}
