package com.melberix.mengxin.core

import android.app.Application

/**
 * Entry of the MengXin hardware module: keeps the application for the module's helpers.
 */
object MengxinSdk {
    var application: Application? = null
        private set

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }
}
