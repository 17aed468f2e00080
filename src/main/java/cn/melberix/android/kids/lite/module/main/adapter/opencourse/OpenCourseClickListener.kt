/*
 * Binds the top row of the open-course list and makes its title text open the create-center deep
 * link with forced login, recording each tap for analytics.
 */
package cn.melberix.android.kids.lite.module.main.adapter.opencourse

import im.zego.videocapture.R
import cn.melberix.android.kids.lite.common.ui.adapter.ItemDelegate
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerAdapter
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerViewHolder
import cn.melberix.android.kids.lite.databinding.ItemOpenCourseTopBinding
import cn.melberix.android.kids.lite.module.main.viewmodel.OpenCourseViewModel
import cn.melberix.android.kids.lite.routeUrl
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * 特别课程-顶部item
 */
class OpenCourseClickListener(private var viewModel: OpenCourseViewModel) : ItemDelegate() {

    override fun bindItem(adapter: MultiRecyclerAdapter, holder: MultiRecyclerViewHolder, position: Int) {
        val viewBinding = holder.getBinding<ItemOpenCourseTopBinding>()
        // If the holder lacks this binding, the title gets no click listener.
        if (viewBinding != null) {
            viewBinding.titleText.setOnClickListener {
                // The URL is fixed and does not depend on the position or item data. Each bind
                // replaces the previous listener.
                routeUrl(it.context, "melberix://rocket/create_center?forcelogin=true")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.item_open_course_top
}
