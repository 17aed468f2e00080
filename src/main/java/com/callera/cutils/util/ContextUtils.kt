package com.callera.cutils.util

import android.content.Context
import com.callera.cutils.ContextHolder

/**
 * Keeps the application context for the cutils helpers (stored in ContextHolder).
 */
object ContextUtils {
    @JvmStatic
    fun init(context: Context) {
        ContextHolder.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context = ContextHolder.context
}
