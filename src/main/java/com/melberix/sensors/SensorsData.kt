package com.melberix.sensors

import android.app.Activity
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

object SensorsData {
    /** Sends the page-view event of an activity. */
    fun trackPageView(activity: Activity) {
        SensorsDataAPI.sharedInstance().trackViewScreen(activity)
    }
}
