/*
 * Keeps debug-only log messages, stamping each with the current time. Each message is added to an
 * in-memory list and written to logcat at error level. The list is created on the first logged
 * message, so getLogs returns null until then.
 */
package com.melberix.healthmanager.logging

import android.annotation.SuppressLint
import android.util.Log
import com.melberix.healthmanager.HealthManagerSettings
import java.text.SimpleDateFormat
import java.util.Date

internal object HealthManagerLogger {

    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    private var logs: MutableList<String>? = null

    fun getLogs(): List<String>? = logs

    fun log(msg: String) {
        if (HealthManagerSettings.instance.isDebugEnabled()) {
            val message = dateFormat.format(Date()) + "：" + msg
            if (logs == null) {
                logs = mutableListOf()
            }
            logs?.add(message)
            Log.e("HealthManagerSDK", message)
        }
    }
}
