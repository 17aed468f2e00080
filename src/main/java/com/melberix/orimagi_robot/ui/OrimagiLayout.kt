/*
 * Hosts a connection panel and a control-pattern panel side by side on phones, or stacked on large
 * screens, and runs the robot's BLE connect flow through OrimagiBleController. The init block
 * builds both panels, shares one SoundEffectPlayer between them, and registers a status receiver
 * when BleLogger is enabled. The first onLayout sizes the panels from the view's own width and
 * height. Callers must fill the mode list with initUnlockDatas before showHandleMode, which hands
 * unlockDatas and initIndex to the pattern panel. Connection results pass through connectToDevice
 * and are dropped once the view is detached, and onDetachedFromWindow releases audio, BLE and the
 * receiver.
 */
package com.melberix.orimagi_robot.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.melberix.orimagi_robot.BleLogger
import com.melberix.orimagi_robot.OrimagiBleController
import com.melberix.orimagi_robot.R
import com.melberix.orimagi_robot.audio.SoundEffectPlayer
import com.melberix.orimagi_robot.connection.Embeddable
import com.melberix.orimagi_robot.connection.TaskCallback
import com.melberix.orimagi_robot.util.isLargeScreen
import com.melberix.orimagi_robot.util.setupDialogWindow
import com.melberix.orimagi_robot.view.AlterItem
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

