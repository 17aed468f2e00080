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
	var pageStarted = false
		private set
	var referer = ""

	override fun onLoadResource(view: WebView?, url: String?) {
		super.onLoadResource(view, url)
		LogHelper.debug(tag, "onLoadResource  ")
	}

	override fun onPageFinished(p0: WebView?, p1: String?) {
		super.onPageFinished(p0, p1)
		LogHelper.debug(tag, "url = $p1 ]] onPageFinished  ")
		p0?.let {
			if (it.progress == 100) {
				listener?.onPageFinished(it.progress, pageStarted)
			} else {
				listener?.onPageFinished(it.progress, false)
			}
		}
	}

	override fun onPageStarted(p0: WebView?, p1: String?, p2: Bitmap?) {
		super.onPageStarted(p0, p1, p2)
		LogHelper.debug(tag, "url = ${p0?.url} ]] onPageStarted  ")
		pageStarted = true
	}

	override fun onReceivedError(
		p0: WebView?,
		p1: Int,
		p2: String?,
		p3: String?
	) {
		super.onReceivedError(p0, p1, p2, p3)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return
		}
		pageStarted = false
		LogHelper.debug(tag, "url = ${p0?.url} p2 = $p2  p3 = $p3")
	}

	override fun onReceivedError(
		p0: WebView?,
		p1: WebResourceRequest?,
		p2: WebResourceError?
	) {
		super.onReceivedError(p0, p1, p2)
		if (p1?.isForMainFrame == true) {
			pageStarted = false
		}

		LogHelper.debug(tag, "url = ${p0?.url} p2 = ${p2?.description} ")
	}

	override fun onReceivedHttpError(
		p0: WebView?,
		p1: WebResourceRequest?,
		p2: WebResourceResponse?
	) {
		super.onReceivedHttpError(p0, p1, p2)
		if (p1?.isForMainFrame == true) {
			pageStarted = false
		}
		LogHelper.debug(tag, "onReceivedHttpError  ")

	}

	// 证书错误时取消加载
	override fun onReceivedSslError(p0: WebView?, p1: SslErrorHandler, p2: SslError?) {
		p1.cancel()
	}

	override fun shouldInterceptRequest(
		p0: WebView?,
		p1: WebResourceRequest?
	): WebResourceResponse? {
		p1?.let {
			setAuthCookie(it.url.toString(), GeneralWebPage.getToken())

			if (it.requestHeaders?.containsKey("Referer") == true) {
				referer = it.requestHeaders["Referer"] ?: ""
			}
		}

		return super.shouldInterceptRequest(p0, p1)
	}


	override fun shouldOverrideUrlLoading(p0: WebView?, p1: String?): Boolean {
		p1?.let {
			if (it.startsWith("http://") || it.startsWith("https://")) {
				p0?.let {
					try {
						it.loadUrl(p1, mapOf("Referer" to referer))
					} catch (e: Exception) {
						it.loadUrl(p1)
					}
				}
			} else {
				try {
					val intent = Intent(Intent.ACTION_VIEW, Uri.parse(p1)).apply {
						flags = Intent.FLAG_ACTIVITY_NEW_TASK
					}
					p0?.context?.apply {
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
		fun setAuthCookie(url: String, cookie: String?) {
			cookie?.let {
				CookieManager.getInstance()
					.setCookie("$url", "authorization=" + cookie + ";Domain=.platform.example;Path = /")
			}

		}
	}
}
