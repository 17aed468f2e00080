/*
 * Exposes two JavaScript bridge methods that pass the argument's string form to JsEventHandler,
 * one with a completion handler and one returning synchronously.
 */
package cn.melberix.android.kids.lite.web

import android.webkit.JavascriptInterface
import wendu.dsbridge.CompletionHandler

class DsbridgeV2 {
    @JavascriptInterface
    fun webview_call_async(json: Any, handler: CompletionHandler<*>) {
        JsEventHandler.handleMessage(json.toString(), handler)
    }

    @JavascriptInterface
    fun webview_call_sync(json: Any): String {
        return JsEventHandler.handleJsEvent(json.toString())
    }
}
