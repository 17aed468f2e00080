/*
 * Feeds a horizontal RecyclerView with one tile for each entry in
 * navigationTagModule.navigationTagModule. Binding sets the tile's margins by its position, loads
 * its background with Glide and shows its title. A click plays a click sound, routes the entry's
 * router while reporting the URL with page and title, and then reports a "tab_navigation" event
 * with a one-based position.
 */
package cn.melberix.android.kids.lite.module.main.adapter.expand2

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.module.main.data.Module
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.UrlClickReporter
import com.bumptech.glide.Glide

class NavigationTagAdapter(var mContext: Context,private val navigationTagModule: Module,val page: String) : RecyclerView.Adapter<NavigationTagAdapter.NavigationTagHolder>(){
    override fun onBindViewHolder(holder: NavigationTagHolder, position: Int) {
        // The first and last items get dp_14 on their outer side and dp_3 on their inner side, and
        // middle items get dp_3 on both sides. Every branch sets both margins so a reused holder
        // never keeps old ones. With a single item, the position 0 branch wins, so its end margin
        // is dp_3.
        if (position == 0) {
            (holder.root.layoutParams as RecyclerView.LayoutParams).marginStart = mContext.resources.getDimensionPixelOffset(im.zego.videocapture.R.dimen.dp_14)

            (holder.root.layoutParams as RecyclerView.LayoutParams).marginEnd = mContext.resources.getDimensionPixelOffset(im.zego.videocapture.R.dimen.dp_3)
        }else if(position == itemCount-1){
            (holder.root.layoutParams as RecyclerView.LayoutParams).marginEnd = mContext.resources.getDimensionPixelOffset(im.zego.videocapture.R.dimen.dp_14)

            (holder.root.layoutParams as RecyclerView.LayoutParams).marginStart = mContext.resources.getDimensionPixelOffset(im.zego.videocapture.R.dimen.dp_3)
        } else {
            (holder.root.layoutParams as RecyclerView.LayoutParams).marginEnd = mContext.resources.getDimensionPixelOffset(im.zego.videocapture.R.dimen.dp_3)

            (holder.root.layoutParams as RecyclerView.LayoutParams).marginStart = mContext.resources.getDimensionPixelOffset(im.zego.videocapture.R.dimen.dp_3)
        }
        // This local copy shadows the property of the same name; the lines below mean the single
        // entry, not the module.
        val navigationTagModule = this.navigationTagModule.navigationTagModule[position]
        navigationTagModule.run {
            Glide.with(mContext)
                .load(navigationTagModule.resourceUrl)
                .placeholder(R.drawable.img_placeholder_23)
                .into(holder.bgImage)

            holder.nameText.text = navigationTagModule.title
            // The position is stored on the view so the click handler reads the value from the
            // latest bind.
            holder.itemView.tag = position

            holder.itemView.setOnClickListener {view ->
                val pos = holder.itemView.tag as Int
                SoundPoolManager.getInstanceLazy().playDefault(R.raw.click)

                routeUrl(view.context, navigationTagModule.router) { url ->
                    UrlClickReporter.reportTabUrlClick(page,url,navigationTagModule.title)
                }
                EventTracker.reportCardClick(
                    "tab_navigation",
                    page,
                    title = navigationTagModule.title,
                    router = navigationTagModule.router,
                    position = (pos + 1).toString()
                )
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigationTagHolder {
        return NavigationTagHolder(LayoutInflater.from(mContext).inflate(R.layout.item_navigation_tag2, parent, false))
    }

    /**
     * An empty list produces no items, so onBindViewHolder is never called.
     */
    override fun getItemCount(): Int = navigationTagModule.navigationTagModule.size

    inner class NavigationTagHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var root: ConstraintLayout = itemView.findViewById(R.id.king_kong_root)
        var bgImage: ImageView = itemView.findViewById(R.id.iv_bav_bg)
        var nameText: TextView = itemView.findViewById(R.id.nav_name)
    }

    /**
     * All items share type 24, so one shared pool can reuse any tag view for any position.
     */
    override fun getItemViewType(position: Int): Int = 24
}
