/*
 * Image view that plays a looping frame animation from an array resource by posting one
 * main-thread Runnable per frame. startFrames loads the drawable ids, startAnimation clears
 * earlier posts and queues the first frame, and each shown frame queues the next one frameDuration
 * later. The chain runs until stopAnimation, detachment from the window or becoming GONE removes
 * the pending post.
 */
package com.melberix.interact_video.record.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class FrameImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var maxIndex: Int = 0//最大播放序号
    private var frameResIds: IntArray? = null//动画帧id
    private var frameDuration = 35L

    @SuppressLint("HandlerLeak")
    var mHandler: Handler = Handler(Looper.getMainLooper())
    private var pendingFrame: Runnable? = null

    private fun scheduleFrame(index: Int) {
        val runnable = Runnable { showFrame(this, index) }
        pendingFrame = runnable
        // The START_INDEX sentinel shows frame 0 at once; every later step waits frameDuration.
        val delay = if (index == START_INDEX) 0L else frameDuration
        mHandler.postDelayed(runnable, delay)
    }

    private fun showFrame(self: FrameImageView, index: Int) {
        try {
            self.setImageResource(self.frameResIds!![if (index == START_INDEX) 0 else index])
            // With 3 frames (maxIndex 2) the order is -1 showing frame 0, then 1, then 2, then 0,
            // 1, 2 again; reaching maxIndex wraps to index 0 rather than the sentinel, so later
            // loops keep the delay.
            if ((if (index == START_INDEX) 0 else index) >= self.maxIndex) {
                self.scheduleFrame(START_INDEX + 1)
            } else {
                val nextIndex = if (index == START_INDEX) index + 2 else index + 1
                self.scheduleFrame(nextIndex)
            }
        } catch (e: Exception) {
            // On any failure the next index is tried after frameDuration, wrapping to frame 0;
            // only a missing or empty frame array ends the loop.
            if (self.frameResIds?.isNotEmpty() == true) {
                self.scheduleFrame(if (index >= self.maxIndex) START_INDEX + 1 else index + 1)
            }
        }
    }

    fun startFrames(arrayId: Int, duration: Long) {
        try {
            val ta = context.resources.obtainTypedArray(arrayId)
            val len = ta.length()
            maxIndex = len - 1
            frameResIds = IntArray(len)
            if (len > 0) {
                for (i in 0 until len) {
                    frameResIds!![i] = ta.getResourceId(i, 0)
                }
            }
            ta.recycle()
            startAnimation(duration)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startAnimation(duration: Long) {
        frameDuration = duration
        // Clearing first keeps a single chain; a second chain would interleave with it and double
        // the frame rate.
        stopAnimation()
        scheduleFrame(START_INDEX)
    }

    fun stopAnimation() {
        // Removes everything posted through this Handler instance, so assigning a new mHandler
        // leaves frames already posted on the old one running.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only GONE stops the loop; INVISIBLE keeps posting, and nothing restarts the loop when
        // the view is shown again.
        if (visibility == View.GONE) {
            stopAnimation()
        }
    }

    companion object {
        /**
         * 初始化播放的序号
         */
        private const val START_INDEX = -1
    }
}
