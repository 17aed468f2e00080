/*
 * WebViewClient that takes over every navigation in the WebView passed to its constructor. URLs
 * beginning with "http" (which also matches "https") are loaded into that WebView and reported to
 * the auto-track helper, and any other scheme is dropped. Both overloads return true, so the
 * WebView never handles a navigation itself.
 */
package com.callera.cutils.base.activity

import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class UrlLoadingClient : WebViewClient {

    private var webView: WebView

    constructor(webView: WebView) : super() {
        this.webView = webView
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url != null && url.startsWith("http")) {
            webView.loadUrl(url)
            SensorsDataAutoTrackHelper.loadUrl2(webView, url)
        }
        return true
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (request != null){
            val url = request.url.toString()
            if (url.startsWith("http")) {
                webView.loadUrl(url)
                SensorsDataAutoTrackHelper.loadUrl2(webView, url)
            }
        }

        return true
    }


}
