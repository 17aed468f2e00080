/*
 * Binds one home-list course card from a HomeCourseItemBean and handles a tap on it. bindItem
 * fills the title, the description, an original price drawn with strike-through, a discount price,
 * a cover shown only for purchased items, and two remote images. onItemClick hands the item's
 * router value to routeUrl. Inside the callback that routeUrl receives, it fills the shared
 * videoTrack and reports it through EventTracker.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home

import android.graphics.Paint
import android.view.View
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.common.ui.adapter.ItemDelegate
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerAdapter
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerViewHolder
import cn.melberix.android.kids.lite.databinding.ItemHomeInformalCourseBinding
import cn.melberix.android.kids.lite.module.main.data.HomeCourseItemBean
import cn.melberix.android.kids.lite.module.main.data.PlayVideoTrack
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.setTextOrEmpty

class InformalCourseDelegate : ItemDelegate() {

    /**
     * One tracking object per delegate, reused and overwritten on every click instead of a new one
     * per event.
     */
    private val videoTrack = PlayVideoTrack()

    override fun getLayoutResId(): Int = R.layout.item_home_informal_course

    override fun bindItem(adapter: MultiRecyclerAdapter, holder: MultiRecyclerViewHolder, position: Int) {
        val binding = holder.getBinding<ItemHomeInformalCourseBinding>()
        // The cast accepts null. A null item or a missing binding skips all binding, so a recycled
        // view keeps whatever it last showed.
        val item = adapter.getItem(position) as HomeCourseItemBean?
        if (item != null && binding != null) {
            val context = holder.itemView.context
            binding.tvItemHomeInformalCourseTitle.setTextOrEmpty(item.title)
            binding.tvItemHomeInformalCourseSubtitle.setTextOrEmpty(item.courseDescription)
            binding.titleText.text = context.getString(2131821900, item.originPrice)
            // ORs the strike-through bit into the existing paint flags, so the flags already set
            // on the view's paint are kept.
            binding.titleText.paint.flags = binding.titleText.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            binding.subtitleText.text = context.getString(2131821900, item.discountPrice)
            // INVISIBLE instead of GONE keeps the cover's space in the layout when the item is not
            // purchased.
            if (item.purchased) {
                binding.ivCover.visibility = View.VISIBLE
            } else {
                binding.ivCover.visibility = View.INVISIBLE
            }
            ImageLoader2.loadImageWithDrawables(binding.ivItemHomeInformalCourseTag, item.iconUrl, null, null)
            ImageLoader2.loadImageWithDrawables(binding.viewItemHomeInformalCourseBg, item.imageUrl, null, null)
        }
    }

    override fun onItemClick(adapter: MultiRecyclerAdapter, itemView: View, position: Int) {
        super.onItemClick(adapter, itemView, position)
        val item = adapter.getItem(position) as HomeCourseItemBean?
        if (item != null) {
            routeUrl(itemView.context, item.router) {
                // it is the value routeUrl passes to this callback; the title comes from the
                // clicked item captured here.
                videoTrack.video_url = it
                videoTrack.video_title = item.title
                EventTracker.reportPlayVideo(videoTrack)
            }
        }
    }
}
