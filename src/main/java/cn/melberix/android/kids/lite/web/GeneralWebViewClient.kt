/*
 * A WebViewClient for the Tencent X5 WebView that tracks whether the current main page loaded
 * without error, reports that result to an optional PageFinishedListener, attaches an
 * authorization cookie to matching requests and decides how link clicks are opened. onPageStarted
 * sets isPageLoading to true, the error callbacks clear it for main-frame failures, and
 * onPageFinished reads it, so the flag only has meaning between a start and its finish.
 * shouldInterceptRequest records the latest Referer header, and shouldOverrideUrlLoading sends it
 * with the next http or https navigation.
 */
package cn.melberix.android.kids.lite.web

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import cn.melberix.android.kids.lite.common.ui.GeneralWebPage
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

open class GeneralWebViewClient(val listener: PageFinishedListener?) : WebViewClient() {

    private val logTag = "DsbrigeViewV2"

    /**
     * 当前页面加载是否未出错
     */
    var isPageLoading = false
        /**
         * Only this class writes the flag; other code can only read it.
         */
        private set

    /**
     * 最近请求头中的 Referer
     */
    var referer = ""

    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        LogHelper.debug(logTag, "onLoadResource  ")

    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        LogHelper.debug(logTag, "url = $url ]] onPageFinished  ")
        // A null view reports nothing. A finish below 100 progress is reported as a failure; at
        // 100 the flag decides. For example, start, then a main-frame 404, then finish at 100
        // reports false, while a clean load reports true.
        if (view != null) {
            if (view.progress == 100) {
                listener?.onPageFinished(isPageLoading)
            } else {
                listener?.onPageFinished(false)
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        LogHelper.debug(logTag, "url = ${view?.url} ]] onPageStarted  ")
        isPageLoading = true

    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        /**
         * API 23 及以上不在此处更新 isPageLoading
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return
        }
        isPageLoading = false
        LogHelper.debug(logTag, "url = ${view?.url} p2 = $description  p3 = $failingUrl")
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, response)
        if (request?.isForMainFrame == true) {
            isPageLoading = false
        }
        LogHelper.debug(logTag, "onReceivedHttpError  ")
    }

    /**
     * 证书错误时取消加载
     */
    override fun onReceivedSslError(view: WebView?, sslErrorHandler: SslErrorHandler, e: SslError?) {
        // isPageLoading is not changed here and the listener is not called.
        sslErrorHandler.cancel()
    }


    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        request?.let {
            val url = it.url.toString()
            // The token is looked up for every request; setCookie2 skips it when it is null or the
            // host is outside the cookie domain.
            setCookie2(url, GeneralWebPage.getToken())
            // A Referer header present with a null value is stored as an empty string.
            if (it.requestHeaders?.containsKey("Referer") == true) {
                referer = it.requestHeaders["Referer"] ?: ""
            }
        }

        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url != null) {

            // Web links load inside this view with the last recorded Referer; if the load with
            // headers throws, a plain load is tried instead.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                try {
                    view?.loadUrl(url, mapOf("Referer" to referer))
                } catch (e: Exception) {
                    view?.loadUrl(url)
                }
                return true
            } else {
                try {
                    // The view's context may not be an activity, and starting an activity from
                    // such a context needs FLAG_ACTIVITY_NEW_TASK.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK//跳转某个应用
                    // With no app to handle the scheme, startActivity throws and the exception is
                    // only printed.
                    view?.context?.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
        }
        // Every path returns true, so the WebView never follows a URL on its own, a null one
        // included.
        return true
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Subresource failures, such as a missing image, leave the flag unchanged.
        if (request?.isForMainFrame == true) {
            isPageLoading = false
        }
        LogHelper.debug(logTag, "url = ${view?.url} p2 = ${error?.description} ")
    }

    companion object {

        /**
         * Writes the authorization cookie with the parent Domain attribute and Path /, so every
         * subdomain receives it. Nothing is written for a null token or a non-matching host.
         */
        fun setCookie2(url: String, auth: String?) {
            if (auth != null && isCookieDomainUrl(url)) {
                CookieManager.getInstance().setCookie(url, "authorization=$auth;" + "Domain=.learn.example;Path = /")
            }
        }

        private fun isCookieDomainUrl(url: String): Boolean {
            // Hosts are compared in lowercase, and a URL without a host returns false. A
            // mixed-case subdomain matches after lowercasing. A host that only ends in the same
            // letters, without the leading dot, fails both checks.
            val host = Uri.parse(url).host?.lowercase() ?: return false
            return host == "learn.example" || host.endsWith(".learn.example")
        }
    }
}
