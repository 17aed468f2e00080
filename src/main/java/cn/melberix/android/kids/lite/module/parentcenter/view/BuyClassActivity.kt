/*
 * A CommonWebActivity that registers BuyClassBridge with its web view; the companion starts it
 * with a URL and a flag for showing the title.
 */
package cn.melberix.android.kids.lite.module.parentcenter.view

import android.content.Context
import android.content.Intent
import cn.melberix.android.kids.lite.web.CommonWebActivity

class BuyClassActivity : CommonWebActivity() {
    companion object {
        fun open(context: Context, url: String, isShowTitle: Boolean) {
            Intent(context, BuyClassActivity::class.java).also { intent ->
                intent.putExtra("url", url)
                intent.putExtra("is_show_title", isShowTitle)
                context.startActivity(intent)
            }
        }

        @JvmStatic
        fun start(context: Context, url: String, isShowTitle: Boolean) {
            open(context, url, isShowTitle)
        }
    }

    override fun addJavascriptMapObject() {
        // Passes this activity to the bridge as its Context.
        dWebView.addJavascriptObject(BuyClassBridge(this), null)
    }
}
