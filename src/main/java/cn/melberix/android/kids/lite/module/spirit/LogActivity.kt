/*
 * Shows the text from SpiritLogger.getLogs() in one TextView. Callers open it through start, which
 * forwards to start4 to launch it with an explicit intent.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.melberix.android.kids.lite.R

class LogActivity : AppCompatActivity() {

 companion object {


     @JvmStatic
     fun start(context: Context) {
         start4(context)
     }



     fun start4(context: Context){
         context.startActivity(Intent(context, LogActivity::class.java))
     }
 }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log)
        val tvLog = findViewById<TextView>(R.id.tv_log)
        // The logs are read only once, on creation, so entries added later show up only when the
        // activity is created again.
        tvLog.text = SpiritLogger.getLogs()
    }
}
