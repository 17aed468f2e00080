package com.melberix.healthmanager

import android.os.SystemClock
import com.melberix.healthmanager.config.SplashConfig
import java.util.Calendar

/**
 * The health rules of the running app (from the SplashConfig given to HealthManager.init) and the
 * use time counted since the last reset. Use time runs only between resume() and pause().
 *
 * SplashConfig fields as the app sets them: clearOnExit = debug logging, splashActivityName = the
 * launch screen (never counted), configure(...) = rest time start hour, minute, second, end hour,
 * minute, second and whether the rest time applies, sessionTimeout = use limit in seconds,
 * refreshInterval = seconds between checks.
 */
internal class HealthManagerSettings private constructor() {

    companion object {
        val instance: HealthManagerSettings by lazy { HealthManagerSettings() }
    }

    var config: SplashConfig = SplashConfig.create()

    private var usedMillis = 0L
    private var resumedAt = -1L

    fun getSavedActivityName(): String = config.splashActivityName

    fun isDebugEnabled(): Boolean = config.clearOnExit

    fun getCoverLayout(): Int = R.layout.health_manager_cover

    fun getDialogLayout(): Int = R.layout.health_manager_dialog

    fun checkIntervalSeconds(): Int = config.refreshInterval

    @Synchronized
    fun resume() {
        if (resumedAt < 0) {
            resumedAt = SystemClock.elapsedRealtime()
        }
    }

    @Synchronized
    fun pause() {
        if (resumedAt >= 0) {
            usedMillis += SystemClock.elapsedRealtime() - resumedAt
            resumedAt = -1L
        }
    }

    @Synchronized
    fun reset() {
        usedMillis = 0L
        if (resumedAt >= 0) {
            resumedAt = SystemClock.elapsedRealtime()
        }
    }

    @Synchronized
    fun usedSeconds(): Long {
        val running = if (resumedAt >= 0) SystemClock.elapsedRealtime() - resumedAt else 0L
        return (usedMillis + running) / 1000
    }

    fun isOverUsageLimit(): Boolean = usedSeconds() >= config.sessionTimeout

    /** True inside the rest time; a span that passes midnight (21:00 to 06:00) wraps around. */
    fun isRestTime(now: Calendar = Calendar.getInstance()): Boolean {
        if (!config.preloadEnabled) return false
        val start = config.retentionDays * 3600 + config.adTimeout * 60 + config.pageSize
        val end = config.maxEntries * 3600 + config.cacheTtl * 60 + config.batchSize
        val t = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND)
        return if (start <= end) t in start until end else t >= start || t < end
    }
}
