/*
 * Full-screen cover page whose layout comes from HealthManagerSettings. The first tap anywhere on
 * its content resets and resumes the settings, then finishes the page. The finish override closes
 * the controller and applies a fade on every finish, not only the tapped one. launch always adds
 * CLEAR_TOP, and adds NEW_TASK when the context is not an Activity, because a non-Activity context
 * cannot start an activity inside an existing task.
 */
package com.melberix.healthmanager.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.melberix.healthmanager.HealthManagerSettings
import com.melberix.healthmanager.R
import com.melberix.healthmanager.controller.HealthManagerController
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class HealthManagerCoverActivity : AppCompatActivity() {
    /**
     * Set on the first tap and never cleared, so later taps skip finishPage while the page is
     * closing.
     */
    private var finishRequested = false

    fun finishPage() {
        HealthManagerSettings.instance.apply {
            // reset runs before resume, so settings are cleared before work restarts.
            reset()
            resume()
        }
        finish()
    }

    override fun finish() {
        super.finish()
        // The controller is closed after super.finish, so any call to finish closes it.
        HealthManagerController.instance.close()
        overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(HealthManagerSettings.instance.getCoverLayout())
        supportActionBar?.hide()
        actionBar?.hide()
        // On API 19 and above, these flags let the layout draw under the status and navigation
        // bars.
        if (Build.VERSION.SDK_INT >= 19) { //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        val rootView = findViewById<ViewGroup>(android.R.id.content)
        rootView.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                if (!finishRequested){
                    finishRequested = true
                    finishPage()
                }
                // Click tracking runs on every tap, including taps ignored by the guard.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, HealthManagerCoverActivity::class.java).apply {
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
            // Only an Activity context can override the opening animation.
            if (context is Activity) {
                context.overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out)
            }
        }
    }
}
