/*
 * Shows a video in a small overlay window. At construction it inflates the layout, sizes the video
 * view to the real screen, rounds the video's corners, and paints a tinted background that
 * swallows taps. play() gives a VideoPlayerBean's URL to the CMStdVideoView and routes the
 * player's completion and error callbacks to the bean. play() also wires the close button, which
 * stops playback and reports the video's match info to onDismissListener. The player is released
 * when the view leaves the window.
 */
package com.melberix.orimagi_robot.view

import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import cn.melberix.mediaplayer.CMMediaExo
import cn.melberix.mediaplayer.CMStdVideoView
import cn.melberix.mediaplayer.VideoMatchInfo
import cn.melberix.mediaplayer.VideoSource
import cn.melberix.mediaplayer.listener.OnStaticsListener
import cn.melberix.mediaplayer.listener.VideoPlayListener
import com.melberix.orimagi_robot.R
import com.melberix.orimagi_robot.media.VideoPlayerBean

/**
 * 小窗播放控件
 */
class VideoViewInSmallWindow @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Called only from the close button set up in play(), and only when the video view's
     * videoMatchInfo is non-null.
     */
    var onDismissListener: OnDismissListener? = null

    /**
     * Nullable, but init assigns it and dereferences it with !!, so the layout must contain
     * ori_std_video_view_small.
     */
    var stdVideo: CMStdVideoView? = null
    var ivClose: ImageView

    init {
        inflate(context, R.layout.ori_video_in_samll_window, this)
        ivClose = findViewById(R.id.ori_iv_close)
        stdVideo = findViewById(R.id.ori_std_video_view_small)

        // 消费点击事件，避免穿透到下层视图
        setOnClickListener {

        }

        adjustVideoSize(this)

        // Returns a rounded rectangle the size of the view with radius dp_20; clipToOutline below
        // makes the video content clip to it.
        val outLine = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val rect = Rect()
                rect.set(0, 0, view.width, view.height)
                // The outline is in view-local coordinates: the view's own width and height at
                // the origin.
                val selfRect = Rect(0, 0, rect.right - rect.left - 0, rect.bottom - rect.top - 0)
                outline.setRoundRect(selfRect, resources.getDimension(R.dimen.dp_20))
            }
        }
        stdVideo!!.outlineProvider = outLine
        stdVideo!!.clipToOutline = true

        setBackgroundColor(ContextCompat.getColor(context, R.color.ori_70000000))
    }

    /**
     * 调整视频比例
     */
    fun adjustVideoSize(rootView: ConstraintLayout) {
        // The context must be an AppCompatActivity or this cast throws ClassCastException;
        // getRealMetrics gives the full display size.
        val dm = DisplayMetrics()
        (context as AppCompatActivity).windowManager.defaultDisplay.getRealMetrics(
            dm
        )
        val screenWidth = dm.widthPixels
        val screenHeight = dm.heightPixels
        val reelsVerticalModeMaxWidth =
            screenWidth - 2 * resources.getDimension(R.dimen.dp_30)
        val reelsVerticalModeMaxHeight =
            screenHeight - 2 * resources.getDimension(R.dimen.dp_30)
        // Example with a 60px margin: on a 2400x1080 screen, maxW is 2280 and maxH is 960; 9/16 of
        // 2280 is 1282.5, which exceeds 960, so height is fixed at 960. On a 1080x2400 screen,
        // maxW is 960; 9/16 of 960 is 540, which is below 2280, so width is fixed at 960 instead.
        if (9.0f / 16.0f * reelsVerticalModeMaxWidth > reelsVerticalModeMaxHeight) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootView)
            constraintSet.constrainHeight(
                R.id.ori_std_video_view_small,
                reelsVerticalModeMaxHeight.toInt()
            )
            // In ConstraintSet, 0 means match-constraint, so the free dimension comes from the
            // layout's own constraints.
            constraintSet.constrainWidth(R.id.ori_std_video_view_small, 0)
            constraintSet.applyTo(rootView)
        } else {
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootView)
            constraintSet.constrainWidth(
                R.id.ori_std_video_view_small,
                reelsVerticalModeMaxWidth.toInt()
            )
            constraintSet.constrainHeight(R.id.ori_std_video_view_small, 0)
            constraintSet.applyTo(rootView)
        }
    }

    fun pause() {
        stdVideo?.pause()
    }

    fun stop() {
        stdVideo?.start()
        stdVideo?.setDismissControlViewStatus(View.INVISIBLE)
    }

    /**
     * 播放视频
     */
    fun play(videoPlayerBean: VideoPlayerBean, staticsListener: OnStaticsListener? = null) {
        val videoUrl = videoPlayerBean.videoUrl
        val onComplete = videoPlayerBean.onComplete
        val onClose = videoPlayerBean.onClose
        val onError = videoPlayerBean.onError

        val mediaInfo = VideoSource(videoUrl)
        mediaInfo.force = false
        stdVideo?.apply {
            onPlaySource(mediaInfo, 0, CMMediaExo::class.java)
            togglePlayback()
            setDismissControlViewStatus(View.INVISIBLE)
            setOnVideoPlayListener(object : VideoPlayListener() {
                // Each play() call creates a new listener, so this one-shot flag starts false
                // again for every video.
                private var needSetControlVisibility = false
                override fun onComplete() {
                    onComplete.invoke()
                }

                override fun onError(what: Int, extra: Int) {
                    onError()
                }

                override fun onInfo(nofityCode: Int, intExtra: Int) {
                    super.onInfo(nofityCode, intExtra)
                    // Hides the control view the first time the notify code is 3 or 10008 with
                    // extra 0; the flag stops later matching notifications from repeating it.
                    if ((nofityCode == 3 || nofityCode == 10008) && intExtra == 0 && !needSetControlVisibility) {
                        stdVideo?.setDismissControlViewStatus(View.INVISIBLE)
                        needSetControlVisibility = true
                    }
                }
            })

            setOnStaticsListener(staticsListener)
        }

        // Each play() replaces this listener, so the close button uses the onClose of the latest
        // bean.
        ivClose.setOnClickListener {
            onClose()
            stdVideo?.stopPlayback()
            stdVideo?.videoMatchInfo?.let { matchInfo ->
                onDismissListener?.onDismiss(matchInfo)
            }
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Frees the player whenever the view is detached, whether or not close was tapped.
        stdVideo?.release()
    }

    interface OnDismissListener {
        fun onDismiss(matchInfo: VideoMatchInfo)
    }
}
