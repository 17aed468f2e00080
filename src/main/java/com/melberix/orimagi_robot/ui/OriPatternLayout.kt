/*
 * A ConstraintLayout that hosts the robot control screen. On large screens it inflates a bottom
 * bar with tips, a connect link and a keyboard-style mode picker; on other screens it inflates a
 * right sidebar picker. It switches among three lazily built panels (slide, sound and skill) that
 * draw into a container supplied through bindViews. visibilityChangeAction pauses the current
 * mode, stops battery polling and turns the motor off when the page is hidden, then restores the
 * mode and restarts polling when it is shown. Battery bytes from one-shot reads and from polling
 * both pass through handleBatteryData.
 */
package com.melberix.orimagi_robot.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.orimagi_robot.BleLogger
import com.melberix.orimagi_robot.OrimagiBleController
import com.melberix.orimagi_robot.R
import com.melberix.orimagi_robot.audio.SoundEffectPlayer
import com.melberix.orimagi_robot.ble.utils.BleByteUtils
import com.melberix.orimagi_robot.connection.Embeddable
import com.melberix.orimagi_robot.mode.NoiseControlPresenter
import com.melberix.orimagi_robot.mode.SkillModePanel
import com.melberix.orimagi_robot.mode.SlideModePanel
import com.melberix.orimagi_robot.util.getLevelIconRes
import com.melberix.orimagi_robot.util.isLargeScreen
import com.melberix.orimagi_robot.util.ToastUtils2
import com.melberix.orimagi_robot.view.AlterItem
import com.melberix.orimagi_robot.view.AlternateKeyboardView
import com.melberix.orimagi_robot.view.AlternateSidebarView
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import java.math.BigInteger

class OriPatternLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var tvModeTitle: FontTextView? = null
    var ivBattery: ImageView? = null
    var containerMode: ConstraintLayout? = null
    var tvTips: FontTextView? = null
    var tvConnect: FontTextView? = null
    var tvUnderline: View? = null
    var helper: OrimagiBleController? = null
    /**
     * This flag is set only after the toast and sound have actually played while in the
     * foreground. Nothing here resets it, so the warning plays at most once per instance.
     */
    var lowBatteryisTipsed: Boolean = false
    var audioPlayer: SoundEffectPlayer? = null
    /**
     * Java callers see the setter as setDetachedFlag. It is set to true in onDetachedFromWindow.
     */
    @set:JvmName("setDetachedFlag")
    var detached: Boolean = false
    var collector: Embeddable? = null
    var visibilityChangeAction: ((Boolean) -> Unit)? = null
    /**
     * A value of -1 means no mode has been chosen yet, and applySelectMode skips the collector
     * report while it holds that value. 0, 1 and 2 stand for the slide, sound and skill panels.
     */
    var selectMode: Int = -1
    /**
     * This gates the low-battery warning. A reading taken while hidden leaves lowBatteryisTipsed
     * false, so the warning can still fire later.
     */
    var isForeground: Boolean = true
    private var isPad: Boolean = false

    private var bottomLayout: ConstraintLayout? = null

    var skillMode: SkillModePanel? = null

    var slideControlMode: SlideModePanel? = null

    var soundControlMode: NoiseControlPresenter? = null

    private var alternateKeyboardView: AlternateKeyboardView? = null

    private var alternateSidebarView: AlternateSidebarView? = null

    /**
     * A null or empty value hides tvTips and tvUnderline, both in videoVideoUrlCallback and in
     * resetVisibility.
     */
    var videoVideoUrl: String? = null
    var videoVideoUrlCallback: ((String?) -> Unit)? = null
    init {
        // This decides which layout is inflated, so only one of alternateKeyboardView and
        // alternateSidebarView is ever non-null. Calls on the other one do nothing because of ?.
        isPad = isLargeScreen(
            context
        )
        clipChildren = false
        if (isPad) {
            // inflate with this as root attaches the layout and returns the root, so bottomLayout
            // is this view itself and findViewById searches the merged children.
            bottomLayout = LayoutInflater.from(context).inflate(R.layout.ori_layout_pad_bottom, this) as ConstraintLayout

            if (bottomLayout != null) {
                tvTips = bottomLayout!!.findViewById(R.id.ori_tv_tips)
                tvUnderline = bottomLayout!!.findViewById(R.id.ori_tv_underline)
                tvConnect = bottomLayout!!.findViewById(R.id.ori_tv_connect)
                alternateKeyboardView = bottomLayout!!.findViewById(R.id.ori_keyborad_view)
            }
        } else {
            bottomLayout =
                LayoutInflater.from(context).inflate(R.layout.ori_layout_mobile_right, this) as ConstraintLayout
            if (bottomLayout != null) {
                alternateSidebarView = bottomLayout!!.findViewById(R.id.ori_side_bar)
            }
        }
        // When the page is shown, updateXxxMode(true) reshows a panel only if it is not showing.
        // Otherwise force applies: slide gets onDestroy, sound gets resume and skill gets release.
        visibilityChangeAction = {
            isForeground = it
            if (!it) {
                // When selectMode is -1 no panel is paused, but polling and the motor are still
                // stopped.
                when (selectMode) {
                    0 -> {
                        resumeSlideMode()
                    }
                    1 -> {
                        resumeSoundMode()
                    }
                    2 -> {
                        resumeSkillMode()
                    }
                }
                // 页面不可见，停止轮询
                helper?.stopBatteryPolling()
                // 停止马达
                helper?.setMotor(false)
            } else {
                when (selectMode) {
                    0 -> {
                        updateSlideMode(true)
                    }
                    1 -> {
                        updateSoundMode(true)
                    }
                    2 -> {
                        updateSkillMode(true)
                    }
                }
                // 页面可见，启动轮询
                bindBatteryListener()

            }
        }

        videoVideoUrlCallback = {
            videoVideoUrl = it
            tvTips?.visibility = if (!TextUtils.isEmpty(it)) VISIBLE else GONE
            tvUnderline?.visibility = if (TextUtils.isEmpty(it)) GONE else VISIBLE
        }
    }

    fun resumeSoundMode() {
        soundControlMode?.pause()
    }

    fun bindViews(
        modeTitle: FontTextView?,
        battery: ImageView?,
        modeContainer: ConstraintLayout?
    ) {
        this.tvModeTitle = modeTitle
        this.ivBattery = battery
        this.containerMode = modeContainer
    }

    /**
     * On small screens these three views were never looked up, so the connect layout receives
     * nulls.
     */
    fun bindConnectLayout(connectLayout: OriConnectLayout) {
        connectLayout.bindViews(
            this.tvTips,
            this.tvConnect,
            this.tvUnderline
        )
    }

    fun attachBleHelper(bleHelper: OrimagiBleController) {
        helper = bleHelper
    }

    /**
     * Both pickers receive the same list, and their listeners pass the item's mode rather than its
     * position. The final applySelectMode shows the initial panel, and because selectMode is still
     * -1 on the first call, nothing is reported.
     */
    fun setSelectItems(list: List<AlterItem>, index: Int) {
        alternateKeyboardView?.setItems(list, index)
        alternateKeyboardView?.setOnItemClickListener {
            applySelectMode(it.mode)
        }

        alternateSidebarView?.setItems(list, index)
        alternateSidebarView?.setOnItemSelectedListener {
            applySelectMode(it.mode)
        }
        applySelectMode(index)
    }

    /**
     * The order matters: switch the panel, report the new and old labels, then store index.
     * Assigning first would report the new mode as both. For example, going from sound (1) to
     * skill (2) calls embed("3", "1", 0). Selecting the same mode again is reported too.
     */
    fun applySelectMode(index: Int) {
        when (index) {
        0 -> {
            updateSlideMode()
        }
        1 -> {
            updateSoundMode()
        }
        2 -> {
            updateSkillMode()
        }
    }
    if (selectMode != -1) {
        collector?.embed(modeLabel(index), modeLabel(selectMode), 0)
    }
        selectMode = index
    }

    /**
     * An index outside 0 to 2 gives "".
     */
    private fun modeLabel(index: Int): String {
        return when (index) {
            0 -> "2"
            1 -> "1"
            2 -> "3"
            else -> ""
        }
    }

    /**
     * This clears the selection in both pickers and then does the same teardown as releaseModes.
     * selectMode is left unchanged.
     */
    fun releaseControls() {
        alternateKeyboardView?.clearSelection()
        alternateSidebarView?.clearSelection()
        this.soundControlMode?.release()
        this.skillMode?.hideAllLayouts()
        slideControlMode?.onResume()
    }

    /**
     * The one-shot read and the polling that follows both feed handleBatteryData.
     */
    fun show() {
        alternateKeyboardView?.visibility = VISIBLE
        alternateSidebarView?.visibility = VISIBLE
        helper?.readBatteryIfConnected { bytes ->
            handleBatteryData(bytes)
        }
        // 启动定时轮询
        bindBatteryListener()
    }

    /**
     * The bytes are read as one unsigned big-endian hex number. If bytesToHex yields "3B", power
     * is 59, which sets the icon and, being below 60, triggers the warning. A value of "3C" gives
     * 60 and no warning. Any parse exception is swallowed, so the icon simply stays as it was.
     */
    private fun handleBatteryData(bytes: ByteArray?) {
        bytes?.let {
            try {
                val bytesToHex = BleByteUtils.bytesToHex(bytes)
                val big = BigInteger(bytesToHex, 16)
                val power = big.toInt()
                BleLogger.logInfo("机器人电量 $power")
                ivBattery?.setImageResource(getLevelIconRes(power))
                if (!lowBatteryisTipsed) {  // 如果没有提示过，检查是否需要提示
                    // The check is strictly below 60, and it is repeated on every reading until
                    // the warning has played once.
                    if (power < 60) {
                        if (isForeground) {
                            ToastUtils2.showToast(context, R.string.ori_low_battery_tips)
                            audioPlayer?.play(R.raw.low_battry)
                            lowBatteryisTipsed = true
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * This is called from both show and the visibility callback. Each call asks the helper to
     * start polling with a fresh callback.
     */
    fun bindBatteryListener() {
        helper?.startBatteryPolling {
            // 轮询回调
            handleBatteryData(it)
        }
    }

    /**
     * detached is set and the panels are released before super runs.
     */
    override fun onDetachedFromWindow() {
        detached = true
        releaseModes()
        super.onDetachedFromWindow()
    }

    fun releaseModes() {
        soundControlMode?.release()
        skillMode?.hideAllLayouts()
        slideControlMode?.onResume()
    }

    /**
     * This hides both pickers and shows the connect link. The tips and underline follow whether a
     * video URL is set.
     */
    fun resetVisibility() {
        alternateKeyboardView?.visibility = GONE
        alternateSidebarView?.visibility = GONE
        // 视频播放
        tvTips?.visibility = if (TextUtils.isEmpty(videoVideoUrl)) GONE else VISIBLE
        tvUnderline?.visibility = if (TextUtils.isEmpty(videoVideoUrl)) GONE else VISIBLE
        tvConnect?.visibility = VISIBLE
    }

    /**
     * The panel is built once, using containerMode, helper, audioPlayer and tvModeTitle as they
     * are at that moment. Later calls to bindViews or attachBleHelper do not reach an existing
     * panel.
     */
    fun updateSlideMode(force: Boolean = false) {
        if (this.slideControlMode == null) {
            this.slideControlMode = SlideModePanel(
                this.containerMode, helper, audioPlayer, this.tvModeTitle
            )
        }
        if (this.slideControlMode?.isShown() == false) {
            this.skillMode?.hide()
            this.soundControlMode?.hide()
            this.slideControlMode?.show()
        } else {
            if (force) {
                this.slideControlMode?.onDestroy()
            } else {
                this.skillMode?.hide()
                this.soundControlMode?.hide()
                this.slideControlMode?.show()
            }
        }
    }

    fun resumeSlideMode() {
        slideControlMode?.onPause()
        soundControlMode?.pause()
    }

    fun resumeSkillMode() {
        skillMode?.dismiss()
        soundControlMode?.pause()
    }

    /**
     * Unlike the other two modes, this one tests viewInflated rather than isShown. Once the panel
     * has been inflated, a forced call resumes it even if another panel is in front.
     */
    fun updateSoundMode(force: Boolean = false) {
        if (this.soundControlMode == null) {
            this.soundControlMode = NoiseControlPresenter(
                this.containerMode, helper, audioPlayer, this.tvModeTitle
            )
        }
        if (this.soundControlMode?.viewInflated == false) {
            this.skillMode?.hide()
            this.slideControlMode?.hide()
            this.soundControlMode?.show()
        } else {
            if (force) {
                this.soundControlMode?.resume()
            } else {
                this.skillMode?.hide()
                this.slideControlMode?.hide()
                this.soundControlMode?.show()
            }
        }
    }

    fun updateSkillMode(force: Boolean = false) {
        if (skillMode == null) {
            this.skillMode =
                SkillModePanel(
                    this.containerMode,
                    helper,
                    audioPlayer,
                    this.tvModeTitle
                )
            // When the key is empty, the current mode's label is sent as the second argument.
            // value!! and key!! throw if the panel passes null.
            this.skillMode!!.setCallback { key, value ->
                if (TextUtils.isEmpty(key)) {
                    collector?.embed(value!!, modeLabel(selectMode))
                } else {
                    collector?.embed(value!!, key!!)
                }
            }
        }
        if (skillMode?.isShown() == false) {
            soundControlMode?.hide()
            slideControlMode?.hide()
            skillMode?.show()
        } else {
            if (force) {
                // A forced call on a skill panel that is showing releases it instead of showing it
                // again.
                skillMode?.release()
            } else {
                soundControlMode?.hide()
                slideControlMode?.hide()
                skillMode?.show()
            }
        }
    }
}
