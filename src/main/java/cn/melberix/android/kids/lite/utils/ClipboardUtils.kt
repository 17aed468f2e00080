package cn.melberix.android.kids.lite.utils

import android.content.Context
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.parentcenter.view.copyToClipboard

/** Copies a text (share link, WeChat id) to the clipboard for the pages that paste it elsewhere. */
object ClipboardUtils {
    @JvmStatic
    @JvmOverloads
    fun copyText(context: Context?, text: String?, showToast: Boolean = false) {
        context ?: return
        copyToClipboard(context, text)
        if (showToast) ToastHelper.showResStyled(R.string.copy_success, true)
    }
}
