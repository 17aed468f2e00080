/*
 * Binds a lesson row under a chapter and routes taps on it. bindLesson styles the row from
 * CourseItem2's finished and locked flags. When locked is true, it shows up to three stars: size
 * sets how many appear and index sets how many are filled. Otherwise it hides the stars and shows
 * a formatted time. onClick is guarded by a shared fast-click throttle; it forwards rows with
 * locked set to the listener and shows a toast with the same formatted time for the others.
 */
package cn.melberix.android.kids.lite.module.course.adapter

import android.view.View
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.getString2
import cn.melberix.android.kids.lite.module.course.model.CourseItem2
import cn.melberix.android.kids.lite.utils.ClickThrottle
import cn.melberix.android.kids.lite.utils.RelativeDateFormatter
import cn.melberix.android.kids.lite.utils.ToastHelper
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CourseLessonProvider : BaseNodeProvider() {
    /**
     * Receives taps on rows whose locked flag is true; while it is null, those taps are dropped.
     */
    var listener: OnLessonClickListener? = null

    interface OnLessonClickListener {
        fun onLessonClick(item: CourseItem2)
    }

    companion object {}

    override val itemViewType: Int
        get() = 1001
    override val layoutId: Int
        get() = R.layout.module_course_lesson_item

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // The node is cast unchecked, so only CourseItem2 nodes may carry view type 1001.
        bindLesson(helper, item as CourseItem2)
    }

    private fun bindLesson(helper: BaseViewHolder, item: CourseItem2) {
        // Both pieces of the text background follow finished: finished rows get the finished
        // drawable and the rest get the current-lesson drawable.
        val textColor = if (item.finished) R.drawable.ic_lesson_finished else R.drawable.ic_lesson_now
        val textBg = if (!item.finished) R.drawable.ic_lesson_now else R.drawable.ic_lesson_finished
        helper.setBackgroundResource(R.id.cousres_lesson_text, textColor)
        helper.setBackgroundResource(R.id.cousres_lesson_text_end, textBg)

        // Titles longer than 12 characters are cut to their first 12 characters plus "...". For
        // example, a 15-character name shows 12 characters and the ellipsis.
        val courseData = if (item.courseName.length > 12) item.courseName.substring(0, 12) + "..." else item.courseName
        helper.setText(R.id.course_lesson_title, courseData)
        // All four star views are shown only for rows with locked true. For those rows, the size
        // branch below then decides the first three again.
        helper.setVisible(R.id.course_lesson_star1, item.locked)
        helper.setVisible(R.id.course_lesson_star2, item.locked)
        helper.setVisible(R.id.course_lesson_star3, item.locked)
        helper.setVisible(R.id.course_lesson_star4, item.locked)

        // The time views are the inverse of the stars: they are visible only when locked is false.
        helper.setVisible(R.id.course_lesson_time, !item.locked)
        helper.setVisible(R.id.lesson_study_time, !item.locked)

        helper.setGone(R.id.course_lesson_lock, !item.finished)
        helper.setGone(R.id.course_lesson_lock, item.finished)
        if (!item.locked) {
            // The time text comes from updateTime through the same formatter call as the click
            // toast, so the row and the toast show the same value.
            helper.setText(R.id.course_lesson_time, RelativeDateFormatter.formatUnlockTime(item.updateTime, true))
        } else {
            // Stars are placed from the right, in the order star3, star2, star1, and index counts
            // the filled ones. For example, size 2 with index 1 hides star1, fills star2 and shows
            // star3 as a locked star.
            when (item.size) {
                1 -> {
                    helper.setVisible(R.id.course_lesson_star1, false)
                    helper.setVisible(R.id.course_lesson_star2, false)
                    helper.setVisible(R.id.course_lesson_star3, true)
                    // With a single star, any index of 1 or more fills it; 0 or a negative index
                    // leaves it locked.
                    if (item.index >= 1) {
                        helper.setImageResource(R.id.course_lesson_star3, R.mipmap.ic_lesson_star)
                    } else {
                        helper.setImageResource(R.id.course_lesson_star3, R.mipmap.ic_lesson_locked_star)
                    }
                }

                2 -> {
                    helper.setVisible(R.id.course_lesson_star1, false)
                    helper.setVisible(R.id.course_lesson_star2, true)
                    helper.setVisible(R.id.course_lesson_star3, true)
                    // Any index other than 1 or 2, such as 0 or 3, leaves both stars unfilled.
                    when (item.index) {
                        1 -> {
                            helper.setImageResource(R.id.course_lesson_star2, R.mipmap.ic_lesson_star)
                            helper.setImageResource(R.id.course_lesson_star3, R.mipmap.ic_lesson_locked_star)
                        }

                        2 -> {
                            helper.setImageResource(R.id.course_lesson_star2, R.mipmap.ic_lesson_star)
                            helper.setImageResource(R.id.course_lesson_star3, R.mipmap.ic_lesson_star)
                        }

                        else -> {
                            helper.setImageResource(R.id.course_lesson_star2, R.mipmap.ic_lesson_locked_star)
                            helper.setImageResource(R.id.course_lesson_star3, R.mipmap.ic_lesson_locked_star)
                        }
                    }
                }

                3 -> {
                    helper.setVisible(R.id.course_lesson_star1, true)
                    helper.setVisible(R.id.course_lesson_star2, true)
                    helper.setVisible(R.id.course_lesson_star3, true)
                    // Stars fill from star1 outward, so index 2 fills star1 and star2 and leaves
                    // star3 locked. Any index outside 1..3 leaves all three unfilled.
                    when (item.index) {
                        1 -> {
                            helper.setImageResource(R.id.course_lesson_star3, R.mipmap.ic_lesson_locked_star)
                            helper.setImageResource(R.id.course_lesson_star2, R.mipmap.ic_lesson_locked_star)
                            helper.setImageResource(R.id.course_lesson_star1, R.mipmap.ic_lesson_star)
                        }

                        2 -> {
                            helper.setImageResource(R.id.course_lesson_star3, R.mipmap.ic_lesson_locked_star)
                            helper.setImageResource(R.id.course_lesson_star2, R.mipmap.ic_lesson_star)
                            helper.setImageResource(R.id.course_lesson_star1, R.mipmap.ic_lesson_star)
                        }

                        3 -> {
                            helper.setImageResource(R.id.course_lesson_star1, R.mipmap.ic_lesson_star)
                            helper.setImageResource(R.id.course_lesson_star2, R.mipmap.ic_lesson_star)
                            helper.setImageResource(R.id.course_lesson_star3, R.mipmap.ic_lesson_star)
                        }

                        else -> {
                            helper.setImageResource(R.id.course_lesson_star3, R.mipmap.ic_lesson_locked_star)
                            helper.setImageResource(R.id.course_lesson_star2, R.mipmap.ic_lesson_locked_star)
                            helper.setImageResource(R.id.course_lesson_star1, R.mipmap.ic_lesson_locked_star)
                        }
                    }
                }

                else -> {
                    // Any size other than 1 to 3, including 0, hides the first three stars.
                    helper.setVisible(R.id.course_lesson_star1, false)
                    helper.setVisible(R.id.course_lesson_star2, false)
                    helper.setVisible(R.id.course_lesson_star3, false)
                }
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // Taps that ClickThrottle judges to come too soon after the previous one are ignored
        // before the item is even read.
        if (ClickThrottle.isFastClick()) {
            return
        }
        val item = data as CourseItem2
        // Rows with locked false only get a toast that puts the formatted time into the
        // study_module_tips text; the listener is not called for them.
        if (!item.locked) {
            val lockTime = RelativeDateFormatter.formatUnlockTime(item.updateTime, true)
            val string = String.format(getString2(R.string.study_module_tips), lockTime)
            ToastHelper.showToast(string)
        } else {
            listener?.onLessonClick(item)
        }
    }
}
