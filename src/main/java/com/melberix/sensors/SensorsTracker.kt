/*
 * Hands each app event to SensorsHelper, which sends it through the Sensors SDK.
 */
package com.melberix.sensors

import org.json.JSONObject

/**
 * Named events of the app.
 */
object SensorsTracker {
    fun track(eventName: String, properties: JSONObject?) {
        SensorsHelper.track(eventName, properties)
    }

    /**
     * Each map entry becomes one JSON property of the event.
     */
    fun trackWorkUpload(properties: Map<String, String>) {
        SensorsHelper.track("WorkUpload", JSONObject(properties))
    }
}
