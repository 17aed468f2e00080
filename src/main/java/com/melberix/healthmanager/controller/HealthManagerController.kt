package com.melberix.healthmanager.controller

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.melberix.healthmanager.HealthManagerSettings
import com.melberix.healthmanager.logging.HealthManagerLogger
import com.melberix.healthmanager.ui.HealthManagerCoverActivity
import com.melberix.healthmanager.ui.HealthManagerDialogActivity

/**
 * Checks the health rules every refreshInterval seconds once shown: inside the rest time it opens
 * the rest dialog, past the use limit the cover page (use time stops until the cover is tapped).
 * While a prompt is open (or the controller is hidden) no other prompt opens; close() ends it.
 */
internal class HealthManagerController private constructor() {

    companion object {
        val instance: HealthManagerController by lazy { HealthManagerController() }
    }

    private val handler = Handler(Looper.getMainLooper())
    private var application: Application? = null
    private var shown = false
    private var visible = false

    private val check = object : Runnable {
        override fun run() {
            checkNow()
            handler.postDelayed(this, HealthManagerSettings.instance.checkIntervalSeconds() * 1000L)
        }
    }

    fun attach(application: Application) {
        this.application = application
    }

    /** Starts the periodic check (once). */
    fun show() {
        if (shown) return
        shown = true
        handler.postDelayed(check, HealthManagerSettings.instance.checkIntervalSeconds() * 1000L)
    }

    /** visible = a prompt is on screen; no new prompt opens meanwhile. */
    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    /** The prompt on screen was closed. */
    fun close() {
        visible = false
    }

    fun checkNow() {
        val app = application ?: return
        if (visible) return
        val settings = HealthManagerSettings.instance
        when {
            settings.isRestTime() -> {
                HealthManagerLogger.log("rest time: dialog")
                visible = true
                HealthManagerDialogActivity.launch(app)
            }
            settings.isOverUsageLimit() -> {
                HealthManagerLogger.log("use limit reached after ${settings.usedSeconds()} s: cover")
                visible = true
                settings.pause()
                HealthManagerCoverActivity.launch(app)
            }
        }
    }
}
