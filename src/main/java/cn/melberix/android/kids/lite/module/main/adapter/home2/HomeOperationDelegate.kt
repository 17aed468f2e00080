/*
 * Shows the card images of one Module as a section of a vlayout DelegateAdapter page, one item for
 * each entry in its cardModule list. Binding loads the tablet or regular image for the entry. A
 * tap routes to that entry's router target and sends an operation-click event naming the module's
 * title and the entry's rank.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home2

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.module.main.data.CardModule
import cn.melberix.android.kids.lite.module.main.data.Module
import cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.isNotEmptyString
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper

class HomeOperationDelegate(private var mContext: Context, private var mViewModel: ConfigViewModel, private var mLayoutHelper: GridLayoutHelper, private var cardModule: Module) : DelegateAdapter.Adapter<HomeOperationDelegate.HomeOperationHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    override fun onBindViewHolder(holder: HomeOperationHolder, position: Int) {
        // The lambda captures the bound position and looks the entry up again when tapped.
        // entranceRank is 1-based, so position 0 is sent as "1".
        holder.operationImage.setOnClickListener {
            SoundPoolManager.getInstanceLazy().playDefault(R.raw.sfx_comon_button)
            val routerJump = cardModule.cardModule[position].router
            routeUrl(it.context, routerJump){routeUrl -> EventTracker.reportVideoEntry(mViewModel.tabId, routeUrl)}
            EventTracker.sendOperationClick(tabName = mViewModel.tabId, bannerType="1" , homenEntranceTitle=cardModule.title, routerJump = routerJump,entranceRank=(position + 1).toString())
        }

        val operationModule = cardModule.cardModule[position]
        // Uses the pad image only when small spacing is on and padResourceUrl is non-empty;
        // otherwise uses resourceUrl.
        val imageUrl = if (mViewModel.useSmallSpacing && operationModule.padResourceUrl.isNotEmptyString()) { operationModule.padResourceUrl } else { operationModule.resourceUrl }

        ImageLoader2.loadImageWithResPlaceholder(holder.operationImage, imageUrl, R.drawable.img_home2_default_card_module)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeOperationHolder {
        return HomeOperationHolder(LayoutInflater.from(mContext).inflate(R.layout.home_operation_item_layout, parent, false))
    }

    /**
     * The item count follows the nested cardModule list, so positions 0 to size minus one are
     * bound, each one indexing that list.
     */
    override fun getItemCount(): Int = cardModule.cardModule.size

    override fun getItemViewType(position: Int): Int {
        return 6
    }

    /**
     * Exposes the module given to the constructor to callers outside the delegate.
     */
    fun getCardModule2(): Module {
        return cardModule
    }

    /**
     * Exposes the view model given to the constructor to callers outside the delegate.
     */
    fun getViewModel(): ConfigViewModel {
        return mViewModel
    }

    inner class HomeOperationHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val operationImage: ImageView = itemView.findViewById(R.id.iv_operation)
    }
}
