/*
 * Writes formatted lines to the Android log under one fixed tag, but only while the shared enabled
 * flag is on. Errors are also sent, as the raw message without the prefix, in a local broadcast.
 * Each line starts with the calling thread's id and a source label taken from the tag argument, so
 * output can be filtered by one tag while sources stay apart. The ...Message variants forward to
 * the matching method with its default label.
 */
package com.melberix.orimagi_robot

import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.Locale

object BleLogger {
    private var tag = "AndroidBLE"
    /**
     * Off by default: every log method returns without output until this is set to true.
     */
    var enabled = false

    private fun formatMessage(tagSource: String, msg: String): String {
        // Example: thread 12, source "Scan" and message "start" give "[12] Scan: start".
        return String.format(Locale.CHINA, "[%d] %s: %s", Thread.currentThread().id, tagSource, msg)
    }

    /**
     * A String or Number is used as given, and any other object is labelled by its class's simple
     * name, so callers can pass this.
     */
    private fun toTag(source: Any): String {
        return when (source) {
            is String -> source
            is Number -> source.toString()
            else -> source.javaClass.simpleName
        }
    }

    @JvmStatic
    fun logError(msg: String, tag: Any = "Orimagi") {
        if (enabled) {
            Log.e(BleLogger.tag, formatMessage(toTag(tag), msg))
            // Send broadcast
            val intent = Intent("com.melberix.orimagi").apply {
                putExtra("data", msg)
            }
            // Needs OrimagiBleController.application to be set before an error is logged while
            // logging is enabled; a null there throws here.
            LocalBroadcastManager.getInstance(OrimagiBleController.application!!).sendBroadcast(intent)
        }
    }

    @JvmStatic
    fun logInfo(msg: String, tag: Any = "Orimagi") {
        if (enabled) {
            Log.i(BleLogger.tag, formatMessage(toTag(tag), msg))
        }
    }

    @JvmStatic
    fun logDebug(msg: String, tag: Any = "Orimagi") {
        if (enabled) {
            Log.d(BleLogger.tag, formatMessage(toTag(tag), msg))
        }
    }

    @JvmStatic
    fun logWarning(msg: String, tag: Any = "Orimagi") {
        if (enabled) {
            Log.w(BleLogger.tag, formatMessage(toTag(tag), msg))
        }
    }

    @JvmStatic
    fun logErrorMessage(msg: String) {
        logError(msg)
    }

    @JvmStatic
    fun logInfoMessage(msg: String) {
        logInfo(msg)
    }

    @JvmStatic
    fun logWarningMessage(msg: String) {
        logWarning(msg)
    }
}
