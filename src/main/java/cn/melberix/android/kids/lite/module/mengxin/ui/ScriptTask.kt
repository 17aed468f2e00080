package cn.melberix.android.kids.lite.module.mengxin.ui

import wendu.dsbridge.X5DWebView

/**
 * What MengXinFragment does in its page: evaluate a script, call a JS handler the page registered
 * (DSBridge), or load an address. The *Action classes wrap each call so it can be posted to the
 * main thread.
 */
class ScriptTask(private val webView: X5DWebView) {

    fun evaluate(script: String) {
        webView.evaluateJavascript(script, null)
    }

    fun executeScript(handlerName: String) {
        webView.callHandler(handlerName, arrayOf())
    }

    fun loadUrl(url: String) {
        webView.loadUrl(url)
    }
}
