/*
 * Dialog-style page whose layout comes from HealthManagerSettings. Its OK button resumes the
 * settings, closes the controller and finishes the page. Unlike the cover page, it does not reset
 * the settings, and the controller is closed in pageFinish rather than in finish, so other
 * finishing paths leave the controller open. launch always adds CLEAR_TOP, and adds NEW_TASK for
 * non-Activity contexts.
 */
package com.melberix.healthmanager.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.melberix.healthmanager.HealthManagerSettings
import com.melberix.healthmanager.R
import com.melberix.healthmanager.controller.HealthManagerController
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class HealthManagerDialogActivity : AppCompatActivity() {

    override fun finish() {
        super.finish()
        // The fade is applied on every finish, including the one from pageFinish.
        overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(HealthManagerSettings.instance.getDialogLayout())
        supportActionBar?.hide()
        actionBar?.hide()
        if (Build.VERSION.SDK_INT >= 19) { //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // The layout from getDialogLayout must contain tv_tips_ok; if it does not, findViewById
        // returns null and this call throws.
        findViewById<View>(R.id.tv_tips_ok).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                pageFinish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    fun pageFinish() {
        // Resume and close run before finish, so their effects are in place before the page starts
        // closing.
        HealthManagerSettings.instance.resume()
        HealthManagerController.instance.close()
        finish()
    }

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, HealthManagerDialogActivity::class.java).apply {
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out)
            }
        }
    }
}
