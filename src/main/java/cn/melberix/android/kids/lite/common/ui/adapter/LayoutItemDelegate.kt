/*
 * Adapts MultiType's ItemViewBinder to a layout-based delegate. onCreateViewHolder inflates the
 * layout from getLayoutId into a LayoutContainerViewHolder, and each bind flows through
 * onBindWithPosition into the subclass's bindItem.
 */
package cn.melberix.android.kids.lite.common.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.drakeet.multitype.ItemViewBinder

/**
 * Uses MultiType's ItemViewBinder. The bound position comes from the holder's bindingAdapterPosition, not
 * from the item.
 */
abstract class LayoutItemDelegate<T>(@LayoutRes  private val layoutRes: Int = 0) : ItemViewBinder<T, LayoutContainerViewHolder>() {

    override fun onBindViewHolder(holder: LayoutContainerViewHolder, item: T) {
        onBindWithPosition(holder, item, holder.bindingAdapterPosition)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun bindItem(holder: LayoutContainerViewHolder, item: T, position: Int)

    /**
     * Overridable hook between the binder callback and bindItem, for example to add behavior
     * shared by every row before delegating.
     */
    protected open fun onBindWithPosition(holder: LayoutContainerViewHolder, item: T, position: Int) {
        bindItem(holder, item, position)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; parent is passed so the
     * root's layout params resolve against it.
     */
    protected open fun inflateItemView(inflater: LayoutInflater, parent: ViewGroup): View =
        inflater.inflate(getLayoutId(), parent, false)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LayoutContainerViewHolder {
        return LayoutContainerViewHolder(inflateItemView(inflater, parent))
    }
}
