package cn.melberix.android.kids.lite.common.util

import android.content.Context
import androidx.annotation.StringRes

/**
 * Holds the application context for code that has none at hand. [init] is called from the
 * application's onCreate (main process).
 */
object AppContextHolder {

    private lateinit var appCtx: Context

    @JvmStatic
    fun init(context: Context?) {
        if (context != null) {
            appCtx = context.applicationContext ?: context
        }
    }

    @JvmStatic
    fun getContext(): Context = appCtx

    @JvmStatic
    fun getAppContext(): Context = appCtx

    @JvmStatic
    fun getInstance(): Context = appCtx

    @JvmStatic
    fun getString(@StringRes resId: Int): String = appCtx.getString(resId)
}
