/*
 * Starts health monitoring once per process and exposes the logged entries, which are read again
 * from the logger on every access.
 */
package com.melberix.healthmanager

import android.app.Application
import com.melberix.healthmanager.config.SplashConfig
import com.melberix.healthmanager.logging.HealthManagerLogger

object HealthManager {
    /**
     * 是否已经初始化，init方法已经执行。
     */
    private var init = false

    /**
     * 监测日志保存的列表
     */
    val saveList: List<String>
        get() = HealthManagerLogger.getLogs() ?: ArrayList()

    fun init(application: Application, config: SplashConfig) {
        if (init) {
            return
        }
        // The flag is set before start, so if start throws, later init calls still return early.
        init = true

        HealthMonitor.start(application, config)
    }
}
