/*
 * Draws a bar the full height of the view that shrinks from both ends toward the center while a
 * 10-second linear animation runs from 0 to 1. startAnimation drives the animator, and each frame
 * stores the value in currentFraction and redraws. onDraw clips to a path built in onSizeChanged
 * that has rounded bottom corners. Cancelling, deselecting or detaching stops the animator.
 */
package com.melberix.orimagi_robot.view

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.melberix.orimagi_robot.R

@SuppressLint("ResourceAsColor")
class BottomProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    var path: Path? = Path()

    var paint: Paint? = Paint(Paint.ANTI_ALIAS_FLAG)
    var valueAnimator: ValueAnimator? = null
    private var strokeHeight: Int = 0
    private var strokeWidth: Int = 0
    var currentFraction: Float = 0f

    init {
        paint?.color = ContextCompat.getColor(context, R.color.ori_EE96F3)
        paint?.strokeCap = Paint.Cap.ROUND
    }


    /**
     * Forwards the frame to the caller's listener first, then stores the value and schedules a
     * redraw.
     */
    private fun dispatchAnimationUpdate(
        updateListener: ValueAnimator.AnimatorUpdateListener?, it: ValueAnimator
    ) {
        updateListener?.onAnimationUpdate(it)
        currentFraction = it.animatedValue as Float
        invalidate()
    }

    fun cancelAnimation() {
        valueAnimator?.cancel()
        valueAnimator = null
    }

    fun startAnimation(
        animatorListener: AnimatorListenerAdapter?,
        updateListener: ValueAnimator.AnimatorUpdateListener?
    ) {
        // A running animator is cancelled before restarting, which also fires its listeners' end
        // callbacks. An animator left over from a finished run is reused and started again from 0;
        // only cancelAnimation clears it, so that the next call builds a new one.
        if (valueAnimator?.isRunning == true) {
            valueAnimator?.cancel()
        }
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator!!.duration = 10 * 1000L
            valueAnimator!!.interpolator = LinearInterpolator()
        }
        valueAnimator!!.addUpdateListener {
            dispatchAnimationUpdate(updateListener, it)
        }
        valueAnimator!!.addListener(animatorListener)
        valueAnimator!!.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimation()
    }

    override fun onDraw(canvas: Canvas?) {
        // Fraction 0 is both the idle state and the reset state, so nothing is drawn.
        if (currentFraction == 0f) {
            return
        }
        if (canvas == null) {
            return
        }
        canvas.clipPath(path!!)
        strokeHeight = this.height
        strokeWidth = this.width
        paint!!.strokeWidth = strokeHeight.toFloat()
        var middle = strokeHeight * 1f / 2f

        //当前进度小于100%时绘制线
        if (currentFraction < 1) {
            var startX = (strokeWidth * currentFraction) / 2
            var endX = strokeWidth * (1 - (currentFraction) / 2)
            canvas.drawLine(
                startX,
                middle,
                endX,
                middle,
                paint!!
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) {
            // Radii go top-left, top-right, bottom-right, bottom-left, so only the bottom corners
            // are rounded; the rectangle starts h above the view, so its top edge lies outside the
            // view.
            val cornerRadius = context.resources.getDimension(R.dimen.dp_12) * 2
            val radii = floatArrayOf(
                0f, 0f,
                0f, 0f,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius
            )
            path?.reset()
            path?.addRoundRect(RectF(0f, -h.toFloat(), w.toFloat(), h.toFloat()), radii, Path.Direction.CW)
        }
    }

    fun setSelect(select: Boolean) {
        // Only a false argument has an effect: it stops the animation, returns the fraction to 0
        // and redraws the bar empty.
        if (!select) {
            cancelAnimation()
            currentFraction = 0f
            invalidate()
        }
    }
}
