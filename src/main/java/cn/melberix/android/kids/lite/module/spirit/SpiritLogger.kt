/*
 * Keeps timestamped log lines in memory, one line per appendLog call, and returns them all as one
 * string.
 */
package cn.melberix.android.kids.lite.module.spirit

object SpiritLogger {
    private val logs = StringBuffer()
    fun appendLog(info: String) {
        logs.append(DegradeHelper.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + " $info").append("\n")
    }

    fun getLogs():String {
        return logs.toString()
    }
}
