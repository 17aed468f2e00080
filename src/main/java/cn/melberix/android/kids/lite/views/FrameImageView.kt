package cn.melberix.android.kids.lite.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * 拥有播放帧动画功能的ImageView
 */
class FrameImageView : AppCompatImageView {
    /**
     * Runs on the main looper, so every frame's setImageResource happens on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    var mHandler: Handler = Handler(Looper.getMainLooper())
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * 帧动画的资源ID数组
     */
    private var frameResIds: IntArray? = null
    private var frameRunnable: Runnable? = null
    private var frameDelay: Long = 35 // the number milliseconds delay between each frame
    private var lastFrameIndex = 0
    /**
     * Index -1 marks the first frame after a start: it shows with no delay, and every later frame
     * waits frameDelay ms.
     */
    private fun scheduleFrame(frameIndex: Int) {
        // Only the latest runnable is kept here; stopAnimation clears the handler's whole queue
        // rather than relying on this field.
        frameRunnable = Runnable { showFrame(this, frameIndex) }
        val delay: Long = if (frameIndex == -1) {
            0
        } else {
            frameDelay
        }
        mHandler.postDelayed(frameRunnable!!, delay)
    }

    /**
     * Each shown frame posts the next one, so exactly one callback is pending while playing. With
     * 10 frames (lastFrameIndex 9) the order is -1 (drawn as 0), 1, 2, …, 9, 0, 1, … and it loops
     * until stopped.
     */
    private fun showFrame(frameAnimationImageView: FrameImageView, frameIndex: Int) {
        try {
            // set the frame to image resource
            frameAnimationImageView.setImageResource(
                frameResIds!![if (frameIndex == -1) 0 else frameIndex]
            )
            if (frameIndex >= lastFrameIndex) {
                scheduleFrame(0)
            } else {
                // -1 has already drawn frame 0, so it continues at 1 rather than 0.
                scheduleFrame(if (frameIndex == -1) frameIndex + 2 else frameIndex + 1)
            }
        } catch (e: Exception) {
            // A frame that throws is skipped and the next index is tried, wrapping to 0 after the
            // last frame; nothing is posted while no frames are loaded.
            if (frameResIds?.isNotEmpty() == true) {
                scheduleFrame(if (frameIndex >= lastFrameIndex) 0 else frameIndex + 1)
            }
        }
    }


    /**
     * the method loads the frame resource ids from an array resource and starts the animation.
     *
     * @param frameArrayResId the array id of the frames drawable resources.
     * @param delay           the delay time between each frame of the animation.
     */
    fun loadFrames(frameArrayResId: Int, delay: Long) {
        try {
            val typedArray = context.resources
                .obtainTypedArray(frameArrayResId)
            // The last valid index, for example 9 for a 10-entry array; showFrame wraps to 0 once
            // this is reached.
            lastFrameIndex = typedArray.length() - 1
            frameResIds = IntArray(typedArray.length())
            for (i in 0 until typedArray.length()) {
                frameResIds!![i] = typedArray.getResourceId(i, 0)
            }
            // Recycled before playback starts, since only the copied IDs are read afterwards.
            typedArray.recycle()
            startAnimation(delay)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * the method that starts the animation of loaded frames.
     *
     * @param delay the delay time between each frame of the animation.
     */
    fun startAnimation(delay: Long) {
        frameDelay = delay
        // Stopping first keeps a restart from leaving two chains posting frames at once.
        stopAnimation()
        scheduleFrame(-1)
    }

    /**
     * the method that stops the animation of loaded frames.
     */
    fun stopAnimation() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops posting once the view leaves the window, so the main looper no longer holds
        // runnables that point at it.
        stopAnimation()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only GONE stops playback; INVISIBLE keeps cycling. Becoming visible again does not
        // restart, so startAnimation has to be called again.
        if (visibility == View.GONE) {
            stopAnimation()
        }
    }
}
