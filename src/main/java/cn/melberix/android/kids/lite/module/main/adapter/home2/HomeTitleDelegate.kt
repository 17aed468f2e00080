/*
 * Renders a one-row section header for a home module: the module title plus, when module.more is
 * present, a "more" icon and label. A click on these plays a sound, routes to more.router and
 * sends a tracking event chosen by titleType. titleType also serves as the item's view type, so
 * headers built with different types report different view types. The grid helper given at
 * construction positions the single row.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home2

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.module.main.data.Module
import cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper

class HomeTitleDelegate(
    private val mContext: Context,
    private val mViewModel: ConfigViewModel,
    private val gridLayoutHelper: GridLayoutHelper,
    private val module: Module,
    private val titleType: Int,
) : DelegateAdapter.Adapter<HomeTitleDelegate.HomeTitleHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return gridLayoutHelper
    }

    /**
     * Types 17, 18 and 19 send the same element event with "3" and position "0", while 23 sends a
     * typed "normal_video" event; any other titleType sends nothing.
     */
    private fun reportMoreClick(){
        when (titleType) {
            17 -> {
                EventTracker.sendElementModule(mViewModel.tabId, "3",module.title,
                router = module.more?.router, position = "0")
            }
            18 -> {
                EventTracker.sendElementModule(mViewModel.tabId, "3",module.title,
                    router = module.more?.router, position = "0")
            }
            19 -> {
                EventTracker.sendElementModule(mViewModel.tabId, "3",module.title,
                    router = module.more?.router, position = "0")
            }
            23 -> {
                EventTracker.sendTypedElementModule(
                    "normal_video",
                    mViewModel.tabId,module.title,
                    router = module.more?.router, position = "0")
            }
        }

    }

    override fun onBindViewHolder(holder: HomeTitleHolder, position: Int) {
        holder.titleText.text = module.title

        // When more is present, the listener, icon and label are all set; the run branch clears
        // all three, so a recycled header does not keep a click or label from a module that had
        // one.
        module.more?.let { more ->
            holder.moreClickView.setOnClickListener {
                SoundPoolManager.instanceLazy.playDefault(2131755011)
                // Unlike the video cards, no callback is passed to routeUrl, and the tracking call
                // runs right after it.
                routeUrl(it.context, more.router)
                reportMoreClick()
            }
            holder.moreIcon.visibility = View.VISIBLE
            holder.moreText.visibility = View.VISIBLE
            holder.moreText.text = more.text
        } ?: run {
            holder.moreClickView.setOnClickListener(null)
            holder.moreIcon.visibility = View.GONE
            holder.moreText.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        // Each delegate instance shows exactly one header row.
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is whatever titleType the caller supplied, the same value reportMoreClick
        // switches on.
        return titleType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeTitleHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.home2_title_layout, parent, false)
        return HomeTitleHolder(itemView)
    }

    inner class HomeTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.home2_title_text)
        val moreClickView: View = itemView.findViewById(R.id.more_click_view)
        val moreIcon: ImageView = itemView.findViewById(R.id.iv_item_home2_more_icon)
        val moreText: TextView = itemView.findViewById(R.id.tv_home2_item_view_more)
    }
}
