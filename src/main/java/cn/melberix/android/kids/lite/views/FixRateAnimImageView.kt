/*
 * Replays the frame animation of its drawable on a timer. Each attach creates a Timer that, after
 * 100 ms and then every 5 s, posts a stop and a restart of the animation to the UI thread.
 * startAnimation takes the current drawable only if it is an AnimationDrawable, and it schedules
 * one more start after a full pass.
 */
package cn.melberix.android.kids.lite.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import java.util.Timer
import java.util.TimerTask

/**
 * 以固定频率重新开始帧动画的ImageView
 */
class FixRateAnimImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private lateinit var timer: Timer
    private var animationDrawable: AnimationDrawable? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        timer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // The TimerTask runs on the Timer's own thread, so the restart is posted to
                    // the view's thread.
                    post {
                        // 重新开始动画
                        stopAnimation()
                        startAnimation()
                    }
                }
            }, 100, 5000)
        }
    }

    /**
     * 启动动画
     */
    fun startAnimation() {
        val anim = drawable as? AnimationDrawable
        animationDrawable = anim
        if (anim != null) {
            anim.start()
            // 计算动画播放总时长
            var duration: Long = 0
            val numberOfFrames = animationDrawable!!.numberOfFrames
            if (numberOfFrames >= 0) {
                for (i in 0 until numberOfFrames) {
                    duration += animationDrawable!!.getDuration(i).toLong()
                }
            }

            // 一轮播放结束后再次启动动画
            postDelayed({ anim.start() }, duration)
        }
    }

    /**
     * 停止动画
     */
    fun stopAnimation() {
        animationDrawable?.stop()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (animationDrawable != null) {
            animationDrawable!!.stop()
        }
        // A cancelled Timer cannot be rescheduled, so a new one is created on the next attach to
        // restart the periodic replay.
        timer.cancel()
    }

    override fun setImageResource(resId: Int) {
        // Stopping first halts the old drawable, and startAnimation then reads the newly set one.
        stopAnimation()
        super.setImageResource(resId)
        startAnimation()
    }
}
