package cn.melberix.android.kids.lite.module.parentcenter.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent

/**
 * Order detail helpers: copies a text (tracking number, teacher's WeChat id) to the clipboard and
 * opens WeChat so it can be pasted there.
 */
object ClipboardUtils {
    fun copy(context: Context, text: String?) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText(null, text ?: ""))
    }

    /** Opens WeChat's launcher screen; nothing happens when it is not installed. */
    fun openWeChat(context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage("com.tencent.mm") ?: return
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

fun copyToClipboard(context: Context, text: String?) = ClipboardUtils.copy(context, text)

/** Empties the clipboard. */
fun clearClipboard(context: Context) {
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.setPrimaryClip(ClipData.newPlainText(null, ""))
}
