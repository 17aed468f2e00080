/*
 * Each method passes the tag straight to android.util.Log at its level and writes a null message
 * as "null".
 */
package cn.melberix.android.kids.lite.componentbase.logging

import android.util.Log

/**
 * Console logging for quick diagnostics (Logcat only, unlike LogHelper's log files).
 */
object MLog {

    @JvmStatic
    fun verbose(tag: String, msg: String?) {
        Log.v(tag, msg ?: "null")
    }

    @JvmStatic
    fun d(tag: String, msg: String?) {
        Log.d(tag, msg ?: "null")
    }

    @JvmStatic
    fun e(tag: String, msg: String?) {
        Log.e(tag, msg ?: "null")
    }

    /**
     * The same error level, with the throwable's stack trace added.
     */
    @JvmStatic
    fun e(tag: String, msg: String?, throwable: Throwable?) {
        Log.e(tag, msg ?: "null", throwable)
    }
}
