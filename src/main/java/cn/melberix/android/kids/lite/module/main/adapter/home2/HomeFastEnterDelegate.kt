/*
 * Shows a grid of quick-entry icons, one per GuideModule in the list given at construction, inside
 * a vlayout DelegateAdapter. Binding picks an image URL from the item and the view model's
 * useSmallSpacing flag, then loads it through ImageLoader2 with a fixed placeholder. Tapping an
 * icon plays a sound, routes to the item's router and sends tracking events tagged with
 * viewModel.tabId. Both getItemCount and binding read guideModules directly, so positions are
 * valid only while that list keeps its size.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.module.main.data.GuideModule
import cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.isNotEmptyString
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper

class HomeFastEnterDelegate(
    private val context: Context,
    val viewModel: ConfigViewModel,
    private val layoutHelper: GridLayoutHelper,
    private val guideModules: List<GuideModule>
) :
    DelegateAdapter.Adapter<HomeFastEnterDelegate.HomeFastEnterHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    override fun onBindViewHolder(holder: HomeFastEnterHolder, position: Int) {
        val item = guideModules[position]
        // The pad URL is used only when useSmallSpacing is set and padResourceUrl is non-empty;
        // for example useSmallSpacing true with an empty pad URL still loads resourceUrl.
        ImageLoader2.loadImageWithResPlaceholder(
            holder.icon,
            if (viewModel.useSmallSpacing && item.padResourceUrl.isNotEmptyString()) item.padResourceUrl else item.resourceUrl,
            R.mipmap.pic_quick_enter_icon
        )
        // The listener is replaced on every bind and captures this item, so a recycled holder
        // routes for the row it currently shows.
        holder.icon.setOnClickListener {
            SoundPoolManager.instance.playDefault(R.raw.card_nci_case_open)
            // routeUrl hands its callback a url, which feeds the fast-enter click report; the
            // quick_entrance event below is sent once routeUrl returns and carries the raw router
            // string instead.
            routeUrl(it.context, item.router) { url ->
                EventTracker.reportFastEnterClick(viewModel.tabId, url)
            }
            EventTracker.reportEvent(
                "quick_entrance",
                viewModel.tabId,
                routeUrl = item.router
            )
        }
    }

    override fun getItemCount(): Int {
        return guideModules.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeFastEnterHolder {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.home_fast_enter_item_layout, parent, false)
        return HomeFastEnterHolder(inflate)
    }

    override fun getItemViewType(position: Int): Int {
        // One shared view type for every quick-entry icon.
        return 2
    }

    inner class HomeFastEnterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_fast_enter)
    }
}
