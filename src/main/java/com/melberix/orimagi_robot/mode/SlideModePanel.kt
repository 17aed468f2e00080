/*
 * Shows the slide-control screen: show() inflates or reuses a view holding a seek bar and a Lottie
 * animation, and a seek bar listener drives the robot through the controller. Dragging turns the
 * motor on, and each progress change sends that value as the servo angle and moves the animation.
 * Releasing turns the motor off after a short delay. The last progress is kept as a tag on the
 * container, so a freshly inflated view starts where the previous one stopped.
 */
package com.melberix.orimagi_robot.mode

import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.melberix.orimagi_robot.OrimagiBleController
import com.melberix.orimagi_robot.R
import com.melberix.orimagi_robot.audio.SoundEffectPlayer
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class SlideModePanel(
    private val container: ConstraintLayout?,
    private val host: OrimagiBleController?,
    private val player: SoundEffectPlayer?,
    private val titleView: FontTextView?,
) {
    private var shown = false
    private var slideView: ConstraintLayout? = null

    fun isShown(): Boolean {
        return this.shown
    }

    fun setShown(shown: Boolean) {
        this.shown = shown
    }

    fun getContainer(): ConstraintLayout? {
        return this.container
    }

    fun getHost(): OrimagiBleController? {
        return this.host
    }

    fun show() {
        if (container == null) {
            return
        }
        titleView?.setText(R.string.ori_mode_slide)
        player?.play(R.raw.slide_control)

        // Reuse the already inflated view while it is still attached to the container.
        slideView?.let {
            if (container.indexOfChild(it) != -1) {
                it.visibility = View.VISIBLE
                return
            }
        }

        slideView = LayoutInflater.from(container.getContext())
            .inflate(R.layout.ori_layout_mode_slide, null) as ConstraintLayout

        container.addView(slideView, ConstraintLayout.LayoutParams(-1, -1))

        slideView?.let { view ->
            val seekBar = view.findViewById<AppCompatSeekBar>(R.id.ori_seek_bar)
            val lottieView = view.findViewById<LottieAnimationView>(R.id.ori_slide_lottie_view)
            // The tag is absent on first use, which leaves the seek bar at its layout default.
            // Progress is restored before the listener is attached, so this sends no servo angle.
            // For example, 180 sets the animation to 180/360 = 0.5.
            val progress = container.getTag(R.id.ori_seekbar_progress_tag_id) as? Int
            progress?.let {
                seekBar.setProgress(it)
                lottieView.setProgress(it.toFloat() / 360f)
            }
            seekBar.setOnSeekBarChangeListener(SlideSeekListener(lottieView, this, seekBar))
            view.visibility = View.VISIBLE
            shown = true
        }
    }

    fun hide() {
        // Keeps the view attached so show() reuses it; the shown flag and the stored progress are
        // left as they are.
        slideView?.visibility = View.GONE
    }

    fun onResume() {
    }

    fun onPause() {
    }

    fun onDestroy() {
    }

    class SlideSeekListener(
        private val view: LottieAnimationView,
        private val panel: SlideModePanel,
        private val bar: AppCompatSeekBar,
    ) : SeekBar.OnSeekBarChangeListener {
        /**
         * A single shared instance, so removeCallbacks can cancel the exact Runnable that
         * postDelayed queued.
         */
        private val motorOff = Runnable { dismissHost(panel) }

        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, any: Boolean) {
            view.setProgress(progress.toFloat() / 360f)
            // Fires on every change, so a drag sends a stream of servo commands, each with null as
            // the second argument.
            panel.getHost()?.setServoAngle(progress, null)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // Cancels a motor-off still pending from a release less than 250 ms ago, so the motor
            // is not switched off mid-drag.
            bar.removeCallbacks(motorOff)
            panel.getHost()?.setMotor(true)
        }

        @SensorsDataInstrumented
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // Delays motor-off by 250 ms so that a quick re-grab can cancel it. The progress is
            // then saved on the container (0 if the bar is null) for the next inflated view.
            bar.postDelayed(motorOff, 250)
            panel.getContainer()?.setTag(R.id.ori_seekbar_progress_tag_id, seekBar?.getProgress() ?: 0)
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
        }

        companion object {
            private fun dismissHost(panel: SlideModePanel) {
                panel.getHost()?.setMotor(false)
            }
        }
    }
}
