/*
 * Binds one paid-course card in a home-screen list and opens its route on tap. bindItem sizes the
 * background image from the screen width and fills in the title and description. It shows the
 * discounted price beside the struck-through original price, loads the image and shows the icon
 * for purchased courses. onItemClick reads the same HomeCourseItemBean by position and hands its
 * router to routeUrl. It reports a video play through the shared playVideoTrack when routeUrl
 * calls back.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home

import android.graphics.Paint
import android.view.View
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.common.ui.adapter.ItemDelegate
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerAdapter
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerViewHolder
import cn.melberix.android.kids.lite.common.util.ScreenUtils
import cn.melberix.android.kids.lite.databinding.ItemHomeFormalCourseBinding
import cn.melberix.android.kids.lite.module.main.data.HomeCourseItemBean
import cn.melberix.android.kids.lite.module.main.data.PlayVideoTrack
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.common.util.DimenUtils
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.setTextOrEmpty

class FormalCourseDelegate : ItemDelegate() {

    /**
     * One instance per delegate, reused by every card it binds; each click overwrites its title
     * and URL before reporting, so nothing from an earlier click is kept.
     */
    private val playVideoTrack = PlayVideoTrack()

    override fun bindItem(
        adapter: MultiRecyclerAdapter,
        holder: MultiRecyclerViewHolder,
        position: Int,
    ) {

        val binding = holder.getBinding<ItemHomeFormalCourseBinding>()
        // A null item or null binding ends the bind, leaving the recycled views as they were.
        val data = adapter.getItem(position) as HomeCourseItemBean?
        if (data == null || binding == null) return


        val context = holder.itemView.context
        // The card width is the screen width less 20dp on each side; for example, a 1080px screen
        // at density 3 gives 1080 − 60 × 2 = 960px.
        val screenWidth = ScreenUtils.getScreenWidth(context) - DimenUtils.dp2px(context, 20f) * 2
        binding.ivItemHomeFormalCourseBg.layoutParams.width = screenWidth
        // The height keeps a fixed width-to-height ratio: 960 / 2.2635136 ≈ 424px after toInt
        // truncates.
        binding.ivItemHomeFormalCourseBg.layoutParams.height = (screenWidth / 2.2635136f).toInt()

        binding.tvItemHomeFormalCourseTitle.setTextOrEmpty(data.title)
        binding.tvItemHomeFormalCourseSubtitle.setTextOrEmpty(data.courseDescription)
        binding.subtitleText.text =
            context.getString(R.string.course_item_price, data.discountPrice)
        binding.titleText.text =
            context.getString(R.string.course_item_price, data.originPrice)
        // The original price is drawn crossed out next to the discounted price.
        binding.titleText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        ImageLoader2.loadImageWithResPlaceholder(
            binding.ivItemHomeFormalCourseBg, data.imageUrl,
            R.drawable.bg_default_vertical
        )

        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift between
        // purchased and unpurchased cards.
        if ((data.purchased)) {
            binding.ivIcon.visibility = View.VISIBLE
        } else {
            binding.ivIcon.visibility = View.INVISIBLE
        }
    }

    /**
     * 点击item的回调
     */
    override fun onItemClick(adapter: MultiRecyclerAdapter, itemView: View, position: Int) {
        super.onItemClick(adapter, itemView, position)
        val data = adapter.getItem(position) as HomeCourseItemBean?
        data?.run {
            // The lambda runs only when routeUrl calls it, and its argument becomes video_url.
            routeUrl(itemView.context, router) {
                playVideoTrack.video_title = title
                playVideoTrack.video_url = it
                EventTracker.reportPlayVideo(playVideoTrack)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_home_formal_course
    }
}
