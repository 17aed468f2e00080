/*
 * Base for course steps that show a web page in an X5DWebView built in code. handleInit creates
 * the web view, applies its settings, wires the toolbar and reload button, then loads the url a
 * subclass supplies. Creating the web view must come first, because every later step and onDestroy
 * use the lateinit webView. LegacyWebViewClient reports each finished load back through
 * onPageFinished, which switches the status view between hidden, load failed and no network. Back
 * presses walk the web history before popping the fragment, and onDestroy detaches and destroys
 * the web view.
 */
package cn.melberix.android.kids.lite.module.math.view

import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.FrameLayout
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.databinding.CommonFragmentBinding
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.views.SimpleToolbar
import cn.melberix.android.kids.lite.web.LegacyWebViewClient
import cn.melberix.android.kids.lite.web.PageFinishedListener
import cn.melberix.android.kids.lite.web.ProgressWebChromeClient
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import wendu.dsbridge.X5DWebView

/**
 * 通用的web课程环节
 *
 */
abstract class CommonWebStepFragment : MathStepFragment<CommonFragmentBinding, BaseViewModel2>(),
    PageFinishedListener {
    protected lateinit var webView: X5DWebView

    /**
     * 是否有自定义标题栏,主要给webview控制是否显示标题加的灵活
     */
    private var hasCustomTitle = false

    private var pageTitle: String? = null

    /**
     * A reload is attempted only when the network is up; otherwise the tap does nothing and the
     * status view stays as it was.
     */
    private fun setupToolbar() {
        binding.toolbar.setTitleBackListener(object : SimpleToolbar.BackListener {
            override fun onBack() {
                navigateBack()
            }
        })

        binding.statusView.setReloadListener {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                binding.statusView.showLoading()
                webView.reload()
            }
        }
    }

    /**
     * Read once in handleInit; null skips loading, which leaves the status view showing loading
     * since no page ever finishes.
     */
    protected abstract val url: String?

    private fun loadPage(url: String) {
        // setAuthCookie runs before loadUrl so that whatever cookie it sets is in place for the
        // first request; the analytics call then records the same url.
        LegacyWebViewClient.setAuthCookie(url)
        webView.loadUrl(url)
        SensorsDataAutoTrackHelper.loadUrl2(webView, url)
    }

    /**
     * Used by the toolbar back button: web history is consumed first, and only when none is left
     * does the fragment back stack pop.
     */
    fun navigateBack() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            fragmentManager?.popBackStack()
        }
    }

    open fun initView() {
        binding.statusView.showLoading()
        webView = X5DWebView(activity)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        webView.layoutParams = params
        // Index 0 puts the web view first among rootLayout's children, so the layout's existing
        // children draw above it.
        binding.rootLayout.addView(webView, 0)
        binding.toolbar.setTitleVisible(hasCustomTitle)
        if (hasCustomTitle && !TextUtils.isEmpty(pageTitle)) {
            binding.toolbar.setText(pageTitle!!)
        }
    }

    override fun handleInit() {
        super.handleInit()
        // Any exception during setup is only printed, so a failure leaves the fragment open in
        // whatever state had been reached.
        try {
            val url = this.url
            initView()
            configureWebView()
            setupToolbar()
            if (null != url) {
                loadPage(url)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view is detached from its parent before stopLoading and destroy; the cast
        // expects it to still have a parent at this point.
        val parent = webView.parent as ViewGroup
        parent.removeView(webView)
        webView.stopLoading()
        webView.removeAllViews()
        webView.destroy()
        binding.rootLayout.removeAllViews()
    }

    override fun onPageFinished(isSuccess: Boolean) {
        if (isSuccess) {
            binding.statusView.hide()
        } else {
            // A failed load is shown as a load error when the network is available, and as no
            // network otherwise.
            if (NetworkUtils.isNetworkAvailable(KidsApplicationLike.getApplication())) {
                binding.statusView.showLoadFailed()
            } else {
                binding.statusView.showNoNetwork()
            }
        }
    }

    /**
     * Hook called after all settings are applied but before the clients are set, so any client
     * assigned here is replaced by the ones below.
     */
    open fun onWebViewCreated() {}

    private fun configureWebView() {
        val webSettings = webView.settings

        // set user agent
        webSettings.userAgentString = webSettings.userAgentString + "app/examplekids"

        // disable web save password function
        webSettings.savePassword = false

        // enable DOM storage API
        webSettings.domStorageEnabled = true

        // allow JavaScript
        webSettings.javaScriptEnabled = true

        // allow file URLs to access other file URLs
        webSettings.setAllowFileAccessFromFileURLs(true)

        // do not allow file URLs to access content from any origin
        webSettings.setAllowUniversalAccessFromFileURLs(false)

        // enable Database API
        webSettings.databaseEnabled = true
        // Database files and app cache files go to separate private app directories, named
        // database and cache.
        val databasePath =
            webView.context.applicationContext.getDir("database", Context.MODE_PRIVATE).path
        webSettings.setDatabasePath(databasePath)

        // enable cache API
        webSettings.setAppCacheEnabled(true)
        val appCachePath =
            webView.context.applicationContext.getDir("cache", Context.MODE_PRIVATE).path
        webSettings.setAppCachePath(appCachePath)

        // disable built-in zoom controls
        webSettings.builtInZoomControls = false

        // disable zoom support
        webSettings.setSupportZoom(false)

        // load web page using a zoomed-out, wide viewport mode
        webSettings.loadWithOverviewMode = true

        // allow open multi window
        webSettings.javaScriptCanOpenWindowsAutomatically = true

        // allow file access
        webSettings.allowFileAccess = true

        // support the viewport meta tag
        webSettings.useWideViewPort = true

        // allow cookies for file scheme URLs
        CookieManager.setAcceptFileSchemeCookies(true)
        // If activity is null the metrics stay unfilled, densityDpi reads 0, and the else branch
        // picks MEDIUM.
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        // Example: 213 dpi or high density gets FAR, the same as xhigh, while 480 dpi matches no
        // case and falls through to MEDIUM.
        when (metrics.densityDpi) {
            DisplayMetrics.DENSITY_LOW -> webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE)
            DisplayMetrics.DENSITY_MEDIUM -> webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM)
            213, DisplayMetrics.DENSITY_HIGH -> webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR)
            DisplayMetrics.DENSITY_XHIGH -> webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR)
            else -> {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM)
            }
        }

        onWebViewCreated()
        webView.webViewClient = LegacyWebViewClient(this)
        webView.webChromeClient = object : ProgressWebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // The page title fills the toolbar only when there is a custom title bar and no
                // fixed pageTitle; a null title becomes empty text.
                if (hasCustomTitle && TextUtils.isEmpty(pageTitle)) {
                    // 如果是自定义的标题 并且 没有设置固定标题时才会自动获取网页标题
                    binding.toolbar.setText(title ?: "")
                }
            }
        }
    }

    companion object
}
