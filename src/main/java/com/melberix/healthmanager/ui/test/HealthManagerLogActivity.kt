/*
 * Debug page that lists every entry of HealthManager.saveList in one scrollable TextView, with a
 * blank line after each entry. The list is read once in onCreate, so entries added later appear
 * only after the page is created again. The back button just finishes the page.
 */
package com.melberix.healthmanager.ui.test

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melberix.healthmanager.HealthManager
import com.melberix.healthmanager.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class HealthManagerLogActivity : AppCompatActivity() {
    private var logView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_health_manager_log)
        logView = findViewById(R.id.tv_log)
        findViewById<View>(R.id.tv_back).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        // ScrollingMovementMethod lets the TextView scroll its own text without a ScrollView
        // around it.
        logView?.movementMethod = ScrollingMovementMethod.getInstance()
        HealthManager.saveList.forEach {
            // Each entry is followed by two newlines, which leaves an empty line between entries.
            logView?.append("$it\n\n")
        }
    }
}
