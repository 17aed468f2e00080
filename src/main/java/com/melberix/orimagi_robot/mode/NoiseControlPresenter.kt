/*
 * Runs a noise-control mode that shows a layout with two Lottie animations inside a parent
 * ConstraintLayout. It turns sound levels into servo angles and motor commands for the robot.
 * Calling show or resume invokes modeChangeCallback, which registers a RecordingListener on the
 * controller. When that listener reports success or error, startRecording hands an AudioRecord and
 * the main-thread handler to an AudioRecordThread. VolumeHandler then handles each level message.
 * The shared flags enabled, ready and lastValue decide which commands are sent, and hide and pause
 * stop the work again.
 */
package com.melberix.orimagi_robot.mode

import android.media.AudioRecord
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.melberix.orimagi_robot.BleLogger
import com.melberix.orimagi_robot.OrimagiBleController
import com.melberix.orimagi_robot.R
import com.melberix.orimagi_robot.audio.AudioRecordThread
import com.melberix.orimagi_robot.audio.SoundEffectPlayer
import com.melberix.orimagi_robot.connection.LevelListener
import com.melberix.orimagi_robot.connection.RecordingListener
import com.melberix.orimagi_robot.util.percentToAngle
import com.melberix.orimagi_robot.util.ToastUtils2
import cn.melberix.android.kids.lite.componentbase.view.FontTextView

