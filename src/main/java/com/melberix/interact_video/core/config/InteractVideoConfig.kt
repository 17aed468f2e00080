package com.melberix.interact_video.core.config

import android.app.Application

/**
 * Entry of the interactive-video module: keeps the application for the module.
 */
object InteractVideoConfig {
    var application: Application? = null
        private set

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }
}
