/*
 * Flattens headers, data items, an optional load-more row, footers and an optional empty
 * placeholder into one RecyclerView list. Each row kind maps to a view type in its own band of
 * 100, and delegateMap links each view type to the ItemDelegate that creates and binds that row.
 * Builder-style calls such as registerDelegate, addHeaderDelegate and setLoadMoreDelegate must run
 * before rows are created, since onCreateViewHolder and onBindViewHolder look delegates up by view
 * type. Data arrives through setItems or replaceItems, which copy the given list.
 */
package cn.melberix.android.kids.lite.common.ui.adapter

import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.module.main.adapter.artifact.EmptyHintItem

open class MultiRecyclerAdapter() : RecyclerView.Adapter<MultiRecyclerViewHolder>() {

    /**
     * View-type bands: headers 0 to 99 by index, content 100 plus the type from getViewTypeOffset,
     * 200 for the load-more row, footers from 300, placeholder 400.
     */
    companion object {
        private const val VIEW_TYPE_HEADER_OFFSET = 0
        private const val VIEW_TYPE_ITEM_OFFSET = 100
        private const val VIEW_TYPE_LOAD_MORE = 200
        private const val VIEW_TYPE_FOOTER_OFFSET = 300
        private const val VIEW_TYPE_EMPTY_PLACEHOLDER = 400
    }

    /**
     * Set only by setLoadMoreDelegate; together with loadMoreThreshold it decides whether the
     * extra load-more row exists.
     */
    private var hasLoadMore: Boolean = false
    private var slideTheEndTriggered: Boolean = false

    /**
     * Keys are banded view types, not the raw viewType passed to registerDelegate: registering
     * type 3 stores key 103.
     */
    val delegateMap: SparseArrayCompat<ItemDelegate> by lazy {
        SparseArrayCompat<ItemDelegate>()
    }

    private var items: MutableList<Any> = mutableListOf()
    private val headerDelegates: MutableList<ItemDelegate> = mutableListOf()
    private val footerDelegates: MutableList<ItemDelegate> = mutableListOf()

    /**
     * Read only when the data list is empty; once there is data, headers are counted regardless of
     * this flag.
     */
    private var hasHeaders: Boolean = false
    private var hasFooters: Boolean = false
    private var hasEmptyPlaceholder: Boolean = false
    /**
     * Minimum data count before the load-more row appears; at the default 0, any non-empty list
     * qualifies.
     */
    private var loadMoreThreshold: Int = 0

    /**
     * Registers the single delegate under type 0, which the default getViewTypeOffset selects for
     * every content row.
     */
    constructor(delegate: ItemDelegate) : this() {
        registerDelegate(0, delegate)
    }

    /**
     * Subclasses return the viewType they registered for the row at this adapter position.
     */
    protected open fun getViewTypeOffset(position: Int): Int = 0

    fun registerDelegate(viewType: Int, delegate: ItemDelegate): MultiRecyclerAdapter {
        return this.apply { delegateMap.put(viewType + VIEW_TYPE_ITEM_OFFSET, delegate) }
    }

    fun addHeaderDelegate(delegate: ItemDelegate): MultiRecyclerAdapter {
        return this.apply {
            // The key equals this header's index, matching the header view type that
            // getItemViewType computes as the offset plus position.
            delegateMap.put(headerDelegates.size + VIEW_TYPE_HEADER_OFFSET, delegate)
            headerDelegates.add(delegate)
        }
    }

    fun getItems(): List<Any> = items

    /**
     * The cast to T is unchecked, so a wrong T fails with ClassCastException only where the caller
     * uses the result.
     */
    fun <T> getItem(position: Int): T? = if (position < items.size && position >= 0) items[position] as T else null

    fun getItemAt(position: Int): Any? = getItem(position)

