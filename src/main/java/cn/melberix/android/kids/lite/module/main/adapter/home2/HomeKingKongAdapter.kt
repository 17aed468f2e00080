/*
 * Lists KingKongModule cards through a plain RecyclerView.Adapter rather than a vlayout delegate,
 * so it drives a RecyclerView of its own. Each bind sets the card's start and end margins from its
 * place in the list, loads the background image through ImageLoader2 and sets the title. A tap
 * plays a sound, routes to the item's router and reports a video entry plus a transform event,
 * both tagged with viewModel.tabId.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home2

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
import cn.melberix.android.kids.lite.module.main.data.KingKongModule
import cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.isNotEmptyString

class HomeKingKongAdapter(
    val context: Context,
    private val kingKongModules: List<KingKongModule>,
    val viewModel: ConfigViewModel
) : RecyclerView.Adapter<HomeKingKongAdapter.HomeKingKongItemHolder>() {

    override fun onBindViewHolder(holder: HomeKingKongItemHolder, position: Int) {
        // Every branch writes both margins because a recycled holder may last have been an edge
        // card. With four items, position 0 gets dp_15 start and dp_3 end, 1 and 2 get dp_3 on
        // both sides, and 3 gets dp_3 start and dp_15 end. With a single item only this first
        // branch runs, so its end margin is dp_3.
        if (position == 0) {
            (holder.root.layoutParams as RecyclerView.LayoutParams).apply {
                marginStart = context.resources.getDimensionPixelOffset(im.zego.videocapture.R.dimen.dp_15)
                marginEnd = context.resources.getDimensionPixelOffset(im.zego.videocapture.R.dimen.dp_3)
            }
        } else if (position == itemCount - 1) {
            (holder.root.layoutParams as RecyclerView.LayoutParams).apply {
                marginEnd = context.resources.getDimensionPixelOffset(im.zego.videocapture.R.dimen.dp_15)
                marginStart = context.resources.getDimensionPixelOffset(im.zego.videocapture.R.dimen.dp_3)
            }
        } else {
            (holder.root.layoutParams as RecyclerView.LayoutParams).apply {
                marginEnd = context.resources.getDimensionPixelOffset(im.zego.videocapture.R.dimen.dp_3)
                marginStart = context.resources.getDimensionPixelOffset(im.zego.videocapture.R.dimen.dp_3)
            }
        }
        val item = kingKongModules[position]
        // Same image rule as the other home adapters: padResourceUrl only when useSmallSpacing is
        // set and it is non-empty, else resourceUrl, with popup_scene_img as placeholder.
        ImageLoader2.loadImageWithResPlaceholder(
            holder.background,
            if (viewModel.useSmallSpacing && item.padResourceUrl.isNotEmptyString()) item.padResourceUrl else item.resourceUrl,
            R.mipmap.popup_scene_img
        )
        holder.title.text = item.title
        holder.itemView.tag = position
        holder.itemView.setOnClickListener {
            val index = it.tag as Int
            SoundPoolManager.instance.playDefault(R.raw.card_nci_case_open)
            // The click uses the item captured in this bind; the callback reports its url as a
            // video entry with the item's title, and the transform event after routeUrl returns
            // carries the raw router string.
            routeUrl(it.context, item.router) { url ->
                EventTracker.reportVideoEntry(viewModel.tabId, url, item.title)
            }
            EventTracker.reportEvent("transform", viewModel.tabId, title = item.title, routeUrl = item.router)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeKingKongItemHolder {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.item_king_kong, parent, false)
        return HomeKingKongItemHolder(inflate)
    }


    override fun getItemCount(): Int {
        return kingKongModules.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every card shares one view type.
        return 27
    }

    inner class HomeKingKongItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: ConstraintLayout = itemView.findViewById(R.id.king_kong_root)
        val background: ImageView = itemView.findViewById(R.id.iv_king_kong_bg)
        val title: TextView = itemView.findViewById(R.id.tv_king_kong_title)
    }
}
