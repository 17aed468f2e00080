/*
 * Lays out one vlayout grid cell per entry in the module's normalVideoModule list, each showing a
 * Glide-loaded cover and the entry's title. Tapping a cell's top layout plays a tap sound and
 * routes to the entry's router. It reports a video entry with the view model's tabId and the entry
 * title, and reports the click with the module title. The grid helper given at construction
 * decides how the cells are arranged.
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
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.module.main.data.Module
import cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel
import cn.melberix.android.kids.lite.routeUrl
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import im.zego.videocapture.R

/**
 * 常规视频
 */
class NormalVideoDelegate(
    private var mContext: Context,
    var mViewModel: ConfigViewModel,
    private var mLayoutHelper: GridLayoutHelper,
    var normalVideoModule: Module
) : DelegateAdapter.Adapter<NormalVideoDelegate.NormalVideoHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NormalVideoHolder {
        val itemView = LayoutInflater.from(mContext)
            .inflate(R.layout.normal_video_item_layout, parent, false)
        return NormalVideoHolder(itemView)
    }

    override fun getItemCount(): Int {
        return normalVideoModule.normalVideoModule.size
    }

    /**
     * Every cell returns the same fixed type, so all cells share one holder layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 12
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    /**
     * The listener captures this bind's bean and position. Each bind sets a new listener on the
     * recycled holder, so a reused cell does not report the entry it showed before.
     */
    override fun onBindViewHolder(holder: NormalVideoHolder, position: Int) {
        val normalVideoBean = normalVideoModule.normalVideoModule[position]

        holder.topLayout.setOnClickListener {
            SoundPoolManager.instance.playDefault(R.raw.tap_voice)
            routeUrl(it.context, normalVideoBean.router) { url ->
                EventTracker.reportVideoEntry(
                    mViewModel.tabId, url, normalVideoBean.title
                )
            }
            // The position is sent one-based, so the first video reports "1".
            EventTracker.reportModuleClick(
                "normal_video",
                mViewModel.tabId,
                normalVideoModule.title,
                router = normalVideoBean.router,
                position = (position + 1).toString()
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The error image is shown as the placeholder while the cover loads.
        Glide.with(mContext).load(normalVideoBean.resourceUrl)
            .placeholder(R.drawable.icon_module_error_image).into(holder.coverView)

        holder.titleView.text = normalVideoBean.title


    }

    inner class NormalVideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var topLayout: ConstraintLayout = itemView.findViewById(R.id.works_top_layout)
        var titleView: TextView = itemView.findViewById(R.id.tv_item_home_works_title)
        var coverView: ImageView = itemView.findViewById(R.id.iv_item_home_works_cover)
    }
}
