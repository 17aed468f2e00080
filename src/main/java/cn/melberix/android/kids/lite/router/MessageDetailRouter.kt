/*
 * Opens MessageDetailActivity for the msgId query parameter, using 0 when the parameter or the uri
 * is missing.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.net.Uri
import cn.melberix.android.kids.lite.module.mine.ui.MessageDetailActivity
import cn.melberix.android.kids.lite.reportError

class MessageDetailRouter : UriHandler {
    override fun handle(context: Context?, uri: Uri?) {
        if (context == null) {
            return
        }

        // A msgId that is not a number makes toLong throw; the activity is then not opened and the
        // raw value is sent to reportError.
        try {
            val msgId = uri?.getQueryParameter("msgId")?.toLong() ?: 0L
            MessageDetailActivity.start(context, msgId)
        } catch (e: Exception) {
            e.printStackTrace()
            reportError(context, "消息详情解析msgID失败: msgid = ${uri?.getQueryParameter("msgId")}")
        }


    }
}
