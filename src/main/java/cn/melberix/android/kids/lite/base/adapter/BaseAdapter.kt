/*
 * Keeps a RecyclerView adapter in step with an ObservableList by registering a change callback at
 * construction that turns each list event into the matching notify call. The item count is read
 * straight from the list size. Binding attaches a click handler only if a listener was set before
 * that bind. Subclasses create and fill their own view holders, and must call this
 * onBindViewHolder for clicks to work.
 */
package cn.melberix.android.kids.lite.base.adapter

import androidx.databinding.ObservableList
import androidx.recyclerview.widget.RecyclerView

/**
 * 封装RecyclerView.Adapter
 *
 * <p>
 * 【基础封装】
 * 1、封装RecyclerView.Adapter
 * 2、封装ItemClickListener
 * </p>
 *
 * <p>
 * 【封装对象】
 * 1、ItemClickListener
 * </p>
 */
abstract class BaseAdapter<VH : RecyclerView.ViewHolder>(val dataList: ObservableList<Any>)
    : RecyclerView.Adapter<VH>() {

    private var itemClickListener: ItemClickListener<Any>? = null

    /**
     * 自动化监听数据变更
     */
    init {
        // Because this runs in init, changes to dataList from construction onward reach the
        // RecyclerView without any extra call.
        observeDataList()
    }

    /**
     * 设置监听数据变更
     */
    private fun observeDataList() {
        dataList.addOnListChangedCallback(object
            : ObservableList.OnListChangedCallback<ObservableList<Any>>() {
            override fun onChanged(sender: ObservableList<Any>) {
                notifyDataSetChanged()
            }

            override fun onItemRangeChanged(
                sender: ObservableList<Any>,
                positionStart: Int,
                itemCount: Int
            ) {
                notifyItemRangeChanged(positionStart, itemCount)
            }

            override fun onItemRangeInserted(
                sender: ObservableList<Any>,
                positionStart: Int,
                itemCount: Int
            ) {
                notifyItemRangeInserted(positionStart, itemCount)
            }

            override fun onItemRangeMoved(
                sender: ObservableList<Any>,
                fromPosition: Int,
                toPosition: Int,
                itemCount: Int
            ) {
                // notifyItemMoved describes a single item, so only one-item moves are animated; a
                // move of, say, 3 items falls back to a full refresh.
                if (itemCount == 1)
                    notifyItemMoved(fromPosition, toPosition)
                else
                    notifyDataSetChanged()
            }
            override fun onItemRangeRemoved(
                sender: ObservableList<Any>,
                positionStart: Int,
                itemCount: Int
            ) {
                notifyItemRangeRemoved(positionStart, itemCount)
            }
        })
    }

    /**
     * 设置ItemClickListener
     */
    fun setItemClickListener(itemClickListener: ItemClickListener<Any>) {
        this.itemClickListener = itemClickListener
    }

    /**
     * 获取item数量
     */
    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * 绑定holder
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        itemClickListener?.let { listener ->
            holder.itemView.setOnClickListener {
                // The position is read when the click happens, not when the row was bound, so
                // inserts or removals since binding do not shift it. NO_POSITION appears while the
                // row is being removed or a layout is pending, and that click is dropped.
                val currentPosition = holder.adapterPosition
                if (currentPosition != RecyclerView.NO_POSITION)
                    // The holder itself is passed as the item, not the list element at that
                    // position.
                    listener.onItemClick(holder, currentPosition, dataList)
            }
        }
    }

    fun interface ItemClickListener<T> {
        /**
         * 默认的Item点击监听
         */
        fun onItemClick(item: T, position: Int, list: ObservableList<Any>)
    }
}
