/*
 * Base for one row kind in MultiRecyclerAdapter. The adapter calls createViewHolder to build the
 * row view, then calls bindViewHolder on each bind, which installs a click listener and hands off
 * to the subclass's bindItem.
 */
package cn.melberix.android.kids.lite.common.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

abstract class ItemDelegate {

    @LayoutRes
    abstract fun getLayoutResId(): Int

    /**
     * Does nothing by default. Position is the value captured at the last bind: a data-list index
     * for content rows and -1 for all other rows.
     */
    open fun onItemClick(adapter: MultiRecyclerAdapter, itemView: View,  position: Int) {

    }

    fun bindViewHolder(adapter: MultiRecyclerAdapter, holder: MultiRecyclerViewHolder, position: Int) {
        // Each bind replaces the earlier listener, so a recycled view reports the position it was
        // most recently bound with.
        holder.itemView.setOnClickListener { itemView ->
            onItemClick(adapter, itemView, position)
        }
        bindItem(adapter, holder, position)
    }

    abstract fun bindItem(adapter: MultiRecyclerAdapter, holder: MultiRecyclerViewHolder, position: Int)

    open fun createItemView(parent: ViewGroup): View = View(parent.context)

    fun createViewHolder(parent: ViewGroup): MultiRecyclerViewHolder {
        val layoutResId = getLayoutResId()

        // A layout id of 0 means there is no layout resource, so the subclass-built view is used
        // instead; by default that is an empty View.
        val itemView = if (layoutResId != 0)
            LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        else createItemView(parent)

        return MultiRecyclerViewHolder(itemView)
    }
}
