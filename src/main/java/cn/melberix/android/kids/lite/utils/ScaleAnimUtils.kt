package cn.melberix.android.kids.lite.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.OvershootInterpolator

/**
 * Small scale animations that draw a child's eye to a view: a pulse (grows a little and back) and
 * a pop-in (from nothing to full size).
 */
object ScaleAnimUtils {

    private fun pulse(view: View, duration: Long): ObjectAnimator {
        val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.15f, 1f)
        val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.15f, 1f)
        return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).setDuration(duration)
    }

    /** One pulse of [duration] ms. */
    @JvmStatic
    fun playPulseAnimation(view: View, duration: Long) {
        pulse(view, duration).start()
    }

    /** One pulse of 600 ms, then [onEnd]. */
    @JvmStatic
    fun playPulseWithListener(view: View, onEnd: Runnable) {
        pulse(view, 600L).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd.run()
                }
            })
        }.start()
    }

    /** Makes [view] visible, grows it from nothing to full size, then runs [onEnd]. */
    @JvmStatic
    fun playScaleInAnimation(view: View, onEnd: Runnable) {
        view.scaleX = 0f
        view.scaleY = 0f
        view.visibility = View.VISIBLE
        view.animate().scaleX(1f).scaleY(1f).setDuration(400L)
            .setInterpolator(OvershootInterpolator())
            .withEndAction(onEnd)
            .start()
    }
}
