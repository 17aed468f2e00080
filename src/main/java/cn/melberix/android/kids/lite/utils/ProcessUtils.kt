package cn.melberix.android.kids.lite.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object ProcessUtils {
    /**
     * The name of the process this code runs in (the package name in the main process), or ""
     * when it cannot be found.
     */
    @JvmStatic
    fun getProcessName(context: Context): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val name = Application.getProcessName()
            if (!name.isNullOrEmpty()) return name
        }
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val pid = Process.myPid()
        am?.runningAppProcesses?.forEach {
            if (it.pid == pid) return it.processName
        }
        return ""
    }

    @JvmStatic
    fun getCurrentProcessName(context: Context): String = getProcessName(context)
}
