/*
 * Shows one card made of three image tiles, one on top and two below, taken from
 * irrModule.irregularCardModule, with a title and a "more" link. The vlayout DelegateAdapter
 * places it using the GridLayoutHelper passed in. Each tile loads its image with Glide and tints
 * its shadow from its own backgroundColour. A click on a tile or on "more" plays a click sound,
 * routes that entry's router, reports the returned URL under mViewModel.tabId, and then reports a
 * card click whose position is "0" for "more" and "1" to "3" for the tiles.
 */
package cn.melberix.android.kids.lite.module.main.adapter.expand2

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.module.main.data.Module
import cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.UrlClickReporter
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.bumptech.glide.Glide

/**
 * mContext is used for Glide requests and inflation; mViewModel is only read for tabId, and only
 * when a click happens.
 */
class IrregularCardDelegate(
        private var mContext: Context,
        var mViewModel: ConfigViewModel,
        private var mLayoutHelper: GridLayoutHelper,
        var irrModule: Module
) : DelegateAdapter.Adapter<IrregularCardDelegate.IrregularCardHolder>() {

    /**
     * The layout helper comes from the caller, so where this card sits and how it spans is decided
     * outside this class.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = mLayoutHelper

    override fun onBindViewHolder(holder: IrregularCardHolder, position: Int) {
        // Indices 0, 1 and 2 are read directly, so the list needs at least three entries; a
        // shorter list throws IndexOutOfBoundsException, and any entries after the third are never
        // shown.
        irrModule.irregularCardModule.let { list ->
            val topIrr = list[0]
            val leftBottomIrr = list[1]
            val rightBottomIrr = list[2]

            // The top tile uses placeholder 12 while both bottom tiles use placeholder 9.
            Glide.with(mContext).load(topIrr.resourceUrl)
                    .placeholder(R.drawable.img_placeholder_12)
                    .into(holder.topIrr)
            Glide.with(mContext).load(leftBottomIrr.resourceUrl)
                    .placeholder(R.drawable.img_placeholder_9)
                    .into(holder.bottomLeftIrr)
            Glide.with(mContext).load(rightBottomIrr.resourceUrl)
                    .placeholder(R.drawable.img_placeholder_9)
                    .into(holder.bottomRightIrr)

            // more may be null: the link text is then set to null, and the click still runs with a
            // null router.
            val more = irrModule.more

            // The listener reads mViewModel.tabId when the click happens, not when the holder is
            // bound.
            holder.moreClickView.setOnClickListener { v ->
                SoundPoolManager.getInstanceLazy().playDefault(R.raw.click)
                // The lambda gets the URL back from routeUrl and reports it against the current
                // tab.
                routeUrl(v.context, more?.router) { url ->
                    UrlClickReporter.reportTabUrlClick(mViewModel.tabId, url)
                }
                EventTracker.reportCardClick(
                    "irregular_card",
                    mViewModel.tabId,
                    title = irrModule.title,
                    router = more?.router,
                    position = "0"
                )
            }
            // Both views are made visible on every bind, even when more is null.
            holder.moreIcon.visibility = View.VISIBLE
            holder.moreText.visibility = View.VISIBLE
            holder.moreText.text = more?.text

            holder.title2.text = irrModule.title

            // Color.parseColor throws IllegalArgumentException on an unparseable string. With a
            // single try, a bad top colour also skips tinting both bottom shadows. The click
            // listeners are set after the catch, so they are still attached. A null colour leaves
            // that shadow untinted.
            holder.topShadow.imageTintList = null
            // Clearing all three tints before the try matters because holders are reused:
            // otherwise a tint from an earlier bind would stay when a colour is null or fails to
            // parse.
            holder.bottomLeftShadow.imageTintList = null
            holder.bottomRightShadow.imageTintList = null
            try {
                topIrr.backgroundColour?.let {
                    // ColorStateList.valueOf applies one colour to every state; for example,
                    // "#FF8800" tints the shadow orange whether it is pressed or not.
                    holder.topShadow.imageTintList = ColorStateList.valueOf(Color.parseColor(it))
                }

                leftBottomIrr.backgroundColour?.let {
                    holder.bottomLeftShadow.imageTintList = ColorStateList.valueOf(Color.parseColor(it))
                }

                rightBottomIrr.backgroundColour?.let {
                    holder.bottomRightShadow.imageTintList = ColorStateList.valueOf(Color.parseColor(it))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Each tile listener captures the tile object from this bind, so a rebind replaces it
            // with a listener for the new data.
            holder.topIrr.setOnClickListener { v ->
                SoundPoolManager.getInstanceLazy().playDefault(R.raw.click)
                routeUrl(v.context, topIrr.router) { url ->
                    UrlClickReporter.reportTabUrlClick(mViewModel.tabId, url)
                }
                EventTracker.reportCardClick(
                    "irregular_card",
                    mViewModel.tabId,
                    title = irrModule.title,
                    router = topIrr.router,
                    position = "1"
                )
            }

            holder.bottomLeftIrr.setOnClickListener { v ->
                SoundPoolManager.getInstanceLazy().playDefault(R.raw.click)
                routeUrl(v.context, leftBottomIrr.router) { url ->
                    UrlClickReporter.reportTabUrlClick(mViewModel.tabId, url)
                }
                EventTracker.reportCardClick(
                    "irregular_card",
                    mViewModel.tabId,
                    title = irrModule.title,
                    router = leftBottomIrr.router,
                    position = "2"
                )
            }

            holder.bottomRightIrr.setOnClickListener { v ->
                SoundPoolManager.getInstanceLazy().playDefault(R.raw.click)
                routeUrl(v.context, rightBottomIrr.router) { url ->
                    UrlClickReporter.reportTabUrlClick(mViewModel.tabId, url)
                }
                EventTracker.reportCardClick(
                    "irregular_card",
                    mViewModel.tabId,
                    title = irrModule.title,
                    router = rightBottomIrr.router,
                    position = "3"
                )
            }
        }
    }

    /**
     * Inflating with attachToRoot false leaves attaching the view to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IrregularCardHolder {
        return IrregularCardHolder(
                LayoutInflater.from(mContext).inflate(R.layout.expand_irr_item_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // There is always exactly one item, however many tiles the module has.
        return 1
    }

    inner class IrregularCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var topIrr: ImageView = itemView.findViewById(R.id.iv_top_irr)
        var bottomLeftIrr: ImageView = itemView.findViewById(R.id.iv_irr_bottom_left)
        var bottomRightIrr: ImageView = itemView.findViewById(R.id.iv_irr_bottom_right)
        var moreClickView: View = itemView.findViewById(R.id.more_click_view)
        var moreIcon: ImageView = itemView.findViewById(R.id.iv_item_home2_more_icon)
        var moreText: TextView = itemView.findViewById(R.id.tv_home2_item_view_more)
        var title2: TextView = itemView.findViewById(R.id.home2_title_text)
        var topShadow: ImageView = itemView.findViewById(R.id.iv_top_shadow)
        var bottomLeftShadow: ImageView = itemView.findViewById(R.id.iv_irr_bottom_left_shadow)
        var bottomRightShadow: ImageView = itemView.findViewById(R.id.iv_irr_bottom_right_shadow)
    }

    /**
     * Every position returns type 11, and onCreateViewHolder ignores viewType anyway.
     */
    override fun getItemViewType(position: Int): Int = 11
}
