/*
 * Activity that shows one URL from its intent in a Tencent X5 web view created for this activity
 * alone. init reads the URL, optional title and title flag, then builds the view, configures
 * settings and clients, wires retry and loads the page. Each of those steps needs the web view
 * that initView creates, so the order is fixed. Page results arrive through onPageFinished to
 * switch the loading overlay, and onDestroy detaches and destroys the view. Subclasses can
 * register JavaScript objects in addJavascriptMapObject and can replace initView.
 */
package cn.melberix.android.kids.lite.web

import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.CookieManager
import android.widget.FrameLayout
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.base.activity.BaseActivity
import cn.melberix.android.kids.lite.base.viewmodel.BaseViewModel
import cn.melberix.android.kids.lite.databinding.ActivityCommonWebBinding
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import wendu.dsbridge.X5DWebView

open class CommonWebActivity : BaseActivity<ActivityCommonWebBinding, BaseViewModel>(),PageFinishedListener {
    companion object {
        const val KEY_URL = "url"
        const val KEY_TITLE = "title"
        const val KEY_TITLE_IS_SHOW = "is_show_title"
    }

    override fun contentViewId(): Int = R.layout.activity_common_web

    override fun initViews() {
        setViewModel(BaseViewModel())
    }

    override fun initEvents() {
    }

    protected lateinit var dWebView: X5DWebView

    /**
     * The view is added at index 0, so the container's other children draw above it. An intent
     * title is set only when titles are shown; otherwise the page title can fill the bar later.
     */
    open fun initView() {
        with(mDataBinding) {
            loadView.showLoading()
            dWebView = X5DWebView(applicationContext)
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            dWebView.layoutParams = params
            container.addView(dWebView, 0)
            titleBar.setTitleVisible(showTitle)
            if (showTitle && !TextUtils.isEmpty(title)) {
                titleBar.setBarTitle(title!!)
            }
        }
    }

    private var title: String? = null
    private var showTitle: Boolean = true
    override fun init() {
        // Reapplies the immersion bar whenever the system bars come back, that is, when the
        // fullscreen flag is cleared.
        window?.decorView?.setOnSystemUiVisibilityChangeListener {
            if (it and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                initImmersionBar()
            }
        }
        try {
            val url = intent.getStringExtra(KEY_URL)
            title = intent.getStringExtra(KEY_TITLE)
            showTitle = intent.getBooleanExtra(KEY_TITLE_IS_SHOW, true)
            // An empty or missing URL shows a toast and returns, leaving the activity open with no
            // page.
            if (TextUtils.isEmpty(url)) {
                ToastHelper.showStyled(getString(R.string.string_unknow_error))
                return
            }
            initView()
            setupWebSettings()
            setupErrorRetry()
            loadUrl(url ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupWebSettings() {
        val ws = dWebView.settings
        ws.userAgentString = ws.userAgentString + "app/melberix"
        ws.setSavePassword(false)
        ws.setDomStorageEnabled(true)
        ws.javaScriptEnabled = true
        ws.setAllowFileAccessFromFileURLs(false)
        ws.setAllowUniversalAccessFromFileURLs(false)
        ws.databaseEnabled = true
        val cacheDirPath =
            dWebView.context.applicationContext.getDir("database", Context.MODE_PRIVATE).path
        ws.databasePath = cacheDirPath
        ws.setAppCacheEnabled(true)
        val appCachePath =
            dWebView.context.applicationContext.getDir("cache", Context.MODE_PRIVATE).path
        ws.setAppCachePath(appCachePath)
        ws.builtInZoomControls = false
        ws.setSupportZoom(false)
        ws.loadWithOverviewMode = true
        ws.javaScriptCanOpenWindowsAutomatically = true
        ws.allowFileAccess = true
        ws.useWideViewPort = true
        CookieManager.setAcceptFileSchemeCookies(true)

        // Default zoom follows screen density: 213, 240 and 320 dpi get FAR, 160 gets MEDIUM and
        // 120 gets CLOSE. Any other value, such as 480, falls back to MEDIUM.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        when (dm.densityDpi) {
            240, 213 ->
                ws.defaultZoom = WebSettings.ZoomDensity.FAR
            160 ->
                ws.defaultZoom = WebSettings.ZoomDensity.MEDIUM
            320 ->
                ws.defaultZoom = WebSettings.ZoomDensity.FAR
            120 ->
                ws.defaultZoom = WebSettings.ZoomDensity.CLOSE
            else -> ws.defaultZoom = WebSettings.ZoomDensity.MEDIUM
        }

        // The hook runs before the clients are set, so subclass objects are registered before the
        // first load.
        addJavascriptMapObject()
        dWebView.webViewClient = LegacyWebViewClient(this)
        dWebView.webChromeClient = object : ProgressWebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // Page titles fill the bar only when titles are shown and the intent supplied
                // none.
                if (showTitle && TextUtils.isEmpty(this@CommonWebActivity.title)) {
                    mDataBinding.titleBar.setBarTitle(title ?: "")
                }
            }
        }
    }

    /**
     * Back always closes the activity; web history is not navigated.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view is only created once a URL was received
        if (::dWebView.isInitialized) {
            // The view is detached from its parent before it is stopped and destroyed.
            val webParent = dWebView.parent as ViewParent
            (webParent as ViewGroup).removeView(dWebView)
            dWebView.stopLoading()
            dWebView.removeAllViews()
            dWebView.destroy()

            dWebView.setJavascriptCloseWindowListener(null)
        }
        mDataBinding.container.removeAllViews()
    }

    private fun setupErrorRetry() {
        mDataBinding.loadView.setReloadListener {
            // Without a network the retry tap does nothing and the failure view stays.
            if (NetworkUtils.isNetworkAvailable(this)) {
                mDataBinding.loadView.showLoading()
                dWebView.reload()
            }
        }
    }

    fun setLoadViewState(load: Boolean) {
        if (load) mDataBinding.loadView.show() else mDataBinding.loadView.hide()
    }

    /**
     * Callback of the page-finished listener: success hides the overlay, and failure shows the
     * reload view that setupErrorRetry handles.
     */
    override fun onPageFinished(loadSuccess: Boolean) {
        if (loadSuccess) {
            mDataBinding.loadView.hide()
        } else {
            mDataBinding.loadView.showLoadFailed()
        }
    }

    private fun loadUrl(url: String) {
        // Runs before loadUrl, so whatever it sets up for this URL is in place before the first
        // request.
        LegacyWebViewClient.setAuthCookie(url)
        dWebView.loadUrl(url)
        // WebView自动埋点
        SensorsDataAutoTrackHelper.loadUrl2(dWebView, url)
    }

    /**
     * Empty by default; subclasses override it to add JavaScript objects.
     */
    open fun addJavascriptMapObject() {}
}
