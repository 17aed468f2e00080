/*
 * Starts health monitoring for an application. It puts the config into HealthManagerSettings,
 * gives the controller the application it launches prompts from, and registers an
 * HMLifecycleHandler. The periodic check begins only when HealthManagerController.show() runs.
 */
package com.melberix.healthmanager

import android.app.Application
import com.melberix.healthmanager.config.SplashConfig
import com.melberix.healthmanager.controller.HealthManagerController
import com.melberix.healthmanager.lifecycle.HMLifecycleHandler
import com.melberix.healthmanager.logging.HealthManagerLogger

/**
 * Starts the health monitoring: stores the rules, follows the activities and counts use time.
 */
internal object HealthMonitor {
    fun start(application: Application, config: SplashConfig) {
        HealthManagerSettings.instance.config = config
        HealthManagerController.instance.attach(application)
        // Each call to start registers one more handler, and none is removed here.
        application.registerActivityLifecycleCallbacks(HMLifecycleHandler())
        HealthManagerLogger.log("started: limit ${config.sessionTimeout} s, check every ${config.refreshInterval} s")
    }
}