@SuppressLint("ViewConstructor", "CheckResult")
class OrimagiLayout(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * Set after the first onLayout has resized the panels; from then on every pass falls through
     * to LinearLayout's normal layout.
     */
    private var layoutDone: Boolean = false

    /**
     * Inflated lazily by the first showHandleMode and reused afterwards; it is shown in turn with
     * containerConnect, never both at once.
     */
    var containerHandler: ConstraintLayout? = null
    /**
     * Supplied by the caller of showHandleMode, so showConnectView does nothing to it until that
     * has run.
     */
    var containerConnect: ConstraintLayout? = null

    /**
     * Java callers see the setter as setDetachedFlag. It is true from onDetachedFromWindow until
     * the next onAttachedToWindow, and while true the connect callbacks drop their results.
     */
    @set:JvmName("setDetachedFlag")
    var isDetached = false

    var visibilityChangeAction: ((visible: Boolean) -> Unit)? = null

    /**
     * When false, showLowBatteryDialog skips the dialog and sound and goes straight to the connect
     * view.
     */
    var isForeground: Boolean = true

    /**
     * Fixed at construction from isLargeScreen; it picks the orientation, the sizing routine and
     * the handle-mode layout resource.
     */
    private var padMode: Boolean = false

    /**
     * Stays 0 in full mode; otherwise initUnlockDatas sets it to the first unlocked index, which
     * can be -1.
     */
    var initIndex = 0

    /**
     * Filled in fixed order by initUnlockDatas, so list index 0, 1, 2 matches the items built
     * there.
     */
    val unlockDatas = mutableListOf<AlterItem>()

    private val patternLayout: OriPatternLayout
    private val connectLayout: OriConnectLayout

    /**
     * The same instance is given to both panels; it is released and nulled on detach, after which
     * the visibility lambda's calls on it do nothing.
     */
    var audioPlayer: SoundEffectPlayer? = null

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    var helper: OrimagiBleController

    /**
     * Only created in phone mode, where onLayout sizes it to push the panels toward the centre.
     */
    var supportSpaceView: View? = null

    /**
     * Non-null only while registered, which lets onAttachedToWindow avoid a second registration
     * and onDetachedFromWindow unregister it.
     */
    private var statusReceiver: BroadcastReceiver? = null

    init {

        padMode = isLargeScreen(context)

        // Lets the children draw outside this layout's bounds.
        clipChildren = false

        helper = OrimagiBleController(context, this)

        if (padMode) {
            gravity = Gravity.CENTER
            orientation = VERTICAL
        } else {
            gravity = Gravity.CENTER
            orientation = HORIZONTAL
            // Added before the panels so it sits to the left of the connection panel in the
            // horizontal row.
            supportSpaceView = View(getContext())
            val params = LayoutParams(-2, -2)
            addView(supportSpaceView, params)
        }

        patternLayout = OriPatternLayout(context)
        connectLayout = OriConnectLayout(context)
        // The connection panel keeps its own size while the pattern panel, with weight 1, takes
        // the remaining space.
        addView(connectLayout, LayoutParams(-2, -2))
        addView(patternLayout, LayoutParams(-2, -2, 1f))

        // The pattern panel gets the connection panel and the BLE helper here so it can drive
        // both.
        patternLayout.bindConnectLayout(connectLayout)
        patternLayout.attachBleHelper(helper)

        audioPlayer = SoundEffectPlayer(true)

        patternLayout.audioPlayer = audioPlayer
        connectLayout.audioPlayer = audioPlayer

        // Visibility changes update the foreground flag and audio state, reach both panels, and
        // stop any sound that is playing when hidden.
        visibilityChangeAction = {
            isForeground = it
            audioPlayer?.enabled = it
            patternLayout.visibilityChangeAction?.invoke(it)
            connectLayout.visibilityChangeAction?.invoke(it)
            if (!it && audioPlayer?.isPlaying == true) {
                audioPlayer?.stop()
            }
        }

        // The on-screen status overlay exists only when logging is on.
        if (BleLogger.enabled) {
            registerStatusReceiver()
        }
    }

    /**
     * Computes the connection panel's size for the horizontal phone layout and writes it into
     * params. The ratio is the fraction of width left over when the panel takes full height at
     * aspect whRatio plus a 20dp gap. Example with 2000x1000 px, dp_20 at 40 px, whRatio 1.5515151
     * and whRatioMax 0.1453: (2000-1551.5-40)/2000 = 0.204, so height is 1000 and width 1551. At
     * 1600x1000 the ratio is 0.005, so width is 1600*0.8547-40 ≈ 1327 and height 1327/1.5515 ≈
     * 855.
     */
    private fun sizeForMobile(
        deviceWidth: Int,
        deviceHeight: Int,
        whRatio: Float,
        whRatioMax: Float,
        params: LinearLayout.LayoutParams
    ) {
        val dw = deviceWidth.toFloat()
        val dh = deviceHeight.toFloat()

        val ratio =
            (dw - dh * whRatio - context.resources.getDimension(R.dimen.dp_20)) / dw

        if (ratio >= whRatioMax) {
            params.run {
                height = deviceHeight
                width = ((height * whRatio)).toInt()
            }
        } else {
            val dwReized = dw * (1 - whRatioMax) - context.resources.getDimension(R.dimen.dp_20)
            val dhResized = dwReized / whRatio

            // If the narrowed panel would be taller than the view, it falls back to full height.
            if (dhResized <= dh) {
                params.run {
                    height = dhResized.toInt()
                    width = dwReized.toInt()
                }
            } else {
                params.run {
                    height = deviceHeight
                    width = ((height * whRatio)).toInt()
                }
            }
        }
    }

    /**
     * Sizes the panel for the vertical large-screen layout: full width minus 10dp, with height
     * from the aspect ratio. The ratio is the fraction of height left for the pattern panel.
     * Example with 1600x2000 px and dp_10 at 20 px: 1580 wide, 1580/1.6056 ≈ 984 high, ratio
     * (2000-984)/2000 = 0.51 ≥ 0.222, so 1580x984 is used.
     */
    private fun sizeForPad(
        deviceWidth: Int,
        deviceHeight: Int,
        whRatio: Float,
        whRatioMax: Float,
        params: LinearLayout.LayoutParams
    ) {
        val dw = deviceWidth.toFloat()
        val dh = deviceHeight.toFloat()

        val dwResized = dw - context.resources.getDimension(R.dimen.dp_10)
        val dhResized = dwResized / whRatio

        val ratio = (dh - dhResized) / dh

        if (ratio >= whRatioMax) {
            params.width = dwResized.toInt()
            params.height = dhResized.toInt()
        } else {
            // If too little height is left, the panel is shrunk to (1-whRatioMax) of the height.
            // This is only kept if the resulting width still fits within the padded width.
            val dhRe = dh * (1 - whRatioMax)
            val dwRe = dhRe * whRatio
            if (dwRe <= dwResized) {
                params.width = dwRe.toInt()
                params.height = dhRe.toInt()
            } else {
                params.width = dwResized.toInt()
                params.height = dhResized.toInt()
            }
        }
    }

    // The children are sized once, on the first layout pass
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The first pass skips super.onLayout and only sets new params. requestLayout schedules
        // the next pass, which lays the children out with them.
        if (!layoutDone) {
            if (padMode) {
                val params =
                    connectLayout.layoutParams as LayoutParams
                val patternParams =
                    patternLayout.layoutParams as LayoutParams

                sizeForPad(
                    width,
                    height,
                    1.6055555f,
                    0.222f,
                    params
                )

                connectLayout.layoutParams = params
                // When stacked vertically, the pattern panel is matched to the connection panel's
                // width.
                patternParams.width = params.width

                connectLayout.requestLayout()
            } else {
                val params =
                    connectLayout.layoutParams as LayoutParams
                val patternParams =
                    patternLayout.layoutParams as LayoutParams

                sizeForMobile(
                    width,
                    height,
                    1.5515151f,
                    0.1453f,
                    params
                )

                connectLayout.layoutParams = params

                val supportSpaceParams = supportSpaceView?.layoutParams as? LayoutParams

                // The spacer takes half of what remains of 85.47% of the width after the panel,
                // e.g. (2000*0.8547-1551)/2 ≈ 79 px, and the panel's height.
                supportSpaceParams?.width = (width * (1 - 0.1453) - params.width).div(2).toInt()
                supportSpaceParams?.height = params.height
                supportSpaceView?.layoutParams = supportSpaceParams

                BleLogger.logInfo("宽 ${params.width}")
                // Side by side, the pattern panel is matched to the connection panel's height.
                patternParams.height = params.height
                connectLayout.requestLayout()
            }
            layoutDone = true
        } else {
            super.onLayout(changed, l, t, r, b)
        }
    }

    /**
    显示手柄方式 选择面板
     */
    fun showHandleMode(containerConnect: ConstraintLayout) {

        // Swaps the connection view for the mode-selection panel and hands the pattern panel its
        // views and the mode list.
        this.containerConnect = containerConnect

        if (containerHandler == null) {
            containerHandler = LayoutInflater.from(context).inflate(
                if (padMode) R.layout.ori_layout_handle_mode_pad else R.layout.ori_layout_handle_mode_mobile,
                null
            ) as ConstraintLayout
            // Inserted at index 0, so later children of the connection panel draw over it.
            connectLayout.addView(
                containerHandler,
                0,
                ConstraintLayout.LayoutParams(-1, -1)
            )
        }

        // The title, battery and mode views are looked up and rebound on each call, including when
        // the panel is reused.
        containerHandler?.run {

            val tvTitle = findViewById<FontTextView>(R.id.ori_tv_mode_title)
            val ivBattery = findViewById<ImageView>(R.id.ori_iv_mode_battery)

            val containerMode = findViewById<ConstraintLayout>(R.id.ori_container_mode)

            patternLayout.bindViews(tvTitle, ivBattery, containerMode)

        }

        containerConnect.visibility = GONE
        containerHandler?.visibility = VISIBLE

        // Uses whatever initUnlockDatas stored; initIndex may be -1 if every mode is locked.
        patternLayout.setSelectItems(unlockDatas, initIndex)

        patternLayout.show()
    }

    fun showConnectView(callback: TaskCallback?) {
        // Reverses showHandleMode by releasing controls, hiding the mode panel and showing the
        // connect views, then reporting onStart to the caller.
        patternLayout.releaseControls()
        containerConnect?.visibility = VISIBLE
        connectLayout.tvConnect?.visibility = VISIBLE
        containerHandler?.visibility = GONE
        patternLayout.resetVisibility()
        callback?.onStart()
    }

    /**
    连接设备
     */
    @SuppressLint("CheckResult")
    fun connectToDevice(
        autoConnect: Boolean,
        callback: TaskCallback?
    ) {

        // Every callback except onCancel is dropped once the view is detached. The helper's
        // onStart does not reach the caller directly: it goes through the low-battery path, which
        // later calls showConnectView and so callback.onStart.
        helper.connectToDevice(autoConnect, object : TaskCallback {
            override fun onCancel() {
                callback?.onCancel()
            }

            override fun onError(errorCode: Int) {
                if (isDetached) return
                callback?.onError(errorCode)
            }

            override fun onStop() {
                if (isDetached) return
                callback?.onStop()
            }

            override fun onStart() {
                if (isDetached) return
                showLowBatteryDialog(callback)
            }

            override fun onSuccess(data: String) {
                if (isDetached) return
                callback?.onSuccess(data)
            }
        })
    }

    fun stopHelper() {
        helper.disconnect()
    }

    /**
     * In the foreground it shows a dialog; the caller gets showConnectView, and so onStart, only
     * after the button is tapped. In the background it goes straight to the connect view.
     */
    fun showLowBatteryDialog(callback: TaskCallback?) {

        if (isForeground) {
            val view = View.inflate(context, R.layout.ori_dialog_low_battery, null)
            val tvRebuild = view.findViewById<FontTextView>(R.id.ori_tv_know)

            val simpleDialog = Dialog(context)
            simpleDialog.setupDialogWindow(
                simpleDialog.context,
                false,
                true,
                R.dimen.dp_305
            )
            simpleDialog.setContentView(view)
            simpleDialog.show()

            tvRebuild.setOnClickListener {
                simpleDialog.dismiss()
                showConnectView(callback)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            // Modes are released and the no-connection sound plays while the dialog is still open.
            patternLayout.releaseModes()
            /** 手柄无连接   */
            audioPlayer?.play(R.raw.no_connect)
        } else {
            showConnectView(callback)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isDetached = false
        // Registers again after a detach has unregistered the receiver.
        if (BleLogger.enabled && statusReceiver == null) registerStatusReceiver()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isDetached = true
        // Requires the context to be an AppCompatActivity; the cast throws otherwise.
        helper.detachActivity(context as AppCompatActivity)
        helper.disconnect()
        audioPlayer?.release()
        audioPlayer = null
        statusReceiver?.let {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(it)
        }
        statusReceiver = null
    }

    /**
     * Appends the three control modes with ids 0 to 2, then unlocks them. Full mode unlocks all
     * three; otherwise each addUnlockMode value 1 to 3 unlocks index value-1, and other values are
     * ignored. Example: [2, 9] unlocks only the second item, so initIndex becomes 1.
     */
    fun initUnlockDatas(
        addUnlockMode: List<Int>?,
        videoUrl: String?,
        fullMode: Boolean,
        dataCollector: Embeddable
    ) {
        patternLayout.collector = dataCollector

        // The video URL is passed to both panels through their optional callbacks.
        connectLayout.videoVideoUrlCallback?.invoke(videoUrl)
        patternLayout.videoVideoUrlCallback?.invoke(videoUrl)

        unlockDatas.add(
            AlterItem(
                true,
                R.drawable.ori_slide_cotrol,
                R.drawable.ori_slide_control_lock,
                "lottie/yaogan.json",
                0
            )
        )
        unlockDatas.add(
            AlterItem(
                true,
                R.drawable.ori_sound_control,
                R.drawable.ori_sound_control_lock,
                "lottie/huatong.json",
                1
            )
        )
        unlockDatas.add(
            AlterItem(
                true,
                R.drawable.ori_skill_control,
                R.drawable.ori_skill_control_lock,
                "lottie/maozi.json",
                2
            )
        )


        if (fullMode) {
            unlockDatas.forEach {
                it.isLocked = false
            }
        } else {

            addUnlockMode?.forEach {
                when (it - 1) {
                    0 -> {
                        unlockDatas[0].isLocked = false
                    }
                    1 -> {
                        unlockDatas[1].isLocked = false
                    }
                    2 -> {
                        unlockDatas[2].isLocked = false
                    }
                }
            }

            // Index of the first unlocked item, -1 if all are locked
            val unlocked = unlockDatas.indexOfFirst {
                !it.isLocked
            }

            initIndex = unlocked
        }
    }

    fun notifyVisibilityChanged(visible: Boolean) {
       visibilityChangeAction?.invoke(visible)
    }

    fun registerStatusReceiver() {
        // On each broadcast it shows the "data" extra in a green text view at the bottom right of
        // the activity's decor view. The view is created on the first message and only updated
        // after that.
        val broadcastReceiver = object : BroadcastReceiver() {
            var titleView: TextView? = null

            override fun onReceive(receiverContext: Context?, data: Intent?) {
                PushAutoTrackHelper.onBroadcastReceiver(this, receiverContext, data)
                // A null intent is ignored, but a missing extra still sets empty text.
                if (data == null) return
                val content = data.getStringExtra("data")

                if (titleView == null) {
                    val parent = (context as AppCompatActivity).window.decorView as FrameLayout

                    titleView = TextView(context)
                    titleView!!.setTextColor(Color.WHITE)
                    titleView!!.setPadding(20, 20, 30, 30)
                    titleView!!.setBackgroundColor(
                        ContextCompat.getColor(
                            OrimagiBleController.application!!,
                            R.color.ori_4CAF50
                        )
                    )

                    titleView!!.text = content
                    val params = FrameLayout.LayoutParams(
                        context.resources.getDimension(R.dimen.dp_160).toInt(),
                        -2
                    )
                    params.gravity = Gravity.BOTTOM or Gravity.RIGHT
                    parent.addView(titleView, params)
                } else {
                    titleView!!.text = content
                }
            }
        }

        // Only local broadcasts with this exact action reach the receiver.
        val intentFilter = IntentFilter("com.melberix.orimagi")
        LocalBroadcastManager.getInstance((context)).registerReceiver(broadcastReceiver, intentFilter)
        statusReceiver = broadcastReceiver
    }
}
