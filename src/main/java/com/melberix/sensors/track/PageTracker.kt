package com.melberix.sensors.track

import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

object PageTracker {
    /** Sends the page-view event of a fragment when it is resumed. */
    fun onPageResume(fragment: Fragment) {
        SensorsDataAPI.sharedInstance().trackViewScreen(fragment)
    }
}
