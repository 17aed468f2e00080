package com.melberix.sensors.utils

import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

object EventHandleUtils {
    /** Sends the page-view event of a fragment page when it starts. */
    fun onPageStart(fragment: Fragment) {
        SensorsDataAPI.sharedInstance().trackViewScreen(fragment)
    }
}
