/*
 * Shows the connection state for a device and drives the connect attempt through the parent
 * OrimagiLayout. Attaching to a window starts a first-time attempt, and the TaskCallback hooks
 * move `connectStatus` between waiting, connecting, failed and entered while updating the label
 * and the indicator image. While connecting, a repeating animator feeds ConnectingTextUpdater, and
 * each path out of that state cancels and clears it. Tapping the label retries, disables or hides
 * depending on the status. The tips and underline views show only when a video URL has been
 * supplied, and tapping either opens a player over the activity's window.
 */
package com.melberix.orimagi_robot.ui

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.mediaplayer.VideoMatchInfo
import com.melberix.orimagi_robot.BleLogger
import com.melberix.orimagi_robot.OrimagiBleController
import com.melberix.orimagi_robot.R
import com.melberix.orimagi_robot.audio.SoundEffectPlayer
import com.melberix.orimagi_robot.connection.TaskCallback
import com.melberix.orimagi_robot.media.VideoPlayerBean
import com.melberix.orimagi_robot.util.isLargeScreen
import com.melberix.orimagi_robot.util.ToastUtils2
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import com.melberix.orimagi_robot.view.VideoViewInSmallWindow

class OriConnectLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    var tvTips: FontTextView? = null

    /**
     * On large screens these stay null until bindViews supplies them, because the pad layout does
     * not look them up.
     */
    var tvConnect: FontTextView? = null
    var tvUnderline: View? = null

    /**
     * 连接状态
     * 0:等待连接
     * 1：连接中
     * 2：连接失败
     * 3：进入设备
     */
    var connectStatus = 0

    lateinit var connectContainer: ConstraintLayout

    private var videoWindow: VideoViewInSmallWindow? = null

    var audioPlayer:SoundEffectPlayer? = null
    /**
     * Most callbacks check this flag first, so a callback that arrives after detach does not
     * update the views.
     */
    @set:JvmName("setDetachedFlag")
    var isDetached = false
    /**
     * This is non-null only while the connecting animation runs. startConnectingAnim does nothing
     * when it is already set, so each exit from the connecting state cancels it and nulls it.
     */
    var connectingAnim : ValueAnimator? = null
    private var isPad: Boolean = false
    private var rootLayout: ConstraintLayout? = null


    /**
     * This is a `val` that is assigned in both branches of init, so it is never null.
     */
    val ivIndicater:ImageView
    var visibilityChangeAction:((isForeground:Boolean)->Unit) ?=null
    var videoVideoUrlCallback:((String?)->Unit)  ?=null

    var videoVideoUrl:String?=null
    /**
     * The flag is cleared before the request so that its callbacks are not ignored. Passing true
     * makes a successful connect hide the connect views at once.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isDetached = false
        requestConnect(true)
    }

    /**
     * Cancelling here stops the infinite animator from pushing updates into a view that is off the
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isDetached = true
        connectingAnim?.cancel()
        connectingAnim = null
    }
    init {
        isPad = isLargeScreen(context)

        // Only the phone layout looks up the text views and binds clicks here. On a pad, bindViews
        // does both later.
        if (!isPad) {
        val mobileRootView = LayoutInflater.from(context).inflate(R.layout.ori_layout_mobile_border, this)
                as ConstraintLayout

            rootLayout = mobileRootView

            ivIndicater = mobileRootView.findViewById(R.id.ori_iv_indicator)
        tvTips = mobileRootView.findViewById(R.id.ori_tv_tips)
        tvUnderline = mobileRootView.findViewById(R.id.ori_tv_underline)
        tvConnect = mobileRootView.findViewById(R.id.ori_tv_connect)
        connectContainer = mobileRootView.findViewById(R.id.ori_container_connect)
            bindClickListeners()
    } else {
            val padRootView = LayoutInflater.from(context).inflate(R.layout.ori_layout_pad_border, this)
                    as ConstraintLayout
            rootLayout = padRootView
            ivIndicater = padRootView.findViewById(R.id.ori_iv_indicator)
            connectContainer = padRootView.findViewById(R.id.ori_container_connect)
    }

        // This pauses the video when the argument is false and stops it when the argument is true.
        visibilityChangeAction = {
            if (!it) {
                videoWindow?.pause()
            } else {
                videoWindow?.stop()
            }
        }


        // A null or empty URL hides both tips and underline. Any other value shows them and is
        // later used by showVideoWindow.
        videoVideoUrlCallback = {
            videoVideoUrl = it
            tvTips?.visibility = if (!it.isNullOrEmpty()) View.VISIBLE else View.GONE
            tvUnderline?.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
}


    /**
     * This has no effect on phones, where init has already bound the inflated views.
     */
    fun bindViews(tips: FontTextView?, connect: FontTextView?, underline: View?) {
        if (isPad) {
            tvTips = tips
            tvConnect = connect
            tvUnderline = underline
            bindClickListeners()
        }

    }


    /**
     * The cast throws unless the direct parent is an OrimagiLayout. `isFirstTime` is captured by
     * onSuccess below.
     */
    private fun requestConnect(isFirstTime:Boolean = false) {
        (parent as OrimagiLayout).connectToDevice(isFirstTime,object : TaskCallback {
            override fun onStart() {

                if (isDetached) return
                resetToStart()
            }

            // This hook marks the connecting state. It starts the label animation and shows the
            // underline again if it was hidden and a URL exists.
            override fun onStop() {
                if (isDetached) return
                connectStatus = 1
                startConnectingAnim()
                ivIndicater.setImageResource(R.drawable.ori_connect_ing)
                if (tvUnderline?.visibility == View.GONE && !videoVideoUrl.isNullOrEmpty()) {
                    tvUnderline?.visibility = View.VISIBLE
                    tvTips?.visibility = View.VISIBLE
                    BleLogger.logInfo("显示下划线")
                }

            }

            override fun onCancel() {
                resetToStart()
            }

            // The failure sound plays only while the parent reports being in the foreground.
            override fun onError(errorCode: Int) {
                if (isDetached) return
                connectStatus = 2
                connectingAnim?.cancel()
                connectingAnim= null
                BleLogger.logInfo("进入重试")
                tvConnect?.setText(R.string.ori_connect_retry)
                ivIndicater.setImageResource(R.drawable.ori_connect_failure)
                if ((parent as? OrimagiLayout)?.isForeground == true) audioPlayer?.play(R.raw.no_connect)
//                显示下划线
                if (tvUnderline?.visibility == View.GONE && !videoVideoUrl.isNullOrEmpty()) {
                    tvUnderline?.visibility = View.VISIBLE
                    tvTips?.visibility = View.VISIBLE
                }
            }

            override fun onSuccess(connectTime: String) {
                if (isDetached) return
                connectStatus = 3
                connectingAnim?.cancel()
                connectingAnim = null
                tvConnect?.setText(R.string.ori_enter_machine)
                BleLogger.logInfo("进入设备")
                ivIndicater.setImageResource(R.drawable.ori_connect_success)
                // Only the attempt started on attach hides the views on its own. A manual retry
                // leaves the "enter" label, which the user taps in status 3 to hide them.
                if (isFirstTime) hideConnectViews()

                if (tvUnderline?.visibility == View.VISIBLE) {
                    tvUnderline?.visibility = View.GONE
                    tvTips?.visibility = View.GONE
                }

            }

        })
    }


    /**
     * Hands the container to the parent's handle mode, then hides the label, tips and underline.
     */
    private fun hideConnectViews() {
        (parent as OrimagiLayout).showHandleMode(connectContainer)
        tvTips?.visibility =  View.GONE
        tvUnderline?.visibility = View.GONE
        tvConnect?.visibility = View.GONE
    }



    private fun bindClickListeners() {
        tvConnect?.apply {
            setOnClickListener {
                when (connectStatus) {
                    0 -> {
                        requestConnect()
                    }

                    /**
                     * 连接中
                     */
                    1 -> {
                        // This disables the whole layout, not just the label.
                        this@OriConnectLayout.isEnabled = false
                    }
                    /**
                     * 连接失败
                     */
                    2 -> {
                        requestConnect()
                    }
                    /**
                     * 已连接
                     */
                    3 -> {
                        hideConnectViews()

                    }
                }
            }
        }
        tvTips?.setOnClickListener {
//            展示视频播放控件
            showVideoWindow()
        }

        tvUnderline?.setOnClickListener {
//            展示视频播放控件
            showVideoWindow()
        }
    }

    /**
     * Returns to waiting (0): it stops any animation, restores the start label and indicator, and
     * reshows the underline when a URL exists.
     */
    private fun resetToStart() {
        connectStatus = 0
        connectingAnim?.cancel()
        connectingAnim = null
        tvConnect?.setText(R.string.ori_prepare_connect)
        BleLogger.logInfo("开始连接")
        ivIndicater.setImageResource(R.drawable.ori_connect_start)
        //                显示下划线
        if (tvUnderline?.visibility == View.GONE && !videoVideoUrl.isNullOrEmpty()) {
            tvUnderline?.visibility = View.VISIBLE
            tvTips?.visibility = View.VISIBLE
        }
    }


    private fun startConnectingAnim() {
        if (connectingAnim == null) {
            val text = OrimagiBleController.application!!.getString(R.string.ori_connecting)
            val spannable = SpannableString(text)
            // The first frame's text matches the updater's first stage, hiding indices 5 to 7, so
            // the label is right before the first update arrives.
            spannable.setSpan(ForegroundColorSpan(Color.TRANSPARENT), 5, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            tvConnect?.setText(spannable)
            // A linear 1..100 range over 2000 ms repeated without end gives the updater about 500
            // ms for each quarter.
            connectingAnim = ValueAnimator.ofInt(1, 100)
            connectingAnim?.apply {
                duration = 2000
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                interpolator = LinearInterpolator()
                addUpdateListener(ConnectingTextUpdater(this,this@OriConnectLayout))
            }
            connectingAnim?.start()
        }
    }

//    显示视频
    private fun showVideoWindow() {
        // Without a URL there is nothing to play, so a toast is shown instead.
        if (TextUtils.isEmpty(videoVideoUrl)) {
            ToastUtils2.showToast(context, R.string.ori_param_error)
            return
        }
        videoWindow = VideoViewInSmallWindow(context)
        videoWindow?.apply {
            // The cast requires this view's context to be an Activity. The player is added full
            // size over its decor view.
            val viewGroup: ViewGroup = (context as Activity).window.decorView as ViewGroup
            viewGroup.addView(this@apply, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val videoPlayerBean = VideoPlayerBean(videoVideoUrl)
            play(videoPlayerBean)

            onDismissListener = (object : VideoViewInSmallWindow.OnDismissListener {
                override fun onDismiss(videoMatchInfo: VideoMatchInfo) {
                    // On dismiss the player removes itself and the reference is cleared, so the
                    // next tap creates a new one.
                    viewGroup.removeView(this@apply)
                    videoWindow = null
                }
            })
        }
    }

    companion object


}
