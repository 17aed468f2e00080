package com.melberix.sensors

import android.app.Application
import cn.melberix.android.kids.lite.R
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Starts the Sensors analytics SDK for the app. Events go to "sa" under the server address of the
 * setting base_url (res/values/config.xml).
 */
object SensorsManager {
    private var channel: String = ""
    private var appName: String = ""

    /**
     * Starts the SDK. With disableDataCollect nothing is collected until the user has agreed to the
     * privacy terms and enableDataCollect is called.
     */
    fun init(
        application: Application,
        debug: Boolean,
        channel: String,
        appName: String,
        disableDataCollect: Boolean
    ) {
        this.channel = channel
        this.appName = appName
        val options = SAConfigOptions(application.getString(R.string.base_url) + "sa")
            .enableLog(debug)
        if (disableDataCollect) {
            options.disableDataCollect()
        }
        SensorsDataAPI.startWithConfigOptions(application, options)
    }

    /**
     * Registers the properties sent with every event (channel and app name set by the first init).
     */
    fun init() {
        SensorsDataAPI.sharedInstance().registerSuperProperties(
            JSONObject()
                .put("platform_type", "Android")
                .put("channel", channel)
                .put("app_name", appName)
        )
    }

    fun login(userId: String) {
        SensorsDataAPI.sharedInstance().login(userId)
    }
}
