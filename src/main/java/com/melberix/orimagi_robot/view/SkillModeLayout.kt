/*
 * Builds a tile with an image, a title and a BottomProgressBar from the inflated layout and the
 * ori_text, ori_select and ori_src attributes. A click stops the tile the parent last recorded
 * under ori_skill_mode_tag_id, records this tile there, and starts its 10-second progress. The
 * progress switches the motor on at start and off at end, and each frame steers the servo through
 * the caller's callback. Detaching stops both the progress and the motor.
 */
package com.melberix.orimagi_robot.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.orimagi_robot.BleLogger
import com.melberix.orimagi_robot.OrimagiBleController
import com.melberix.orimagi_robot.R
import cn.melberix.android.kids.lite.componentbase.view.FontTextView

class SkillModeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val ivMode: ImageView
    val tvTitle: FontTextView
    val progressBar: BottomProgressBar
    var title: String? = null
    var resId = -1
    var select = false
    var oriBleHelper: OrimagiBleController? = null
    var outlineCliped = false

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.ori_layout_skill_mode_child, this)
        background = context.getDrawable(R.drawable.ori_shape_circle_rect_f1f2ff)

        ivMode = root.findViewById(R.id.ori_skill_lottie)
        tvTitle = root.findViewById(R.id.ori_skill_title)
        progressBar = root.findViewById(R.id.ori_skill_progressbar)
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.ori_SkillModeLayout)
        title = ta.getString(R.styleable.ori_SkillModeLayout_ori_text)
        select = ta.getBoolean(R.styleable.ori_SkillModeLayout_ori_select, false)
        // A value of -1 marks a missing ori_src; only a real resource id is set on the image.
        resId = ta.getResourceId(R.styleable.ori_SkillModeLayout_ori_src, -1)
        ta.recycle()

        if (!TextUtils.isEmpty(title)) {
            setText(title!!)
        }

        // An unselected tile has its bar cleared; nothing here starts the bar for a selected tile.
        if (!select) {
            updateProgress(null, null, false)
        }

        if (resId != -1) {
            ivMode.setImageResource(resId)
        }
    }

    fun bindClickAction(
        ble: OrimagiBleController?,
        parent: ConstraintLayout?,
        callback: ((Float) -> Float),
        clickAction: (() -> Unit)?
    ) {
        oriBleHelper = ble
        setOnClickListener {
            // A tile clicked a second time is its own last layout, so its running progress is
            // cancelled before it restarts, which turns the motor off.
            var lastLayout = parent?.getTag(R.id.ori_skill_mode_tag_id) as? SkillModeLayout
            lastLayout?.updateProgress(null, null, false)

            parent?.setTag(R.id.ori_skill_mode_tag_id, this)
            //控制电机
            updateProgress(object : AnimatorListenerAdapter() {
                // Both start overloads switch the motor on, so the motor starts whichever one the
                // platform calls.
                override fun onAnimationStart(animation: Animator?, isReverse: Boolean) {
                    super.onAnimationStart(animation, isReverse)
                    oriBleHelper?.setMotor(true)
                }

                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    oriBleHelper?.setMotor(true)
                }

                // Also runs when the animation is cancelled, so stopping a tile's progress stops
                // the motor.
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    oriBleHelper?.setMotor(false)
                }
            }, object : ValueAnimator.AnimatorUpdateListener {
                var lastAngle = 0

                override fun onAnimationUpdate(animation: ValueAnimator?) {
                    animation?.let {
                        // The fraction is scaled to 0..10 and mapped by the callback. The result
                        // is truncated to whole degrees and sent only when it changes; because
                        // lastAngle starts at 0, a first angle of 0 is not sent. Example: fraction
                        // 0.35 passes 3.5, and a return of 42.7 sends 42.
                        val invokeMoveDeg = callback.invoke(10 * (it.animatedValue as Float))
                        val angle = invokeMoveDeg.toInt()
                        if (lastAngle != angle) {
                            BleLogger.logInfo("旋转的角度：$angle")
                            oriBleHelper?.setServoAngle(angle, null)
                            lastAngle = angle
                        }
                    }
                }
            }, true)

            // Runs right after the progress has started, on every click.
            clickAction?.invoke()
        }
    }

    fun cancelProgress() {
        progressBar.cancelAnimation()
    }

    fun updateProgress(
        animatorListener: AnimatorListenerAdapter?,
        updateListener: ValueAnimator.AnimatorUpdateListener?,
        start: Boolean
    ) {
        if (start) {
            progressBar.startAnimation(animatorListener, updateListener)
        } else {
            // Resets the bar's drawing to empty as well as cancelling its animator.
            progressBar.setSelect(false)
            cancelProgress()
        }
    }

    override fun onDetachedFromWindow() {
        cancelProgress()
        super.onDetachedFromWindow()
        // The motor is switched off here even if no animation was running.
        oriBleHelper?.setMotor(false)
    }

    fun setText(title: String) {
        tvTitle.text = title
    }
}
