/*
 * A WebChromeClient that logs each change in load progress together with the view's current URL,
 * then keeps the default behaviour.
 */
package cn.melberix.android.kids.lite.web

import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/**
 * 进度 webChromeClient
 */
open class ProgressWebChromeClient : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, progress: Int) {
        super.onProgressChanged(view, progress)
        LogHelper.debug("DsbrigeViewV2", "url = ${view?.url} progress = $progress")
    }
}