    /**
     * With data, the count is items plus headers plus footers, plus one load-more row when
     * enabled. Example: 10 items, 1 header, and load-more on with threshold 5 gives 12.
     */
    override fun getItemCount(): Int {
        return if (items.size > 0) {
            val itemCount = items.size + headerDelegates.size + footerDelegates.size
            if (shouldLoadMore()) itemCount + 1 else itemCount
        } else {
            var itemCount = 0
            if (hasEmptyPlaceholder) {
                itemCount += 1
            }
            if (hasHeaders) {
                itemCount += headerDelegates.size
            }
            if (hasFooters) {
                itemCount += footerDelegates.size
            }
            itemCount
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The placeholder branch applies only when the list is empty and a placeholder is enabled;
        // an empty list without one falls to the general branch.
        return if (items.size <= 0 && hasEmptyPlaceholder) {
            when {
                hasHeaders && isHeaderPosition(position) -> VIEW_TYPE_HEADER_OFFSET + position
                hasFooters && isFooterPosition(position) -> {
                    // Footers are numbered from the end: with 2 footers and 10 rows, position 8
                    // gives 300 and position 9 gives 301.
                    VIEW_TYPE_FOOTER_OFFSET + footerDelegates.size - (getItemCount() - position)
                }
                else -> VIEW_TYPE_EMPTY_PLACEHOLDER
            }
        } else {
            when {
                isHeaderPosition(position) -> VIEW_TYPE_HEADER_OFFSET + position
                isLoadMorePosition(position) -> VIEW_TYPE_LOAD_MORE
                isFooterPosition(position) -> {
                    VIEW_TYPE_FOOTER_OFFSET + footerDelegates.size - (getItemCount() - position)
                }
                else -> {
                    VIEW_TYPE_ITEM_OFFSET + getViewTypeOffset(position)
                }
            }
        }
    }

    private fun isFooterPosition(position: Int): Boolean {
        return footerDelegates.size > 0 && position >= getItemCount() - footerDelegates.size
    }

    private fun isHeaderPosition(position: Int) = headerDelegates.size > 0 && position < headerDelegates.size

    /**
     * The load-more row sits right after the headers and data, before any footers.
     */
    private fun isLoadMorePosition(position: Int) = shouldLoadMore() && position == headerDelegates.size + items.size

    private fun shouldLoadMore() = hasLoadMore && items.size >= loadMoreThreshold

    fun enableHeaders(): MultiRecyclerAdapter = this.apply { this.hasHeaders = true }

    /**
     * Installs an EmptyHintItem as the load-more delegate, which also turns the load-more row on.
     */
    fun withSlideTheEnd(): MultiRecyclerAdapter {
        val slideTheEndDelegate = EmptyHintItem()
        return this.setLoadMoreDelegate(slideTheEndDelegate)
    }

    override fun onBindViewHolder(holder: MultiRecyclerViewHolder, position: Int) {
        // Example: with 2 headers, adapter position 5 binds data index 3.
        val viewType = holder.itemViewType
        // Only content items receive a position relative to the data list; others get -1
        findDelegate(viewType).bindViewHolder(this, holder, when (viewType) {
            in 0..99 -> -1
            in (VIEW_TYPE_ITEM_OFFSET)..199 -> position - headerDelegates.size
            else -> -1
        })
    }

    /**
     * Expects the view type to have a registered delegate in delegateMap.
     */
    private fun findDelegate(position: Int): ItemDelegate {
        val index = delegateMap.indexOfKey(position)
        return delegateMap.valueAt(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiRecyclerViewHolder {
        return findDelegate(viewType).createViewHolder(parent)
    }

    fun setItems(items: List<Any>?) {
        replaceItems(items, shouldNotify = true)
    }

    fun replaceItems(items: List<Any>?, shouldNotify: Boolean) {
        items?.let {
            // Copying first matters when the argument is this adapter's own list from getItems,
            // because clearing first would empty the source. A null argument leaves both the data
            // and the view untouched.
            val copy = it.toList()
            this.items.clear()
            this.items.addAll(copy)
            if (shouldNotify) {
                this.notifyDataSetChanged()
            }
        }
    }

    /**
     * Shows the end marker once at most, because the flag is never cleared here. The cast throws
     * unless withSlideTheEnd (or another EmptyHintItem) set the load-more delegate.
     */
    fun triggerSlideTheEnd() {
        if (slideTheEndTriggered) {
            return
        }
        (delegateMap[VIEW_TYPE_LOAD_MORE] as EmptyHintItem).show()
        slideTheEndTriggered = true
    }

    fun setLoadMoreThreshold(threshold: Int): MultiRecyclerAdapter {
        return this.apply { this.loadMoreThreshold = threshold }
    }

    /**
     * Replaces any earlier load-more delegate; the row shows only once the data count reaches
     * loadMoreThreshold.
     */
    fun setLoadMoreDelegate(delegate: ItemDelegate): MultiRecyclerAdapter {
        return this.apply {
            delegateMap.put(VIEW_TYPE_LOAD_MORE, delegate)
            hasLoadMore = true
        }
    }
}
