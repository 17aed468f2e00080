/*
 * Binds a single lesson-status child row and decides what a tap on it does. convert picks a status
 * icon and a finish marker from an ImageItem2's isSelected, isVisible and isDone flags. onClick
 * uses isSelected and isVisible to show a toast, call the listener, or do nothing.
 */
package cn.melberix.android.kids.lite.module.course.adapter

import android.os.SystemClock
import android.view.View
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.course.model.ImageItem2
import cn.melberix.android.kids.lite.utils.ToastHelper
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CourseStatusProvider : BaseNodeProvider() {
    var listener: OnCourseClickListener? = null
    /**
     * Holds the elapsed time of the last accepted tap. Every row bound by this provider shares it,
     * so the throttle applies per provider, not per row.
     */
    private var lastClickTime = 0L

    interface OnCourseClickListener {
        fun onCourseClick(item: ImageItem2)
    }


    override val itemViewType: Int
        get() = 1002


    override val layoutId: Int
        get() = R.layout.module_course_lesson_child_item

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val statusItem = item as ImageItem2
        // Not selected gives the locked icon. Selected and visible gives the selected icon.
        // Selected but not visible gives the finished icon.
        val imageResource = if (statusItem.isSelected) (if (statusItem.isVisible) R.mipmap.ic_status_selected else R.mipmap.ic_status_finished) else R.mipmap.ic_status_locked
        helper.setImageResource(R.id.lesson_status, imageResource)
        // The mark is gone for items with isDone set and shown for all others.
        helper.setGone(R.id.status_child_mark, statusItem.isDone)
        helper.setBackgroundResource(R.id.status_child_end, if (statusItem.isDone) R.drawable.ic_lesson_finished else R.drawable.ic_lesson_now)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the 700 ms throttle. A
        // tap 500 ms after the last accepted one is dropped and does not reset the timer.
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < 700L) return
        lastClickTime = now
        run {
            val item = data as ImageItem2
            // Items that are both selected and visible fall through both branches, so the tap is
            // accepted but does nothing.
            if (!item.isSelected) {
                ToastHelper.showResToast(
                    R.string.course_click_tips
                )
            } else if (!item.isVisible) {
                listener?.onCourseClick(item)
            }
        }
    }
}
