/*
 * Bridge exposed to the web page's JavaScript: when WeChat is installed, it passes the page's
 * argument to copyToClipboard; otherwise it shows the wechat_not_install message as a toast.
 */
package cn.melberix.android.kids.lite.module.parentcenter.view

import android.content.Context
import android.webkit.JavascriptInterface
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.WxShareHelper

class BuyClassBridge(private val context: Context) {
    // Called from the page's JavaScript; needs WeChat to be installed
    @JavascriptInterface
    fun open_wechat_official_account(args: Any?) {
        WxShareHelper(context).also {
            if (it.isWeChatInstalled) {
                // args.toString() turns a null argument into the text "null".
                copyToClipboard(context, args.toString())
            } else {
                ToastHelper.showStyled(context.getString(R.string.wechat_not_install))
            }
        }
    }
}