class NoiseControlPresenter(
    private var parentLayout: ConstraintLayout?,
    var controller: OrimagiBleController?,
    var soundPlayer: SoundEffectPlayer?,
    var textView: FontTextView?
) {

    var viewInflated = false
        private set
    var recorder: AudioRecordThread? = null
    var volumeLayout: ConstraintLayout? = null
    var volumeAnimView: LottieAnimationView? = null
    var bgAnimView: LottieAnimationView? = null
    var ready = false
    private var audioRecord: AudioRecord? = null
    var enabled = true
    /**
     * Bound to the main looper, so VolumeHandler can start the animations on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper(), VolumeHandler())

    inner class VolumeHandler : Handler.Callback {
        // Changes only when a servo command's onData reply arrives, so a value keeps being resent
        // until a reply comes back for it.
        var lastValue = 0
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == 0) {
                // msg.obj must hold a Double, and toInt truncates it, so 42.9 becomes 42.
                val value = (msg.obj as Double).toInt()
                if (lastValue != value) {
                    if (volumeAnimView?.isAnimating == false) {
                        volumeAnimView?.playAnimation()
                        bgAnimView?.playAnimation()
                    }
                    BleLogger.logInfo("分贝值：$value  旋转的角度：${percentToAngle(value)}")
                    // Cleared when the motor command's onData reply arrives, then set again by
                    // onLevel or the startWith callback, so the motor command is repeated only
                    // until data comes back.
                    if (enabled) {
                        controller?.setMotor(true, object : LevelListener {
                            override fun onLevel(level: Int) {
                                enabled = true
                            }

                            override fun onData(data: ByteArray?) {
                                enabled = false
                            }
                        })
                    }
                    controller?.setServoAngle(percentToAngle(value), object : LevelListener {
                        override fun onData(data: ByteArray?) {
                            lastValue = value
                        }
                    })
                }
            }
            return true
        }
    }

    private fun startRecording() {
        // An existing recorder is reused unless it reports STATE_UNINITIALIZED, in which case it
        // is released and rebuilt.
        if (audioRecord == null) {
            audioRecord = AudioRecordThread.createRecorder()
        } else if (audioRecord!!.state == AudioRecord.STATE_UNINITIALIZED) {
            audioRecord?.release()
            audioRecord = AudioRecordThread.createRecorder()
        }
        if (recorder == null) {
            recorder = AudioRecordThread("recordVolumn")
        }

        // The callback switches the motor on and allows the motor command again.
        recorder?.startWith(audioRecord, handler) {
            controller?.setMotor(true)
            enabled = true
        }
    }

    fun pause() {
        modeChangeCallback.invoke(false, true)
    }

    fun show() {
        if (parentLayout == null) return
        textView?.setText(R.string.ori_mode_volumn)
        soundPlayer?.play(R.raw.sound_control)
        val layout = volumeLayout
        if (layout != null) {
            val indexOfChild = parentLayout?.indexOfChild(layout)
            // The method has already returned if parentLayout is null, so a null index cannot
            // reach this point. An attached layout is just made visible again, while a detached
            // one (index -1) is dropped so that a fresh one is inflated below.
            if (indexOfChild == null || indexOfChild != -1) {
                volumeLayout?.visibility = View.VISIBLE
                modeChangeCallback.invoke(true, false)
                return
            }
            volumeLayout = null
        }
        if (volumeLayout == null) {
            // Inflated without a root, and the -1, -1 params given at addView make it MATCH_PARENT
            // in both directions.
            val view = LayoutInflater.from(parentLayout?.context).inflate(R.layout.ori_layout_mode_volumn, null)
            volumeLayout = view as ConstraintLayout
            volumeAnimView = volumeLayout?.findViewById(R.id.ori_volumn_lottie_view)
            bgAnimView = volumeLayout?.findViewById(R.id.ori_bg_lottie_view)
            val layoutParams = ConstraintLayout.LayoutParams(-1, -1)
            parentLayout?.addView(volumeLayout, layoutParams)
            viewInflated = true
        }
        modeChangeCallback.invoke(true, false)
    }

    /**
     * With changed true, it resets ready and registers a listener. It returns early, changing
     * nothing, when the sound player is disabled. With changed false, it stops the audio and the
     * motor, and pause also throws away the thread.
     */
    val modeChangeCallback: (changed: Boolean, pause: Boolean) -> Unit = modeChangeCallback@{ changed, pause ->
        if (changed) {
            if (soundPlayer?.enabled == false) return@modeChangeCallback
            ready = false
            controller?.addStateListener(object : RecordingListener {
                override fun onFinish() {
                    ready = true
                }

                override fun onError(code: Int) {
                    if (volumeLayout == null) return
                    // Even after the error toast, recording still starts.
                    ToastUtils2.showToast(OrimagiBleController.application!!, R.string.ori_noise_control)
                    startRecording()
                }

                override fun onSuccess() {
                    if (volumeLayout == null) return
                    startRecording()
                }
            })
        } else if (!pause) {
            // Used by hide: the thread object is kept so that a later startRecording can restart
            // it.
            recorder?.stopAudio()
            controller?.setMotor(false)
        } else {
            // Used by pause: the thread is dropped, so the next startRecording creates a new
            // AudioRecordThread.
            recorder?.stopRecording()
            recorder = null
            controller?.setMotor(false)
        }
        return@modeChangeCallback
    }

    fun resume() {
        // The listener is registered again only if the last one has not reached onFinish and the
        // controller is connected.
        if(!ready){
            if (controller?.connected == true) {
                modeChangeCallback.invoke(true, false)
            }
        }
    }

    /**
     * Cancels the animations, then releases both the AudioRecord and the recorder thread. Clearing
     * recorder makes the next startRecording build a new thread.
     */
    fun release() {
        volumeAnimView?.cancelAnimation()
        bgAnimView?.cancelAnimation()
        audioRecord?.release()
        recorder?.stopAudio()
        recorder?.releaseRecorder()
        recorder = null
    }

    fun hide() {
        // The layout stays attached and is only hidden, so show can make it visible again without
        // inflating it.
        volumeLayout?.visibility = View.GONE
        modeChangeCallback.invoke(false, false)
        if (soundPlayer?.isPlaying == true) {
            soundPlayer?.stop()
        }
        if (volumeAnimView?.isAnimating == true) {
            volumeAnimView?.cancelAnimation()
        }
        if (bgAnimView?.isAnimating == true) {
            bgAnimView?.cancelAnimation()
        }
    }

}
