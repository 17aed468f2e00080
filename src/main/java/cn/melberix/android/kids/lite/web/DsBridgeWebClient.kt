/*
 * Tracks whether the current page load started and then finished without a main-frame failure, and
 * reports this to a PageFinishedStatusListener when the page finishes. onPageStarted sets
 * pageStarted, the error callbacks clear it, and onPageFinished reads it, so the result depends on
 * those callbacks arriving in that order. Each intercepted request gets the auth token set as a
 * cookie, and its Referer is remembered. shouldOverrideUrlLoading sends that Referer when it
 * reloads http and https links itself, and hands links with other schemes to the system as a view
 * intent.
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

open class DsBridgeWebClient(val listener: PageFinishedStatusListener?) :
	WebViewClient() {

	private val tag = "DsbrigeViewV2"
	/**
	 * Set when a load starts and cleared by main-frame errors; onPageFinished passes it on only
	 * when progress is 100.
	 */
	var pageStarted = false
		private set
	/**
	 * Holds the last Referer header seen in shouldInterceptRequest; it starts empty and is
	 * overwritten by each request that carries one, whether main frame or subframe.
	 */
	var referer = ""

	override fun onLoadResource(view: WebView?, url: String?) {
		super.onLoadResource(view, url)
		LogHelper.debug(tag, "onLoadResource  ")
	}

	override fun onPageFinished(view: WebView?, url: String?) {
		super.onPageFinished(view, url)
		LogHelper.debug(tag, "url = $url ]] onPageFinished  ")
		view?.let {
			// At progress 100 the listener gets pageStarted, so a load whose main frame failed
			// reports false; below 100 it always gets false, e.g. progress 80 gives (80, false).
			if (it.progress == 100) {
				listener?.onPageFinished(it.progress, pageStarted)
			} else {
				listener?.onPageFinished(it.progress, false)
			}
		}
	}

	override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
		super.onPageStarted(view, url, favicon)
		LogHelper.debug(tag, "url = ${view?.url} ]] onPageStarted  ")
		pageStarted = true
	}

	override fun onReceivedError(
		view: WebView?,
		errorCode: Int,
		description: String?,
		failingUrl: String?
	) {
		super.onReceivedError(view, errorCode, description, failingUrl)
		// On M and above this older overload returns without touching pageStarted or logging;
		// main-frame failures there are cleared by the request-based overload below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return
		}
		pageStarted = false
		LogHelper.debug(tag, "url = ${view?.url} p2 = $description  p3 = $failingUrl")
	}

	override fun onReceivedError(
		view: WebView?,
		request: WebResourceRequest?,
		error: WebResourceError?
	) {
		super.onReceivedError(view, request, error)
		// Only main-frame failures reset the flag; a failed image or script on a loaded page
		// leaves pageStarted true.
		if (request?.isForMainFrame == true) {
			pageStarted = false
		}

		LogHelper.debug(tag, "url = ${view?.url} p2 = ${error?.description} ")
	}

	override fun onReceivedHttpError(
		view: WebView?,
		request: WebResourceRequest?,
		errorResponse: WebResourceResponse?
	) {
		super.onReceivedHttpError(view, request, errorResponse)
		if (request?.isForMainFrame == true) {
			pageStarted = false
		}
		LogHelper.debug(tag, "onReceivedHttpError  ")

	}

	// 证书错误时取消加载
	override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
		handler.cancel()
	}

	override fun shouldInterceptRequest(
		view: WebView?,
		request: WebResourceRequest?
	): WebResourceResponse? {
		// Runs for each resource request: it writes the token cookie for that exact URL and keeps
		// the latest Referer, then returns super's result so no response is substituted.
		request?.let {
			setAuthCookie(it.url.toString(), GeneralWebPage.getToken())

			if (it.requestHeaders?.containsKey("Referer") == true) {
				referer = it.requestHeaders["Referer"] ?: ""
			}
		}

		return super.shouldInterceptRequest(view, request)
	}


	/**
	 * Returns true for every URL, null included, so the WebView never follows a link on its own.
	 * http and https URLs are loaded again in the same view with the stored Referer, falling back
	 * to a plain load if that throws; any other scheme is opened through ACTION_VIEW in a new
	 * task, and a failure such as no matching activity is only printed.
	 */
	override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
		url?.let {
			if (it.startsWith("http://") || it.startsWith("https://")) {
				view?.let {
					try {
						it.loadUrl(url, mapOf("Referer" to referer))
					} catch (e: Exception) {
						it.loadUrl(url)
					}
				}
			} else {
				try {
					val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
						flags = Intent.FLAG_ACTIVITY_NEW_TASK
					}
					view?.context?.apply {
						this.startActivity(intent)
					}
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
			return true
		}
		return true
	}


	companion object {
		/**
		 * Does nothing when the token is null; otherwise stores it as the authorization cookie for
		 * the given URL with a root path.
		 */
		fun setAuthCookie(url: String, cookie: String?) {
			cookie?.let {
				CookieManager.getInstance()
					.setCookie("$url", "authorization=" + cookie + ";Domain=.platform.example;Path = /")
			}

		}
	}
}
