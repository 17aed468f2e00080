/*
 * An overlay that plays one video in a player with rounded, clipped corners, sized to fit the
 * screen minus a margin on each side. play loads a source and wires the callbacks. Both completion
 * and the close button notify onDismissListener. The isNeedPause flag, set by pause and cleared by
 * resume, makes each later info event pause the player when its state is 5. The player is released
 * when this view is detached from its window.
 */
package cn.melberix.android.kids.lite.views

import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import cn.melberix.android.kids.lite.common.util.ScreenUtils
import cn.melberix.android.kids.lite.module.math.model.VideoPlayerBean
import cn.melberix.mediaplayer.CMStdVideoView
import cn.melberix.mediaplayer.VideoMatchInfo
import cn.melberix.mediaplayer.VideoSource
import cn.melberix.mediaplayer.CMMediaExo
import cn.melberix.mediaplayer.listener.OnStaticsListener
import cn.melberix.mediaplayer.listener.VideoPlayListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import im.zego.videocapture.R

class VideoViewInSmallWindow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var stdVideo: CMStdVideoView? = null
    var onDismissListener: OnDismissListener? = null
    lateinit var ivClose: ImageView

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stdVideo?.release()
    }

    interface OnDismissListener {
        fun onDismiss(videoMatchInfo: VideoMatchInfo)
    }

    init {
        inflate(context, R.layout.view_video_play_in_small_window, this)
        ivClose = findViewById(R.id.iv_close)
        stdVideo = findViewById(R.id.std_video)
        // 消费自身的点击事件
        setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Sizing uses the screen size rather than this view's own size, so it can run before the
        // first layout.
        updateSize()
        stdVideo!!.outlineProvider = object : ViewOutlineProvider() { // 用于实现圆角
            override fun getOutline(view: View, outline: Outline) {
                val rect = Rect()
                rect.set(0, 0, view.width, view.height)
                // The view's own size is used, placed at its own origin; a view partly off
                // screen keeps its full outline.
                val selfRect = Rect(0, 0, rect.right - rect.left - 0, rect.bottom - rect.top - 0)
                outline.setRoundRect(selfRect, resources.getDimension(R.dimen.dp_50))
            }
        }
        // Without clipping, the outline only shapes shadows; with it, the rounded corners also cut
        // the video.
        stdVideo!!.clipToOutline = true
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_IN001396))
    }

    private fun updateSize() {
        val width = ScreenUtils.getScreenWidth(context)
        val height = ScreenUtils.getScreenHeight(context)
        // The available box is the screen less dp_45 on each side.
        val grayW = width - resources.getDimension(R.dimen.dp_45) * 2
        val grayH = height - resources.getDimension(R.dimen.dp_45) * 2
        // If a 16:9 frame at the full available width would be too tall, the height is fixed and
        // the width is set to 0 so the constraints decide it; otherwise the width is fixed.
        // Example: a 1000x500 box gives 562.5 > 500, so the height becomes 500.
        if ((9 / 16F) * grayW > grayH) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(this)
            constraintSet.constrainHeight(R.id.std_video, grayH.toInt())
            constraintSet.constrainWidth(R.id.std_video, 0)
            constraintSet.applyTo(this)
        } else {
            val constraintSet = ConstraintSet()
            constraintSet.clone(this)
            constraintSet.constrainWidth(R.id.std_video, grayW.toInt())
            constraintSet.constrainHeight(R.id.std_video, 0)
            constraintSet.applyTo(this)
        }
    }

    /**
     * Set by pause, cleared by resume, and read by the info callback below.
     */
    var isNeedPause = false
    fun play(
        videoPlayerBean: VideoPlayerBean,
        mode: Int = 0,
        statics: OnStaticsListener? = null
    ) {
        // Destructuring takes the bean's first four components in declaration order.
        val (videoUrl, videoOnCompleteCallback, videoClickCloseCallback, videoOnErrorCallback) =
            videoPlayerBean
        val videoSource = VideoSource(videoUrl)
        videoSource.force = false
        stdVideo?.run {
            onPlaySource(videoSource, 0, CMMediaExo::class.java)
            togglePlayback()
            setDismissControlViewStatus(View.INVISIBLE)
            setOnVideoPlayListener(object : VideoPlayListener() {
                // One flag per play call, so the hide step below, and the pause for mode 6, happen
                // at most once per listener.
                private var hadDismissControlPanel = false
                override fun onComplete() {
                    videoOnCompleteCallback()
                    this@VideoViewInSmallWindow.onDismissListener
                        ?.onDismiss(this@run.videoMatchInfo)
                }

                override fun onError(what: Int, extra: Int) {
                    videoOnErrorCallback()
                }

                override fun onInfo(what: Int, extra: Int) {
                    super.onInfo(what, extra)
                    // Only the first info event with code 3 or 10008 and extra 0 hides the control
                    // panel; in mode 6 it also pauses playback at that point.
                    if (what == 3 || what == 10008) {
                        if (extra == 0 && !hadDismissControlPanel) {
                            stdVideo?.setDismissControlViewStatus(View.INVISIBLE)
                            hadDismissControlPanel = true
                            if (mode == 6) {
                                this@run.pause()
                            }
                        }
                    }
                    // Applies a pause requested through pause again whenever the player reports
                    // state 5.
                    if (isNeedPause && this@run.state == 5) {
                        this@run.pause()
                    }
                }
            })
            setOnStaticsListener(statics)
        }
        // Replaced on each play call, and clickClose goes through this listener.
        ivClose.setOnClickListener { view ->
            videoClickCloseCallback()
            stdVideo?.stopPlayback()
            stdVideo?.videoMatchInfo?.let {
                // Only notified when the player has match info.
                onDismissListener?.onDismiss(it)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun clickClose() {
        // Before play sets the listener, this performs a plain click and nothing else.
        ivClose.performClick()
    }

    fun pause() {
        isNeedPause = true
        stdVideo?.pause()
    }

    fun resume() {
        isNeedPause = false
        stdVideo?.start()
        // Hides the control panel again after playback restarts.
        stdVideo?.setDismissControlViewStatus(View.INVISIBLE)
    }

    /**
     * 没有播放器时为 -1
     * 否则为 [CMStdVideoView.state]
     */
    fun getState() = stdVideo?.state ?: -1

}
