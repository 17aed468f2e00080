package com.melberix.interact_video.media

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * 点击事件的时间间隔
 */
private const val TAG_TRIGGER_INTERVAL = 1123461123

/**
 * 上次点击事件的时间
 */
private const val TAG_TRIGGER_LAST_TIME = 1123460103

/**
 * 点击触发函数
 * Click trigger function
 *
 * @param time 点击时间间隔 (Click time interval)
 * @param block 点击各类型事件回调 (Click type event callback)
 */
fun <T : View> T.clickWithTrigger(time: Long, block: T.() -> Unit) {
    // The interval is stored as a tag on this view, so calling this again replaces it.
    setTriggerInterval(time)
    //设置点击监听
    setOnClickListener {
        // The click is reported to analytics on every tap, including taps blocked by the interval.
        val click = { view: T ->
            //如果已经超过点击间隔
            if (isClickAllowed()) {
                //执行点击事件
                block.invoke(view)
            }
            //神策数据埋点: 点击事件上报
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // The clicked view is the receiver itself, so it has type T.
        @Suppress("UNCHECKED_CAST")
        click(it as T)
    }
}

/**
 * 判断点击是否超过间隔时间
 * Determine whether the click exceeds the interval time
 *
 * @receiver 根据泛型变量获取点击事件总时间判断是否超出间隔,根据范型变量设置点击事件时间
 * Get the total time of the click event according to the generic variable to determine whether it
 * exceeds the interval, and set the time of the click event according to the generic variable
 *
 * @return 是否已超过间隔时间,在间隔时间内不响应点击事件
 * Whether the interval has passed; clicks within the interval are not handled
 */
private fun <T : View> T.isClickAllowed(): Boolean {
    //获取当前点击时间戳
    val now = System.currentTimeMillis()
    //判断当前点击时间是否超过点击间隔值
    val inValid = now - getLastClickTime() >= getTriggerInterval()
    //设置当前点击事件时间戳
    setLastClickTime(now)
    // The timestamp is updated even for rejected clicks, so each tap restarts the wait. With a 500
    // ms interval, taps 400 ms apart fire only once.
    return inValid
}

/**
 * [TAG_TRIGGER_INTERVAL] 的get方法
 * Get method of [TAG_TRIGGER_INTERVAL]
 */
private fun <T : View> T.getTriggerInterval(): Long =
    if (getTag(TAG_TRIGGER_INTERVAL) != null) getTag(TAG_TRIGGER_INTERVAL) as Long else -1L

/**
 * [TAG_TRIGGER_LAST_TIME] 的get方法
 * Get method of [TAG_TRIGGER_LAST_TIME]
 */
private fun <T : View> T.getLastClickTime(): Long =
    if (getTag(TAG_TRIGGER_LAST_TIME) != null) getTag(TAG_TRIGGER_LAST_TIME) as Long else 0L

/**
 * [TAG_TRIGGER_INTERVAL] 的set方法
 * Set method of [TAG_TRIGGER_INTERVAL]
 */
private fun <T : View> T.setTriggerInterval(value: Long) {
    setTag(TAG_TRIGGER_INTERVAL, value)
}

/**
 * [TAG_TRIGGER_LAST_TIME] 的set方法
 * Set method of [TAG_TRIGGER_LAST_TIME]
 */
private fun <T : View> T.setLastClickTime(value: Long) {
    setTag(TAG_TRIGGER_LAST_TIME, value)
}
