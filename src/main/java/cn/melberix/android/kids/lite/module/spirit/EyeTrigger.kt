/*
 * Measures eye-use time with one countdown for each EYE strategy that has a fatigue condition.
 * start registers for home events on EventBus and launches the timers. A foreground event resumes
 * every timer and a background event pauses them. When a countdown finishes, its strategy is added
 * to StrategyPool and the timer resets, so the next foreground event starts a new full countdown.
 */
package cn.melberix.android.kids.lite.module.spirit

import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.module.main.data.HomeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 用眼时长计时的触发器
 */
object EyeTrigger {

    private val timers = mutableListOf<CountdownTimerHelper>()

    fun start() {
        // Guarding the registration avoids the exception EventBus raises when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        startTimers()
    }

    private fun unregister() {
        EventBus.getDefault().unregister(this)
    }

    private fun startTimers() {
        SpiritConfigHelper.getSpiritConfig()
            .strategyConfigs.filter {
                it.triggerType == StrategyConfig.TriggerType.EYE.value
                        && it.eyeFatigueCondition != null
            }
            .forEach { config ->
                val duration =
                    1000 * (config.eyeFatigueCondition?.duration ?: 900L)
                val timer = EyeFatigueTimer(
                    config,
                    duration,
                    duration / 5
                )
                timers.add(timer)
                timer.start()
            }
    }

    @Subscribe
    fun onHomeEvent(event: HomeEvent) {
        if (event.isForeground) {
            // Calling start on an already running timer does nothing, because the helper only
            // builds a new timer while stopped.
            timers.forEach(CountdownTimerHelper::start)
        } else {
            timers.forEach(CountdownTimerHelper::pause)
        }
        LogHelper.verbose("EyeTrigger", event.isForeground.toString())
    }

    private class EyeFatigueTimer(
        private val config: StrategyConfig,
        duration: Long,
        countDownInterval: Long
    ) :
        CountdownTimerHelper(duration, countDownInterval) {
        override fun onTick2(millisUntilFinished: Long) {
            LogHelper.verbose("EyeTrigger", millisUntilFinished.toString())
        }

        override fun onFinish2() {
            StrategyPool.addStrategy(
                ActivatedStrategy(
                    config.id,
                    config.id,
                    StrategyConfig.TriggerType.EYE.value,
                    null,
                    config
                )
            )
            LogHelper.verbose("EyeTrigger", "onTimerFinish")
        }
    }
}
