/*
 * Wraps Android's CountDownTimer so that a countdown can be paused and resumed. Each start builds
 * a new timer from the remaining time saved by the last tick. Pause cancels the timer, and reset
 * restores the full duration. Subclasses get ticks and completion through onTick2 and onFinish2.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.os.CountDownTimer

abstract class CountdownTimerHelper(
    private val duration: Long,
    countDownInterval: Long
) {

    private var remainingTime = duration
    private var stopped = true
    private lateinit var countDownTimer: CountDownTimer
    private val countDownInterval: Long

    init {
        this.countDownInterval = countDownInterval
    }

    private fun setRemainingTime(remainingTime: Long) {
        this.remainingTime = remainingTime
    }

    fun pause() {
        if (!stopped) {
            this.countDownTimer.cancel()
        }
        this.stopped = true
    }

    fun reset() {
        this.countDownTimer.cancel()
        this.remainingTime = this.duration
        this.stopped = true
    }

    @Synchronized
    fun start() {
        if (this.stopped) {
            // Remaining time is only updated in onTick, so a resume after pause restarts from the
            // value seen at the last tick.
            this.countDownTimer = object : CountDownTimer(remainingTime, countDownInterval) {
                override fun onFinish() {
                    this@CountdownTimerHelper.onFinish2()
                    // Resetting after finish means the next start runs the full duration again
                    // instead of an already-expired one.
                    reset()
                }

                override fun onTick(millisUntilFinished: Long) {
                    setRemainingTime(millisUntilFinished)
                    this@CountdownTimerHelper.onTick2(millisUntilFinished)
                }
            }
            this.countDownTimer.start()
            this.stopped = false
        }
    }

    abstract fun onFinish2()

    abstract fun onTick2(millisUntilFinished: Long)
}
