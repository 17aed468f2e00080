/*
 * Places a marker image for each question on a SeekBar, with an answered or unanswered icon above
 * it, at a position proportional to the question's time within the total duration. addMarkers must
 * run first. It stores the SeekBar, the duration and two maps, one from question to marker and one
 * from question id to icon, which markAnswered and refreshMarkers read later. The views are added
 * as siblings of the SeekBar in its ConstraintLayout parent.
 */
package cn.melberix.android.kids.lite.views

import android.content.Context
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.module.course.model.Question
import im.zego.videocapture.R

class QuestionProgressBar {

    /**
     * Set on every addMarkers call, even one that adds nothing; refreshMarkers measures against
     * this bar.
     */
    lateinit var mSeekBar: SeekBar

    /**
     * Stays zero until addMarkers gets questions and a positive duration, and refreshMarkers does
     * nothing while it is zero.
     */
    private var totalDuration = 0L
    private var markerWidth = KidsApplicationLike.application!!
        .resources.getDimension(R.dimen.dp_6)
        .toInt()
    private var markerHeight = KidsApplicationLike.application!!
        .resources.getDimension(R.dimen.dp_6)
        .toInt()
    @DrawableRes
    private var markerDrawable = R.drawable.ic_course_progress_marker
    private var answerIconWidth = KidsApplicationLike.application!!
        .resources.getDimension(R.dimen.dp_18)
        .toInt()
    private var answerIconHeight = KidsApplicationLike.application!!
        .resources.getDimension(R.dimen.dp_18)
        .toInt()
    @DrawableRes
    private var answeredIcon = R.drawable.ic_course_answered
    @DrawableRes
    private var unansweredIcon = R.drawable.ic_course_unanswered
    /**
     * Keyed by the Question itself so refreshMarkers can read each question's time again.
     */
    private val questionMarkers = ArrayMap<Question, ImageView>()
    /**
     * Keyed by question id, so a repeated id keeps only the last icon, and that is the one
     * markAnswered updates.
     */
    private val answerIcons = ArrayMap<Long, ImageView>()

    fun addMarkers(context: Context, seekBar: SeekBar, questions: List<Question>?, totalDuration: Long) {
        this.mSeekBar = seekBar
        if (questions.isNullOrEmpty() || totalDuration <= 0L) {
            return
        }

        // The cast throws unless the SeekBar's direct parent is a ConstraintLayout.
        val parent = seekBar.parent as ConstraintLayout
        this.totalDuration = totalDuration

        for (question in questions) {
            if (question == null) continue

            val pointTime = question.pointTimeMill

            // Times below 0 or beyond totalDuration get neither a marker nor an icon.
            if (pointTime < 0 || pointTime > totalDuration) continue

            // 1. 添加题目标记
            // 1.1 设置距离 Seekbar 的宽度
            ImageView(context).run {
                val markerId = View.generateViewId()
                ConstraintLayout.LayoutParams(
                    markerWidth, markerHeight
                ).apply {
                    topToTop = seekBar.id
                    bottomToBottom = seekBar.id
                    startToStart = seekBar.id
                    // Uses the SeekBar's current width; before layout that width is 0, so every
                    // marker starts at the bar's start until refreshMarkers runs.
                    marginStart = markerX(
                        position = question.pointTimeMill,
                        duration = totalDuration,
                        seekbar = seekBar
                    )
                }.also { layoutParams ->
                    setImageResource(markerDrawable)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    id = markerId
                    parent.addView(this, layoutParams as ViewGroup.LayoutParams)
                    questionMarkers[question] = this
                }
            }

            // 2. 添加答题状态图标
            ImageView(context).run {
                val iconId = View.generateViewId()
                ConstraintLayout.LayoutParams(
                    answerIconWidth, answerIconHeight
                ).apply {
                    // Reads the marker stored in the block above, so the marker must be created
                    // before its icon.
                    bottomToTop = questionMarkers[question]!!.id

                    val bottomMargin = KidsApplicationLike.application!!
                        .resources.getDimension(R.dimen.dp_2)
                    this.bottomMargin = bottomMargin.toInt()

                    startToStart = questionMarkers[question]!!.id
                    endToEnd = questionMarkers[question]!!.id
                }.also {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageResource(
                        if (question.hadAnswer) answeredIcon
                        else unansweredIcon
                    )
                    id = iconId
                    answerIcons[question.id] = this
                    parent.addView(this, it as ViewGroup.LayoutParams)
                }
            }
        }
    }

    /**
     * 计算 marker 应该在 SeekBar 的位置
     */
    fun markerX(position: Long, duration: Long, seekbar: SeekBar): Int {
        // Integer math truncates to whole percent: position 30500 of 61000 gives 50, and a 400px
        // bar then gives 200; 999 of 1000 gives 99, not 99.9.
        val progress = position * 100 / duration
        return (seekbar.width * progress / 100).toInt()
    }

    fun markAnswered(questionId: Long) {
        // An unknown id is ignored.
        answerIcons[questionId]?.setImageResource(answeredIcon)
    }

    fun refreshMarkers() {
        if (questionMarkers.isNullOrEmpty() || totalDuration <= 0L) return

        questionMarkers.forEach { entry ->
            with(entry.value.layoutParams as ConstraintLayout.LayoutParams) {
                marginStart = markerX(
                    position = entry.key.pointTimeMill,
                    duration = totalDuration,
                    seekbar = mSeekBar
                )
                // Reassigning the params makes the marker lay out again with the new margin.
                entry.value.layoutParams = this
            }
        }
    }
}
