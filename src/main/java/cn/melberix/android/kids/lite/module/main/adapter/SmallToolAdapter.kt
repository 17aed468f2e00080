/*
 * Shows a list of tools as rows with a title and an icon, and reports taps through
 * toolClickListener. onBindViewHolder stores the bound item as the title view's tag. The click
 * listener, set once in onCreateViewHolder, reads that tag when a tap happens, so a recycled
 * holder always reports the item it currently shows. Icons load from resourceUrl when it is
 * non-empty, using a color placeholder, and otherwise from localResourceId.
 */
package cn.melberix.android.kids.lite.module.main.adapter

import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.bean.QuickListBeanItem
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.utils.ImageLoader2

/**
 * 小工具列表
 * */
class SmallToolAdapter(private val tools: List<QuickListBeanItem>) :
    RecyclerView.Adapter<SmallToolAdapter.ToolViewHolder>() {

    /**
     * Optional; while it is null, taps do nothing.
     */
    var toolClickListener: ToolClickListener? = null


    /**
     * Views are looked up once per holder; item_tool must contain tv_title and iv_icon, or the
     * non-null properties throw when the holder is created.
     */
    class ToolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: FontTextView = itemView.findViewById(R.id.tv_title)
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
    }

    interface ToolClickListener {
        fun onToolClick(quickListBean: QuickListBeanItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tool, parent, false)
        val viewHolder = ToolViewHolder(view)
        // Reads the tag at click time instead of capturing a position, so the listener stays
        // correct after rebinding.
        viewHolder.itemView.setOnClickListener {
            val quickListBean = viewHolder.titleView.tag as QuickListBeanItem
            toolClickListener?.onToolClick(quickListBean)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ToolViewHolder, position: Int) {
        val quickListBean = tools[position]
        holder.titleView.tag = quickListBean
        holder.titleView.text = quickListBean.text
        // TextUtils.isEmpty is true for both null and "", and either one sends the row to the
        // local resource branch.
        if (!TextUtils.isEmpty(quickListBean.resourceUrl)) {
            // One drawable built from item_placeholder_color is passed as both drawable arguments.
            val placeHolder =
                ColorDrawable(holder.iconView.context.resources.getColor(R.color.item_placeholder_color))
            ImageLoader2.loadImageWithDrawables(
                holder.iconView,
                quickListBean.resourceUrl,
                placeHolder,
                placeHolder
            )
        } else {
            // Used when there is no URL.
            ImageLoader2.loadResourceImage(holder.iconView, quickListBean.localResourceId)
        }
    }

    override fun getItemCount(): Int {
        return tools.size
    }
}
