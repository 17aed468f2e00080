/*
 * Recycler adapter for a list of icon-and-title bars, optionally followed by one footer row
 * showing remark text. items, showFooter and remark are public fields, so callers assign them and
 * then trigger a refresh themselves. context and viewModel are lateinit and must be assigned
 * before the first holder is created or bound, since inflation, image loading and the red-dot
 * check use them. A tap goes to onItemClick with the position and item, then a tracking event is
 * sent.
 */
package cn.melberix.android.kids.lite.module.mine.adapter

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.mine.data.ItemBar
import cn.melberix.android.kids.lite.module.mine.viewmodel.MineViewModel
import com.bumptech.glide.Glide

class ItemBarAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * When true the list gets one extra position, index items.size, rendered as the remark footer.
     */
    var showFooter = false
    var items: MutableList<ItemBar> = mutableListOf()
    var remark: String? = null

    lateinit var context: Context
    lateinit var viewModel: MineViewModel
    var onItemClick: ((Int, ItemBar) -> Unit)? = null


    companion object {
        private const val ITEM = 1
        private const val FOOTER = 2
    }

    override fun getItemViewType(position: Int): Int {
        if (!showFooter) {
            return ITEM
        }
        // With 3 items and the footer on, positions 0 to 2 are ITEM and 3 is FOOTER.
        return if (position == items.size) FOOTER else ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemBarHolder) {
            val item = items[position]
            holder.itemView.setOnClickListener { v ->
                onItemClick?.invoke(position, item)
                // The feedback-history row is recognized by comparing its title with the localized
                // string. If its red dot is still pending, the whole list is redrawn so the dot's
                // visibility is worked out again during binding.
                if (item.title == context.getString(R.string.feedback_history) && viewModel.isRedPointPending()) {
                   //点击了反馈历史，刷新红点显示
                    notifyDataSetChanged()
                }

                // 点击埋点数据
                EventTracker.instance.sendPersonalCenterItem(index = position, name = item.title)
            }
            // Glide loads into the recycled ImageView, replacing any earlier request for that
            // view.
            Glide.with(context).load(item.iconUrl).into(holder.icon)
            holder.titleView.text = item.title
            // Visibility is set in both branches because holders are reused; without the GONE
            // branch a dot from another row could stay visible.
            if (item.title == context.getString(R.string.feedback_history) && viewModel.isRedPointPending()) {
                holder.messagePoint.visibility = View.VISIBLE
            } else {
                holder.messagePoint.visibility = View.GONE
            }
        } else if (holder is ReMarkBarHolder) {
            holder.remarkView.text = remark
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        val holder: RecyclerView.ViewHolder
        if (viewType == ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.item_bar, parent, false)
            holder = ItemBarHolder(view)
        } else {
            // Any view type other than ITEM gets the remark footer layout.
            view = LayoutInflater.from(context).inflate(R.layout.item_bar_remark, parent, false)
            holder = ReMarkBarHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return if (showFooter) {
            items.size + 1
        } else {
            items.size
        }
    }

    inner class ItemBarHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.item_bar_image)
        val titleView : TextView = itemView.findViewById(R.id.item_bar_name)
        val messagePoint : View = itemView.findViewById(R.id.message_point)
    }


    inner class ReMarkBarHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val remarkView: TextView = itemView.findViewById(R.id.item_user_remark)
    }
}
