/*
 * Shows each open-course entry as an image and, on tap, routes to its target and reports
 * analytics. bindItem only loads the image. onItemClick looks the item up by position again and
 * calls routeUrl with a callback that fills the shared PlayVideoTrack and reports a video play. It
 * then reports a banner click with the position and router.
 */
package cn.melberix.android.kids.lite.module.main.adapter.opencourse

import android.view.View
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.common.ui.adapter.ItemDelegate
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerAdapter
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerViewHolder
import cn.melberix.android.kids.lite.databinding.ItemOpenCourseBinding
import cn.melberix.android.kids.lite.module.main.data.OpenCourseItemBean
import cn.melberix.android.kids.lite.module.main.data.PlayVideoTrack
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.ImageLoader2

/**
 * 特别课程-普通item
 */
class OpenCourseItemProvider : ItemDelegate() {

    /**
     * One instance serves every click on this delegate. Its title and URL are overwritten each
     * time, so a report carries the values from the latest callback.
     */
    private var playVideoTrack = PlayVideoTrack()

    override fun bindItem(adapter: MultiRecyclerAdapter, holder: MultiRecyclerViewHolder, position: Int) {
        val viewBinding = holder.getBinding<ItemOpenCourseBinding>()
        if (viewBinding != null) {
            val item = adapter.getItem(position) as OpenCourseItemBean?
            if (item != null) {
                // Loads the item image with a bundled placeholder drawable. Null items leave the
                // view as it was.
                ImageLoader2.loadImageWithResPlaceholder(viewBinding.ivItemOpenCourse, item.imageUrl, R.drawable.ic_open_course_placeholder)
            }
        }
    }

    override fun onItemClick(adapter: MultiRecyclerAdapter, itemView: View, position: Int) {
        // Runs the base click handling before the routing below.
        super.onItemClick(adapter, itemView, position)
        val item = adapter.getItem(position) as OpenCourseItemBean?
        if (item != null) {
            // The value passed to the callback is stored as the video URL. When, or whether, the
            // callback runs is up to routeUrl.
            routeUrl(itemView.context, item.router) {
                playVideoTrack.video_title = item.name
                playVideoTrack.video_url = it
                EventTracker.reportPlayVideo(playVideoTrack)
            }
            // Sent right after routeUrl returns, whether or not the callback has run yet.
            EventTracker.sendExploreBannerBanner(position, item.router)
        }
    }

    override fun getLayoutResId(): Int = R.layout.item_open_course
}
