/*
 * A simpler WebViewClient variant. It tracks whether the page loaded without error and hands that
 * result to a listener that can be detached. It adds the account token as an authorization cookie
 * on requests to the cookie domain and keeps http and https links inside the WebView.
 * onPageStarted sets pageLoading, the error callbacks clear it, and onPageFinished reports it as
 * it stands, without looking at load progress.
 */
package cn.melberix.android.kids.lite.web

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

open class LegacyWebViewClient(private var listener: PageFinishedListener?) : WebViewClient() {

    companion object {
        /**
         * 给api请求添加account token
         */
        fun setAuthCookie(url: String) {
            // The domain check runs first, so the token is read only for matching hosts.
            // TextUtils.isEmpty treats a null token the same as an empty one.
            if (!isCookieDomainUrl(url)) {
                return
            }
            if (!TextUtils.isEmpty(MelbeRixAccount.getAccountToken())) {
                // The Domain attribute lets every subdomain of the cookie domain receive the
                // token.
                CookieManager.getInstance()
                        .setCookie(url,
                                "authorization=" + MelbeRixAccount.getAccountToken()
                                        + ";Domain=.learn.example;Path = /")
            }
        }

        private fun isCookieDomainUrl(url: String): Boolean {
            // Hosts are compared in lowercase. URLs without a host, such as opaque ones, return
            // false.
            val host = Uri.parse(url).host?.lowercase() ?: return false
            return host == "learn.example" || host.endsWith(".learn.example")
        }
    }

    /**
     * After this call, onPageFinished still runs but reports to nobody.
     */
    open fun clearListener() {
        listener = null
    }

    /**
     * 当前页面加载是否未出错
     */
    private var pageLoading = false

    private val logTag = "DsbrigeViewV2"

    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        LogHelper.debug(logTag, "onLoadResource  ")
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        LogHelper.debug(logTag, "url = $url ]] onPageFinished  ")
        // The flag is reported whatever the progress is and even when the view is null.
        listener?.onPageFinished(pageLoading)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        LogHelper.debug(logTag, "url = ${view?.url} ]] onPageStarted  ")
        pageLoading = true
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // Unlike the HTTP error callback, this overload clears the flag for any failing request,
        // main frame or not.
        pageLoading = false
        LogHelper.debug(logTag, "url = ${view?.url} p2 = $description  p3 = $failingUrl")
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, response)
        // Only the page's own status counts; a page script's request answering 4xx is not a failed load.
        if (request?.isForMainFrame == true) {
            pageLoading = false
        }
        LogHelper.debug(logTag, "onReceivedHttpError  ")
    }

    /**
     * 证书错误时取消加载
     */
    override fun onReceivedSslError(view: WebView?, sslErrorHandler: SslErrorHandler, e: SslError?) {
        sslErrorHandler.cancel()
    }

    /**
     * 接口请求拦截
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        request?.let {
            val url = it.url.toString()
            // Every intercepted request is checked; only hosts in the cookie domain get the
            // cookie.
            setAuthCookie(url)
        }
        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Returning false leaves the URL to the WebView's own handling, so this client opens
        // neither null URLs nor non-web schemes.
        if (url == null) return false
        // Web links are loaded again in the same view, and the original navigation is consumed.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view?.loadUrl(url)
            return true
        } else {
            return false
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Like the older overload, this one has no main-frame check, so a failing subresource also
        // marks the page as failed.
        pageLoading = false
        LogHelper.debug(logTag, "url = ${view?.url} p2 = ${error?.description} ")
    }


}
