/*
 * Renders a grid of sale course cards, one per SaleModule, for a vlayout DelegateAdapter. Each
 * bind loads the card image with Glide, tints the shadow image from the module's background
 * colour, fills title, description and price, and reports a feed visit. A tap plays a sound,
 * routes through the module's router and reports the click. Holders are recycled, so every bind
 * resets the tint and rewrites the position tag that the click listener reads back.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home2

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
import cn.melberix.android.kids.lite.module.main.data.SaleModule
import cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.isNotEmptyString
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.bumptech.glide.Glide

class HomeFormalClassDelegate(
    private val context: Context,
    val viewModel: ConfigViewModel,
    private val layoutHelper: GridLayoutHelper,
    val saleModules: List<SaleModule>
) : DelegateAdapter.Adapter<HomeFormalClassDelegate.HomeFormalClassHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    override fun onBindViewHolder(holder: HomeFormalClassHolder, position: Int) {

        val saleModule = saleModules[position]
        // The pad URL wins only when useSmallSpacing is on and padResourceUrl is non-empty;
        // otherwise resourceUrl is loaded, with ic_default_image shown until it arrives.
        Glide.with(context).load(
            if (viewModel.useSmallSpacing && saleModule.padResourceUrl.isNotEmptyString()) saleModule.padResourceUrl else saleModule.resourceUrl
        ).placeholder(R.mipmap.ic_default_image).into(holder.courseImage)

        // Color.parseColor throws on a string it cannot read. Catching it here lets the rest of
        // the row bind with the tint cleared. A null colour leaves the shadow untinted.
        holder.shadowImage.imageTintList = null
        // Clearing the tint first matters because holders are reused: a row with a null colour
        // would otherwise keep the tint of the row the holder showed before.
        try {
            val backgroundColour = saleModule.backgroundColour
            backgroundColour?.let {
                holder.shadowImage.imageTintList =
                    ColorStateList.valueOf(Color.parseColor(backgroundColour))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        holder.description.text = saleModule.describtion
        holder.title.text = saleModule.title
        // Only the discounted price is shown, as discountPrice after toInt() prefixed with the
        // yuan sign.
        val price = "¥${saleModule.discountPrice?.toInt()}"
        holder.nowPrice.text = price
        // Storing the position on the view lets the listener find the row's index at click time
        // from the tag.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener {
            val index = it.tag as Int
            SoundPoolManager.instance.playDefault(R.raw.card_nci_case_open)
            // routeUrl's callback receives a url, reported as a video entry with this tab and the
            // card's title; the homepage feed click is reported after routeUrl returns.
            routeUrl(it.context, saleModules[index].router) { url ->
                EventTracker.reportVideoEntry(viewModel.tabId, url, saleModule.title)
            }
            EventTracker.reportHomepageFeedClick(saleModule)
        }
        // Sent on every bind, so a card scrolled off and back on screen is reported again.
        EventTracker.reportHomepageFeedVisit(saleModule)
    }

    override fun getItemCount(): Int {
        return saleModules.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeFormalClassHolder {
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.home_formal_class_item_layout, parent, false)
        return HomeFormalClassHolder(inflate)
    }

    override fun getItemViewType(position: Int): Int {
        // Constant view type shared by every course card.
        return 5
    }

    inner class HomeFormalClassHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val courseImage: ImageView = itemView.findViewById(R.id.iv_formal_class)
        val shadowImage: ImageView = itemView.findViewById(R.id.iv_form_shadow)
        val description: TextView = itemView.findViewById(R.id.tv_course_des)
        val title: TextView = itemView.findViewById(R.id.tv_course_form_name)
        val nowPrice: TextView = itemView.findViewById(R.id.tv_course_now_price)
        private val originPrice: TextView = itemView.findViewById(R.id.tv_course_origin_price)
    }
}
