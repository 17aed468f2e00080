package com.melberix.liu.block.core

import android.content.Context

/** Holds the application context the block editor's native side works with. */
object BlockContextHolder {

    @JvmStatic
    var context: Context? = null
        private set

    /** Keeps the application context of [context]; a null context leaves the held one as it is. */
    @JvmStatic
    fun init(context: Context?) {
        context ?: return
        this.context = context.applicationContext ?: context
    }
}
