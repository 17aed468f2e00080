package com.melberix.sensors

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Sends events to the Sensors SDK that SensorsManager started.
 */
object SensorsHelper {
    val instance: SensorsHelper
        get() = this

    fun login(userId: String) {
        SensorsManager.login(userId)
    }

    fun track(eventName: String, properties: JSONObject?) {
        SensorsDataAPI.sharedInstance().track(eventName, properties)
    }

    /**
     * Sends the events queued so far.
     */
    fun refresh() {
        SensorsDataAPI.sharedInstance().flush()
    }
}
