/*
 * Renders one promoted course card from a single SaleModule inside a vlayout DelegateAdapter page.
 * Binding picks the tablet or regular image, fills the title and description, tints the background
 * from the module's colour string, and shows either a purchased badge or a discounted price.
 * Tapping the main image plays a click sound, routes to the module's router target and sends
 * tracking events tagged with the view model's tab id.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home2

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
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

class HomeMainExperienceDelegate(private var mContext: Context, private var mViewModel: ConfigViewModel, private val mLayoutHelper: GridLayoutHelper, private val mainSaleModule: SaleModule) : DelegateAdapter.Adapter<HomeMainExperienceDelegate.MainExperienceHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    override fun onBindViewHolder(holder: MainExperienceHolder, position: Int) {
        // The pad image is used only when the view model asks for small spacing and padResourceUrl
        // is non-empty. For example, useSmallSpacing false falls back to resourceUrl, and so does
        // true with an empty pad url.
        val imageUrl = if (mViewModel.useSmallSpacing && mainSaleModule.padResourceUrl.isNotEmptyString()) { mainSaleModule.padResourceUrl } else { mainSaleModule.resourceUrl }
        ImageLoader2.loadImageWithResPlaceholder(holder.mainImage, imageUrl, R.drawable.img_experience_cover_default)
        holder.className.text = mainSaleModule.title
        holder.classDescription.text = mainSaleModule.describtion
        // 背景色
        holder.backgroundImage.imageTintList = null
        mainSaleModule.backgroundColour?.let {
            // Color.parseColor throws on a string it cannot read; the error is only logged and the
            // background stays untinted, as with a null colour.
            try {
                holder.backgroundImage.imageTintList = ColorStateList.valueOf(Color.parseColor(it))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Purchased cards show the buy group with its state image. Other cards hide that group and
        // show only the discounted price, converted with toInt and prefixed with a yuan sign.
        if (mainSaleModule.purchased) {
            holder.buyGroup.visibility = View.VISIBLE
            val resTag = R.drawable.img_buy_state_180
            holder.buyStateBackground.setImageResource(resTag)
        } else {
            holder.buyGroup.visibility = View.GONE
            val originPrice = "¥" + mainSaleModule.originPrice
            val nowPriceText = "¥" + mainSaleModule.discountPrice?.toInt()
            holder.nowPriceText.text = nowPriceText
        }

        // The listener is set again on every bind, replacing the previous one. The callback passed
        // to routeUrl receives a url and reports it as a video entry, and the buy-course event is
        // sent right after routeUrl is called.
        holder.mainImage.setOnClickListener {
            SoundPoolManager.getInstanceLazy().playDefault(R.raw.sfx_comon_button)
            routeUrl(it.context, mainSaleModule.router){url-> EventTracker.reportVideoEntry(mViewModel.tabId, url, mainSaleModule.title)}
            EventTracker.sendBuyCourse(mViewModel.tabId, mainSaleModule.attribute.toString(), mainSaleModule.packageId, mainSaleModule.termId,mainSaleModule.contentType.toString(),mainSaleModule.router)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainExperienceHolder {
        return MainExperienceHolder(LayoutInflater.from(mContext).inflate(R.layout.home_main_experience_item_layout, parent, false))
    }

    override fun getItemCount(): Int = 1

    override fun getItemViewType(position: Int): Int {
        return 14
    }

    fun getViewModel(): ConfigViewModel {
        return mViewModel
    }

    fun getSaleModule(): SaleModule {
        return mainSaleModule
    }

    /**
     * Looks up each child view once, when the holder is created, so binding only assigns values.
     */
    inner class MainExperienceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mainImage: ImageView = itemView.findViewById(R.id.iv_main_experience)
        val className: TextView = itemView.findViewById(R.id.tv_class_name)
        val classDescription: TextView = itemView.findViewById(R.id.tv_class_des)
        val backgroundImage: ImageView = itemView.findViewById(R.id.iv_main_bg)
        val buyStateBackground: ImageView = itemView.findViewById(R.id.iv_state_buy_bg)
        val buyGroup: Group = itemView.findViewById(R.id.buy_group)
        val nowPriceText: TextView = itemView.findViewById(R.id.main_now_price_text)
    }


}
