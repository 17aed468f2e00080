/*
 * Exposes share actions to a DSBridge web view: each bridge method parses the page's JSON
 * argument, posts to the web view's thread, opens a share popup, and passes the popup's result
 * string back through the CompletionHandler. One popup at a time is tracked in dialogPopupView. A
 * visible earlier one is dismissed before a new one replaces it. The ON_DESTROY callback dismisses
 * and clears it, which only happens if this object is added as an observer to the host's
 * lifecycle. While isStopResponse is true, calls return without ever answering the page.
 */
package cn.melberix.android.kids.lite.common.ui

import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import cn.melberix.android.kids.lite.common.callback.JsCallback
import cn.melberix.android.kids.lite.showWxSharePopup
import com.lxj.xpopup.core.BasePopupView
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.X5DWebView

/**
 * 通用JS交互
 */
class CommonJS(
    var dWebView: X5DWebView,
    var webUrl: String?,
    var oritation: Int = 1,
    var isStopResponse: Boolean = false
) : LifecycleObserver{
    /**
     * Last popup opened by either share method; overwritten on each share and set to null on
     * destroy.
     */
    var dialogPopupView: BasePopupView? = null

    /**
     * 分享
     */
    @JavascriptInterface
    fun showNativeImageShareComponent(o: Any?, handler: CompletionHandler<String>?) {
        // Returning here leaves the handler uncompleted, so the page receives no result at all.
        if (isStopResponse) return
        dWebView.post {
            try {
                // A null argument becomes the string "null", which fails JSON parsing and is
                // answered with "0" in the catch.
                val json = JSONObject(o.toString())
                val base64 = json.getString("image_base64")
                // With a null webUrl nothing is shown and the handler is never completed.
                webUrl?.let {
                    // Only one popup is tracked, and the previous one goes through isShow()/dismiss() before
                    // the field is replaced.
                    if (dialogPopupView?.let { pop->pop.isShow() } == true) {
                        dialogPopupView?.dismiss()
                    }
                    val context = dWebView.context
                    // The popup needs a FragmentActivity; for any other context no popup opens and
                    // no answer is sent.
                    if (context is FragmentActivity) {
                        dialogPopupView = showWxSharePopup(
                            context,
                            it,
                            base64, "", "", "", 2, object : JsCallback {
                                override fun onResult(result: String) {
                                    handler?.complete(result)
                                }
                            },
                            oritation
                        )
                    }
                }
            } catch (e: Exception) {
                // Parse failures, such as a missing image_base64 key, reply "0" to the caller
                // instead of a popup result.
                handler?.complete("0")
            }
        }
    }

    @JavascriptInterface
    fun showNativeWebShareComponent(o: Any?, handler: CompletionHandler<String>) {
        if (isStopResponse) return
        dWebView.post {
            try {
                val json = JSONObject(o.toString())
                val url = json.getString("url")
                // Only url is required; title, description and icon_base64 come back as empty
                // strings when absent because optString is used.
                val title = json.optString("title")
                val description = json.optString("description")
                val iconBase64 = json.optString("icon_base64")
                webUrl?.let {
                    if (dialogPopupView?.let { pop->pop.isShow() } == true) {
                        dialogPopupView?.dismiss()
                    }
                    val context = dWebView.context
                    if (context is FragmentActivity) {
                        dialogPopupView = showWxSharePopup(
                            context,
                            it,
                            iconBase64,
                            url,
                            title,
                            description,
                            1,
                            object : JsCallback {
                                override fun onResult(result: String) {
                                    handler.complete(result)
                                }
                            },
                            oritation
                        )
                    }
                }
            } catch (e: Exception) {
                handler.complete("0")
            }
        }
    }

    /**
     * Dismisses a still-visible popup and drops the reference, so the popup does not outlive the
     * destroyed host.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(){
        dialogPopupView?.takeIf { it.isShow() }?.dismiss()
        dialogPopupView = null
    }
}
