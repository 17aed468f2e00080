/*
 * Lists course cards, one per SaleModule, as a section of a vlayout DelegateAdapter page. Each
 * bind stores the position in the item view's tag, picks the tablet or regular image, fills the
 * texts and shows either a purchased label or a discounted price. A tap reads the position back
 * from the tag, routes to that module and sends tracking events with the view model's tab id.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home2

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.module.main.data.SaleModule
import cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.isNotEmptyString
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper

class HomeNormalExperienceDelegate(private var mContext: Context, private var mViewModel: ConfigViewModel, private val mLayoutHelper: GridLayoutHelper, val saleData: List<SaleModule>) : DelegateAdapter.Adapter<HomeNormalExperienceDelegate.NormalExperienceHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    fun getViewModel(): ConfigViewModel {
        return mViewModel
    }

    override fun onBindViewHolder(holder: NormalExperienceHolder, position: Int) {
        // The tag carries the bound position to the click listener below, which casts it back to
        // Int.
        holder.itemView.tag = position
        // This local shadows the list property: later, this.saleData means the whole list, while
        // the bare name means this one module.
        val saleData = saleData[position]
        // Falls back to resourceUrl unless small spacing is on and the pad url is non-empty.
        val imageUrl = if (mViewModel.useSmallSpacing && saleData.padResourceUrl.isNotEmptyString()) { saleData.padResourceUrl } else { saleData.resourceUrl }
        ImageLoader2.loadImageWithResPlaceholder(holder.courseImage, imageUrl, R.drawable.img_home2_default_course)

        holder.courseName.text = saleData.title
        holder.courseDescription.text = saleData.describtion

        // Both branches set the visibility of both views, so a recycled holder never shows the
        // label and the price group together.
        if (saleData.purchased) {
            holder.buyStateText.visibility = View.VISIBLE
            holder.noBuyGroup.visibility = View.GONE
        } else {
            holder.noBuyGroup.visibility = View.VISIBLE
            holder.buyStateText.visibility = View.GONE

            val nowPriceText = "¥" + saleData.discountPrice?.toInt()
            holder.noBuyNowPriceText.text = nowPriceText
        }

        // A new listener is set on each bind, so the tag and the captured module both belong to
        // the latest bound position. The routeUrl callback reports the url it is given as a video
        // entry.
        holder.itemView.setOnClickListener {
            val index = it.tag as Int
            SoundPoolManager.getInstanceLazy().playDefault(R.raw.sfx_comon_button)
            routeUrl(it.context, this.saleData[index].router){routeUrl -> EventTracker.reportVideoEntry(mViewModel.tabId, routeUrl, this.saleData[index].title)}
            EventTracker.sendBuyCourse(mViewModel.tabId, saleData.attribute.toString(), saleData.packageId, saleData.termId,saleData.contentType.toString(),saleData.router)
        }
    }

    /**
     * An empty list yields no items, so onBindViewHolder is never called for this section.
     */
    override fun getItemCount(): Int = saleData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NormalExperienceHolder {
        return NormalExperienceHolder(LayoutInflater.from(mContext).inflate(R.layout.home_normal_experience_item_layout, parent, false))
    }

    override fun getItemViewType(position: Int): Int {
        return 15
    }

    inner class NormalExperienceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val courseImage: ImageView = itemView.findViewById(R.id.iv_course_des)
        val courseName: TextView = itemView.findViewById(R.id.tv_course_name)
        val courseDescription: TextView = itemView.findViewById(R.id.tv_course_des)
        val noBuyGroup: Group = itemView.findViewById(R.id.inform_no_buy_group)
        val buyStateText: TextView = itemView.findViewById(R.id.tv_course_buy_state)
        val noBuyNowPriceText: TextView = itemView.findViewById(R.id.tv_no_buy_now_price)
    }
}
