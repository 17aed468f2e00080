package cn.melberix.android.kids.lite.componentbase.log

import android.util.Log

/**
 * Console logging for code that may run before LogHelper is set up.
 */
object LogUtils {

    @JvmStatic
    fun d(tag: String, msg: String?) {
        Log.d(tag, msg ?: "null")
    }
}
