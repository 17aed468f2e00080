/*
 * Runs an app-wide eye-use reminder. While the switch is on and the app is in the foreground, a
 * one-second RxJava ticker counts up; at the limit it stops itself and shows a popup on the top
 * activity. PopupStateListener receives the popup's show and dismiss reports: it plays or releases
 * a sound, records popupShowing, forwards the state to popupCallback and restarts counting on
 * dismiss. HomeEvent messages stop the ticker in the background and start a fresh one in the
 * foreground, so the count resets rather than resumes. register must run first to subscribe and
 * load the saved switch.
 */
package cn.melberix.android.kids.lite.module.splash

import android.util.Log
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.audio.MusicPlayer
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.module.main.data.HomeEvent
import cn.melberix.android.kids.lite.module.mine.view.UseTimeHintPopup
import cn.melberix.android.kids.lite.utils.ActivityStack
import cn.melberix.android.kids.lite.utils.AppPrefs
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit

object GlobalTimerTrigger {
    private var timerObserver: DisposableObserver<Long>? = null
    /**
     * 30 * 30 = 900 ticks. Interval ticks start at 0 one second after subscribing, so the popup
     * appears about 901 seconds after the timer starts.
     */
    private const val hintTime: Long = 30 * 30L // 触发弹窗的时间
    private var useTimeHintEnabled: Boolean = false
    private var popupShowing = false

    private val audioPlayer: MusicPlayer = MusicPlayer.instance

    /**
     * 显示用眼提醒弹窗
     */
    private fun showHintPopup() {
        Log.d("GlobalTimerTrigger" ,"onNext: 展示弹窗------>弹窗状态------>${popupShowing} ")
        // Keeps a second popup from stacking on an open one. If there is no top activity, nothing
        // is shown, and since the ticker already disposed itself, no count runs until startTimer
        // is called again.
        if (popupShowing) return
        val currentActivity = ActivityStack.getInstance().getTopActivity()
        currentActivity?.let {
            val hintPopup = UseTimeHintPopup(it).apply {
                showCallback = PopupStateListener
            }
            XPopup.Builder(it)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(hintPopup)
                .show()
        }
    }

    /**
     * 启动计时器
     */
    private fun startTimer() {
        LogHelper.verbose(
            "GlobalTimerTrigger",
            "startTimer: 开始计时器，提醒时间: $hintTime 开关状态: ${useTimeHintEnabled}"
        )
        // With the switch off, callers such as onHomeEvent or a popup dismissal do not start
        // counting.
        if (!useTimeHintEnabled) {
            return
        }
        // 确保之前的定时器被清理
        stopTimer()

        // 创建新的定时器
        timerObserver = TimerObserver()

        // 每秒执行一次
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(timerObserver!!)
    }

    private fun enableTimer() {
        startTimer()
    }

    /**
     * 停止计时器
     */
    private fun stopTimer() {
        LogHelper.verbose("GlobalTimerTrigger", "stopTimer: 停止计时器------>")
        // timerObserver keeps its disposed instance here; startTimer replaces it with a new one.
        if (timerObserver != null && !timerObserver!!.isDisposed) {
            timerObserver?.dispose()
        }
    }

    private object PopupStateListener : Function1<Boolean, Unit> {
        override fun invoke(show: Boolean) {
            LogHelper.verbose("GlobalTimerTrigger", "弹窗状态改变------>: $show")

            // On dismiss the timer restarts before popupShowing is cleared, which has no effect on
            // the restart because startTimer checks only the switch, not popupShowing.
            if (show) {
                audioPlayer.play(R.raw.audio_spring)
            } else {
                // 启动计时器
                startTimer()
                audioPlayer.release()
            }
            popupShowing = show
            popupCallback?.invoke(show)
        }
    }

    private class TimerObserver : DisposableObserver<Long>() {
        override fun onNext(value: Long) {
            // 每30秒输出一次当前值
            if (value % 30 == 0L) {
                LogHelper.verbose("GlobalTimerTrigger", "onNext: 计时器:过了30s : $value  提醒时间 $hintTime")
            }
            Log.d("GlobalTimerTrigger", "onNext: 计时器:当前值: $value  提醒时间 $hintTime")
            // 达到指定时间，显示提醒
            if (value >= hintTime) {
                LogHelper.verbose("GlobalTimerTrigger", "onNext: 到达疲劳时间------>")
                // Disposing before showing the popup stops further ticks, so the limit branch
                // fires once per timer run.
                dispose() // 停止当前计时器
                showHintPopup()
            }
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {}
    }

    /**
     * 获取用眼提醒开关状态
     */
    fun isUseTimeHintEnabled(): Boolean {
        return useTimeHintEnabled
    }

    /**
     * 保存弹窗状态回调
     */
    private var popupCallback: ((Boolean) -> Unit)? = null

    fun getPopupCallback(): ((Boolean) -> Unit)? {
        return popupCallback
    }

    fun setPopupCallback(callback: ((Boolean) -> Unit)?) {
        popupCallback = callback
    }

    fun clearPopupCallback() {
        popupCallback = null
    }

    fun isPopupShowing(): Boolean{
        return popupShowing
    }

    fun setPopupShowing(showing: Boolean) {
        popupShowing = showing
    }

    /**
     * 用眼提醒开关状态改变回调
     */
    fun setUseTimeHintEnabled(enabled: Boolean) {
        LogHelper.verbose("GlobalTimerTrigger", "开关状态改变:------>${enabled}")
        useTimeHintEnabled = enabled
        if (useTimeHintEnabled) {
            enableTimer()
        } else {
            stopTimer()
        }
    }
    
    fun register() {
        // The registration check lets register be called repeatedly without registering twice with
        // EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Replaces the in-memory switch with the saved "use_time_hint" preference, false when
        // absent.
        useTimeHintEnabled = AppPrefs.instance.getBoolean("use_time_hint", false)
        LogHelper.verbose("GlobalTimerTrigger", "onNext: 启动时用眼开关状态: $useTimeHintEnabled")
        if (useTimeHintEnabled) {
            enableTimer()
        }
    }

    @Subscribe
    fun onHomeEvent(event: HomeEvent) {
        LogHelper.verbose("GlobalTimerTrigger", "界面发生改变------>${event.isForeground()}｜弹窗是否正在展示: $popupShowing| 开关状态: $useTimeHintEnabled" )
        // If the app returns to the foreground while the popup is open, counting does not start;
        // the dismissal restarts it instead.
        if (!useTimeHintEnabled)
            return
        if (event.isForeground()) {
            if (!popupShowing) {
                startTimer()
            }
        } else {
            stopTimer()
        }
    }

}
