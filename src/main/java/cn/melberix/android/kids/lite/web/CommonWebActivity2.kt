/*
 * Web activity that borrows an X5 web view from WebViewPool, loads the intent's URL and hands the
 * view back to the pool on destroy instead of destroying it. init also stores a token in
 * GeneralWebPage and keeps the user id for subclasses. It then wires clients, retry and the load
 * in a fixed order, since each step needs the borrowed view. The chrome client logs console output
 * and handles fullscreen content by swapping the page for that view and forcing landscape.
 * onConfigurationChanged toggles the window's fullscreen flags to match the orientation.
 */
package cn.melberix.android.kids.lite.web

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.base.activity.BaseActivity
import cn.melberix.android.kids.lite.base.viewmodel.BaseViewModel
import cn.melberix.android.kids.lite.common.ui.GeneralWebPage
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.databinding.ActivityCommonWebBinding
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.WebView
import wendu.dsbridge.X5DWebView

open class CommonWebActivity2 : BaseActivity<ActivityCommonWebBinding, BaseViewModel>(),PageFinishedListener {
    companion object {
        const val KEY_URL = "url"
        const val KEY_TITLE = "title"
        const val KEY_USER_ID = "key_user_id"
        const val KEY_TITLE_TOKEN = "key_title_token"
        const val KEY_TITLE_IS_SHOW = "is_show_title"
    }

    override fun contentViewId(): Int = R.layout.activity_common_web

    override fun initViews() {
        setViewModel(BaseViewModel())
    }

    override fun initEvents() {
    }

    protected lateinit var dWebView: X5DWebView

    open fun initView() {
        with(mDataBinding) {
            loadView.showLoading()
            // Borrowed from the pool with this activity as context; it goes back through
            // recycleWebView in onDestroy.
            dWebView = WebViewPool.getInstance().obtainWebView(this@CommonWebActivity2)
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
    /**
     * Readable by subclasses but set only from the intent in init; it is null when the extra is
     * absent.
     */
    protected var userId: String? = ""
        private set
    override fun init() {
        window?.decorView?.setOnSystemUiVisibilityChangeListener {
            if (it and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                initImmersionBar()
            }
        }
        try {
            val url = intent.getStringExtra(KEY_URL)
            title = intent.getStringExtra(KEY_TITLE)
            showTitle = intent.getBooleanExtra(KEY_TITLE_IS_SHOW, true)
            // The token is handed over before the URL check, so it is stored even when the page
            // then fails to open.
            GeneralWebPage.setToken(intent.getStringExtra(KEY_TITLE_TOKEN))
            userId = intent.getStringExtra(KEY_USER_ID)
            // An empty URL shows a toast and returns, leaving the activity open on a blank screen.
            if (TextUtils.isEmpty(url)) {
                ToastHelper.showStyled(getString(R.string.string_unknow_error))
                return
            }
            initView()
            setupWebView()
            setupErrorRetry()
            loadUrl(url ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * No WebSettings are changed here, only the clients. Subclass objects are added before the
     * clients are set.
     */
    private fun setupWebView() {
        addJavascriptMapObject()
        dWebView.webViewClient = GeneralWebViewClient(this)
        dWebView.webChromeClient = object : ProgressWebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (showTitle && TextUtils.isEmpty(this@CommonWebActivity2.title)) {
                    mDataBinding.titleBar.setBarTitle(title ?: "")
                }
            }

            // Every console line is logged with its line number and source, then handled as the
            // base client does.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                LogHelper.verbose(
                    "WEB",
                    "${consoleMessage?.message()} : ${consoleMessage?.lineNumber()} : ${consoleMessage?.sourceId()}"
                )
                return super.onConsoleMessage(consoleMessage)
            }
            // State for the single custom view, such as fullscreen video, currently shown in place
            // of the page.
            private var customView: View? = null
            private var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null
            override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                // A second request while one view is shown is refused at once through its
                // callback. Otherwise a non-null view replaces the page, hides the title bar and
                // forces landscape. A null view just clears the stored one.
                if (customView != null && callback != null) {
                    callback.onCustomViewHidden()
                } else {
                    customView = view
                    customView?.run {
                        mDataBinding.container.addView(customView)
                        customViewCallback = callback
                        mDataBinding.titleBar.visibility = View.GONE
                        dWebView.visibility = View.GONE
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                }
            }
            // Reverses onShowCustomView: the page and title bar return, the custom view is
            // removed, portrait is forced and the stored callback is told the view is gone.
            override fun onHideCustomView() {
                dWebView.visibility = View.VISIBLE
                mDataBinding.titleBar.visibility = View.VISIBLE
                customView?.run {
                    this.visibility = View.GONE
                    mDataBinding.container.removeView(this)
                }
                customView = null
                this@CommonWebActivity2.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                customViewCallback?.onCustomViewHidden()
                super.onHideCustomView()
            }
        }
    }

    private fun setupErrorRetry() {
        mDataBinding.loadView.setReloadListener {
            if (NetworkUtils.isNetworkAvailable(this)) {
                mDataBinding.loadView.showLoading()
                dWebView.reload()
            }
        }
    }

    private fun loadUrl(url: String) {
        dWebView.loadUrl(url)
        // WebView自动埋点
        SensorsDataAutoTrackHelper.loadUrl2(dWebView, url)
        LogHelper.debug("StudyReportActivity2", "load URL = $url")
    }

    /**
     * Back always finishes the activity; web history is not walked.
     */
    override fun onBackPressed() {
        finish()
    }


    /**
     * Landscape switches to a fullscreen window and portrait back to forced non-fullscreen,
     * matching the orientations set for custom views.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val getOrientation = newConfig.orientation
        when (getOrientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view is only obtained once a URL was received
        if (::dWebView.isInitialized) {
            // Ownership returns to the pool here, so the view is not destroyed and must not be
            // used afterwards.
            WebViewPool.getInstance().recycleWebView(dWebView)
        }
        mDataBinding.container.removeAllViews()
    }

    fun setLoadViewState(load: Boolean) {
        if (load) mDataBinding.loadView.show() else mDataBinding.loadView.hide()
    }

    /**
     * A failed load shows the retry view when a network exists and the no-network view otherwise;
     * the check uses the application context.
     */
    override fun onPageFinished(loadSuccess: Boolean) {
        if (loadSuccess) {
            mDataBinding.loadView.hide()
        } else {
            if (NetworkUtils.isNetworkAvailable(KidsApplicationLike.getApplication())) {
                mDataBinding.loadView.showLoadFailed()
            } else {
                mDataBinding.loadView.showNoNetwork()
            }
        }
    }

    open fun addJavascriptMapObject() {}
    /**
     * @param hasFocus 是否出现焦点
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Regaining focus, for example after a dialog closes, reapplies the immersion bar.
        if (hasFocus){
            initImmersionBar()
        }
    }
}
