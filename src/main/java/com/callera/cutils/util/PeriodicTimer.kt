package com.callera.cutils.util

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Calls the processor every intervalMs milliseconds on a background thread, from start() until
 * stop(). Callers post to the UI thread themselves.
 */
class PeriodicTimer(private val intervalMs: Long, private val processor: Processor) {

    interface Processor {
        fun process()
    }

    private var executor: ScheduledExecutorService? = null

    @Synchronized
    fun start() {
        if (executor != null) return
        executor = Executors.newSingleThreadScheduledExecutor { r ->
            Thread(r, "PeriodicTimer").apply { isDaemon = true }
        }.also {
            it.scheduleAtFixedRate({
                try {
                    processor.process()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, intervalMs, intervalMs, TimeUnit.MILLISECONDS)
        }
    }

    @Synchronized
    fun stop() {
        executor?.shutdownNow()
        executor = null
    }
}
