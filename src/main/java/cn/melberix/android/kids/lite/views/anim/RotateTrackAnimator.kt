/*
 * Moves a view at constant speed around a circle of the given radius while turning it along the
 * circle's tangent, and runs a Lottie animation in step when the view is one. The circle is
 * measured once in init, then an infinitely repeating linear ValueAnimator calls updateRotation on
 * each frame, and lifecycle events map to start, pause and stop.
 */
package cn.melberix.android.kids.lite.views.anim

import android.animation.ValueAnimator
import android.graphics.Path
import android.graphics.PathMeasure
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.airbnb.lottie.LottieAnimationView
import kotlin.math.atan2

/**
 * 视图沿以 radius 为半径的圆形轨迹匀速移动，并随切线方向旋转
 */
class RotateTrackAnimator(val view: View, private val radius: Float, val duration: Long) : LifecycleEventObserver {
    private val pathMeasure = PathMeasure()
    private var animator: ValueAnimator? = null
    private val position = FloatArray(2)
    private val tangent = FloatArray(2)

    init {
        with(pathMeasure) {
            val path = Path()
            // The circle is centred on the origin, so the translations set later move the view
            // around its own laid-out position.
            path.addCircle(0f, 0f, radius, Path.Direction.CW)
            setPath(path, false)
        }
    }

    /**
     * Play time recorded by stop and sought to on the next start; 0 means the next start begins
     * from the beginning.
     */
    private var savedPlayTime = 0L

    companion object {
        fun create(view: View, radius: Float, duration: Long = 8000): RotateTrackAnimator {
            return RotateTrackAnimator(view, radius, duration)
        }
    }

    private fun updateRotation(animation: ValueAnimator) {
        val fraction = animation.animatedFraction
        // The distance along the circle grows linearly with the fraction: fraction 0.25 on a
        // radius of 100 gives 0.25 × 2π × 100 ≈ 157.
        val dist = fraction * pathMeasure.length
        pathMeasure.getPosTan(dist, position, tangent)
        // Converts the tangent direction to degrees so the view faces its direction of travel; a
        // tangent of (0, 1) gives 90.
        val angle = atan2(tangent[1].toDouble(), tangent[0].toDouble()) * 180 / Math.PI
        view.rotation = angle.toFloat()
        view.translationX = position[0]
        view.translationY = position[1]
    }

    fun stop() {
        savedPlayTime = animator?.currentPlayTime ?: 0L
        animator?.cancel()
        (view as? LottieAnimationView)?.cancelAnimation()
    }

    fun pause() {
        animator?.pause()
        (view as? LottieAnimationView)?.pauseAnimation()
    }

    fun start() {
        val animator = animator
        if (animator != null) {
            // An existing animator is resumed if it is paused, or restarted from the saved time if
            // it has stopped; a running one is left alone.
            if (animator.isPaused) {
                animator.resume()
                (view as? LottieAnimationView)?.resumeAnimation()
            } else if (!animator.isRunning) {
                if (savedPlayTime != 0L) {
                    animator.currentPlayTime = savedPlayTime
                }
                animator.start()
                (view as? LottieAnimationView)?.playAnimation()
            }
            return
        }
        // The animated int value is never read, since only animatedFraction is used, so the 0 and
        // 1 endpoints do not affect the motion.
        this.animator = ValueAnimator.ofInt(0, 1).apply {
            this.duration = this@RotateTrackAnimator.duration
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { updateRotation(it) }
            start()
        }
        (view as? LottieAnimationView)?.playAnimation()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> pause()
            Lifecycle.Event.ON_RESUME -> start()
            Lifecycle.Event.ON_DESTROY -> stop()
            else -> {}
        }
    }
}
