/*
 * Shows a web page inside an X5 WebView taken from a shared pool, configured from a Uri extra
 * whose query parameters carry the page url, title, fullscreen flag and share flag. onCreate binds
 * the views, offsets the title background below the status bar or notch, then calls
 * setupImmersionBar, initView and setupWebViews in that order, because the WebView only exists
 * after initView. It then registers a token broadcast receiver and the JS objects, and loads the
 * page. The companion Session holds the token, user id and soft flag shared by every instance, and
 * the receiver rewrites them before reloading. onDestroy hands the WebView back to the pool.
 */
package cn.melberix.android.kids.lite.common.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.FragmentActivity
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.ToastUtils2
import cn.melberix.android.kids.lite.componentbase.lifecycle.ActivityMonitor
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.decodeUrl
import cn.melberix.android.kids.lite.module.spirit.FloatViewManager
import cn.melberix.android.kids.lite.showWxSharePopup
import cn.melberix.android.kids.lite.utils.FilePathUtils
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.views.LoadView
import cn.melberix.android.kids.lite.web.DsBridgeWebClient
import cn.melberix.android.kids.lite.web.FileChooserHelper
import cn.melberix.android.kids.lite.web.JsBridge
import cn.melberix.android.kids.lite.web.PageFinishedStatusListener
import cn.melberix.android.kids.lite.web.ProgressWebChromeClient
import cn.melberix.android.kids.lite.web.WebPageHost
import cn.melberix.android.kids.lite.web.WebViewPool
import cn.melberix.android.sketch.utils.UiUtil
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.r.hasNavigationBar
import com.gyf.immersionbar.r.showStatusBar
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import im.zego.videocapture.R
import org.json.JSONObject
import wendu.dsbridge.X5DWebView

class GeneralWebPage : AppCompatActivity(), PageFinishedStatusListener, View.OnClickListener,
    WebPageHost {

    /**
     * Decoded "url" query parameter; it is loaded, shared, sent in the EnterH5 broadcast and
     * checked for being a video file.
     */
    private var url: String? = null
    /**
     * Decoded "title" query parameter; when non-empty, onReceivedTitle leaves tv_title alone.
     */
    private var title: String? = null
    /**
     * Set false by "fullscreen=true" or by fullScreen(); onHideCustomView reads it to decide
     * whether the title bar comes back.
     */
    private var titleBarVisible = true

    /**
     * Overwritten in initView from the "share" query parameter, which defaults to false, so the
     * initial true never reaches the UI.
     */
    private var shareEnabled = true

    /**
     * Non-null while web content is showing a full-screen custom view, and used to refuse a second
     * one.
     */
    private var customView: View? = null

    /**
     * Callback paired with customView; it is told when the custom view is hidden.
     */
    private var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null

    // 文件选择器
    private var fileChooser: FileChooserHelper? = null

    /**
     * Obtained from WebViewPool in initView and recycled in onDestroy; null before initView runs.
     */
    private var webView: X5DWebView? = null

    lateinit var close: ImageView

    lateinit var iv_share: ImageView

    lateinit var tv_title: TextView

    lateinit var fl_content: FrameLayout

    lateinit var loadView: LoadView

    lateinit var title_group: Group

    lateinit var bgView: View

    lateinit var line: Guideline

    lateinit var root: ConstraintLayout

    /**
     * Expects a "json" extra holding "token" and "userid"; a missing extra is ignored. Bad JSON is
     * caught and printed, and if only "userid" is missing the token is already stored while the
     * user id is not.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            try {
                val json = intent.getStringExtra("json") ?: return
                val obj = JSONObject(json)
                Session.setToken(obj.getString("token"))
                Session.setUserId(obj.getLong("userid"))
                LogHelper.debug("GeneralWebPage:Token", "token set: ${!Session.getToken().isNullOrEmpty()}")
                // The loading overlay stays up until onPageFinished reports success and hides it.
                showLoading()
                webView?.reload()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Needs webView assigned by initView; with a null webView the clients are skipped but the
     * reload listener is still installed.
     */
    private fun setupWebViews() {
        webView?.let { webView ->
            webView.webViewClient = object : DsBridgeWebClient(this@GeneralWebPage) {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Runs after every finished page and marks only the video elements present at
                    // that moment with controlsList=nodownload; videos added later are untouched.
                    view?.evaluateJavascript("javascript:Array.prototype.forEach.call(document.getElementsByTagName('video'),function(v){v.setAttribute('controlsList','nodownload');});") {

                    }
                }
            }

            webView.setWebChromeClient(object : ProgressWebChromeClient() {

                // Restores the chrome from titleBarVisible and shareEnabled, removes the custom
                // view, returns to portrait and then notifies the stored callback.
                override fun onHideCustomView() {
                    webView.visibility = View.VISIBLE
                    title_group.visibility = if (titleBarVisible) View.VISIBLE else View.GONE
                    close.visibility = View.VISIBLE
                    iv_share.visibility = if (shareEnabled) View.VISIBLE else View.GONE
                    customView?.apply {
                        visibility = View.GONE
                        fl_content.removeView(this)
                    }
                    customView = null
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    customViewCallback?.onCustomViewHidden()

                    super.onHideCustomView()
                }

                override fun onShowCustomView(
                    view: View?,
                    callback: IX5WebChromeClient.CustomViewCallback?
                ) {
                    super.onShowCustomView(view, callback)
                    // If a custom view is already showing, the new one is declined at once through
                    // its callback. Otherwise it is appended to fl_content above the WebView, the
                    // chrome is hidden and the screen turns landscape.
                    customView?.let {
                        callback?.onCustomViewHidden()
                    } ?: run {
                        customView = view
                        customView?.let {
                            fl_content.addView(it)
                            customViewCallback = callback
                            title_group.visibility = View.GONE
                            webView.visibility = View.GONE
                            iv_share.visibility = View.GONE
                            close.visibility = View.GONE
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        }
                    }
                }

                override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                    LogHelper.verbose(
                        "WEB",
                        "${consoleMessage?.message()} : ${consoleMessage?.lineNumber()} : ${consoleMessage?.sourceId()}"
                    )
                    return super.onConsoleMessage(consoleMessage)
                }

                // The page title is used only when no title came with the intent; a null page
                // title becomes an empty string.
                override fun onReceivedTitle(view: WebView?, receivedTitle: String?) {
                    if (TextUtils.isEmpty(title)) {
                        tv_title.text = receivedTitle ?: ""
                    }
                }

                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: WebChromeClient.FileChooserParams?
                ): Boolean {
                    // Created once, on the first chooser request, from the WebView's context; if
                    // webView is null no helper exists and false is returned, so no chooser opens.
                    if (fileChooser == null && webView != null) {
                        // 绑定到当前activity
                        fileChooser = FileChooserHelper(webView.context as FragmentActivity)
                    }
                    return fileChooser?.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                        ?: false
                }
            })
        }
        // A reload tap does nothing while the network is unavailable.
        loadView.setReloadListener {
            if (NetworkUtils.isNetworkAvailable(this)) {
                loadView.showLoading()
                webView?.reload()
            }
        }
    }

    /**
     * Reapplies the immersion setup whenever the fullscreen flag is cleared, i.e. once the system
     * bars have reappeared.
     */
    private fun onUiVisibilityChanged(activity: GeneralWebPage, flags: Int) {
        if ((flags and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            activity.setupImmersionBar()
        }
    }

    /**
     * FLAG_LAYOUT_NO_LIMITS lets the layout extend under the system bars. The status bar gets dark
     * text, and the navigation bar, when present, is made transparent and hidden.
     */
    private fun setupImmersionBar() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        ImmersionBar.with(this).also {
            showStatusBar()
            it.statusBarDarkFont(true)
            if (hasNavigationBar()) {
                it.transparentNavigationBar()
                it.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
        }.init()
    }

    /**
     * With no "uri" extra, fullscreen and share both fall back to false, so the title bar shows
     * and the share button hides.
     */
    private fun initView() {
        val parcelableExtra = intent.getParcelableExtra<Uri>("uri")
        url = decodeUrl(parcelableExtra?.getQueryParameter("url"))
        title = decodeUrl(parcelableExtra?.getQueryParameter("title"))
        // For example "...&fullscreen=true" gives titleBarVisible = false, and a missing parameter
        // gives true.
        titleBarVisible = !(parcelableExtra?.getBooleanQueryParameter("fullscreen", false) ?: false)
        // The token and user id are written into the shared companion, so they replace whatever an
        // earlier instance stored; userid defaults to 0.
        Session.setToken(intent.getStringExtra("token"))
        Session.setUserId(intent.getLongExtra("userid", 0))
        // Stored in the companion, so the most recently created instance decides what every
        // instance passes to ActivityMonitor in onResume.
        soft = intent.getBooleanExtra("isSoft", false)
        LogHelper.debug("GeneralWebPage:Token", "token set: ${!Session.getToken().isNullOrEmpty()}")
        title_group.visibility = if (titleBarVisible) View.VISIBLE else View.GONE
        shareEnabled = parcelableExtra?.getBooleanQueryParameter("share", false) ?: false
        iv_share.visibility = if (shareEnabled) View.VISIBLE else View.GONE

        showLoading()
        webView = WebViewPool.getInstance().obtainWebView(this)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        webView?.layoutParams = params
        // Index 0 keeps the WebView beneath children added later, such as the custom video view.
        fl_content.addView(webView, 0)
        tv_title.text = title
        close.setOnClickListener(this)
        iv_share.setOnClickListener(this)
        // The floating sprite is added only when the url is not a video file.
        if (!FilePathUtils.isVideoFile(url)) {
            FloatViewManager.addSprite(this)
        }
    }

    /**
     * Forwards every result so a pending file chooser callback can receive the picked files.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 文件选择回调
        fileChooser?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back always closes the activity instead of going back in the WebView's history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                SoundPoolManager.instanceLazy.playFirstSound()
                onBackPressed()
            }

            R.id.iv_share -> {
                // Taps that UiUtil.isFastClick reports within its 800 ms window are dropped before
                // the sound plays.
                if (UiUtil.isFastClick(800L)) return
                SoundPoolManager.instanceLazy.playSecondSound()
                url?.let {
                    showWxSharePopup(this, it, "", it, title, "", 1, null)
                }
            }
        }
    }

    /**
     * Every lateinit view except line is bound here; line is never assigned in this class.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_general_web)
        close = this.findViewById(R.id.iv_close)

        iv_share = this.findViewById(R.id.iv_share)

        tv_title = this.findViewById(R.id.tv_title)

        title_group = this.findViewById(R.id.group_title)

        fl_content = this.findViewById(R.id.fl_content)

        loadView = this.findViewById(R.id.loading)

        bgView = this.findViewById(R.id.title_bg)

        root = this.findViewById(R.id.csl_root)
        // 标题栏背景顶部留出状态栏区域
        val padding =
            if (ImmersionBar.hasNotchScreen(this))
                // A notch height of 0 or less falls back to the status bar height, so a notch
                // screen reporting 0 still gets a status-bar offset.
                ImmersionBar.getNotchHeight(this).let { if(it <= 0)  ImmersionBar.getStatusBarHeight(this) else it }
            else
                ImmersionBar.getStatusBarHeight(this)
        // The clone copies the current constraints, so only the top margin of title_bg changes,
        // and only when the height is positive.
        if (padding > 0) {
            val set = ConstraintSet()
            set.clone(root);
            set.setMargin(R.id.title_bg, ConstraintSet.TOP, padding)
            set.applyTo(root)
        }
        setupImmersionBar()
        initView()
        setupWebViews()
        // 注册广播接收器，传递 Token
        if (Build.VERSION.SDK_INT >= 26) {
            // The flagged overload is used from API 26; RECEIVER_NOT_EXPORTED keeps broadcasts
            // from other apps from reaching the receiver.
            registerReceiver(receiver, IntentFilter(Session.TOKEN_ACTION), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, IntentFilter(Session.TOKEN_ACTION))
        }

        // Both objects are added before loadUrl, so the first page can use them. JsBridge goes in
        // the default namespace and GeneralJS under "app".
        webView?.addJavascriptObject(JsBridge(this), null)
        // 注册js接口
        webView?.addJavascriptObject(GeneralJS(this, url), "app")

        webView?.let {
            it.loadUrl(url)
        }

        // Keeps the immersion settings in force each time the system UI visibility changes.
        window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            onUiVisibilityChanged(this@GeneralWebPage, visibility)
        }
    }

    fun exitWebview() {
        finish()
    }

    /**
     * This method and forcePortraitScreen are WebPageHost hooks that only set the requested
     * orientation.
     */
    override fun forceLandscapeScreen() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun forcePortraitScreen() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Clearing titleBarVisible also keeps the title hidden after a custom view is closed.
     */
    override fun fullScreen() {
        titleBarVisible = false
        title_group.visibility = View.GONE
    }

    /**
     * Reads the companion's user id, so it reflects the last setUserId from any instance; null
     * maps to 0.
     */
    override val userID: Long
        get() = baseUserId ?: 0L

    /**
     * Only reapplies the immersion setup; the title group's visibility is not changed.
     */
    fun hiddenTopBar() {
        setupImmersionBar()
    }

    /**
     * Restores the opacity that showError and showNoNet set to 0.
     */
    override fun hideLoading() {
        fl_content.alpha = 1.0f
        loadView.hide()
    }

    /**
     * Unregisters the receiver registered in onCreate, returns the WebView to the pool and drops
     * this activity from ActivityMonitor.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
        WebViewPool.getInstance().recycleWebView(webView)
        ActivityMonitor.getInstance().unregister(this)
    }

    /**
     * On success, hides loading and broadcasts "EnterH5" with the url, or "" when it is null. A
     * failure while connected shows the error view only for code 100, and other codes leave the
     * current state. A failure offline shows the no-network view.
     */
    override fun onPageFinished(httpErrorCode: Int, success: Boolean) {
        if (success) {
            hideLoading()
            val intent = Intent("EnterH5")
            intent.putExtra("url", url ?: "")
            sendBroadcast(intent)
        } else if (NetworkUtils.isNetworkConnected(this)) {
            if (httpErrorCode == 100) {
                showError()
            }
        } else {
            showNoNet()
        }
    }

    override fun onResume() {
        super.onResume()
        // Registers again on every resume, with the soft flag shared through the companion.
        ActivityMonitor.getInstance().register(this, Session.isSoft())
    }

    /**
     * Content is hidden by alpha rather than visibility, so it keeps its layout. The error text
     * reads no_data when the network is available and no_network otherwise.
     */
    override fun showError() {
        fl_content.alpha = 0.0f
        loadView.showLoadFailed()
        loadView.loadStateView?.findViewById<TextView>(R.id.error_text)?.apply {
            text = getString(if (NetworkUtils.isNetworkAvailable(this@GeneralWebPage)) R.string.no_data else R.string.no_network)
        }
    }

    override fun showLoading() {
        loadView.showLoading()
    }

    fun showNoNet() {
        fl_content.alpha = 0.0f
        loadView.showNoData()
    }

    override val act: GeneralWebPage
        get() = this

    /**
     * Companion state outlives each activity and is shared by all instances; the last writer wins.
     */
    companion object Session {

        const val TOKEN_ACTION = "GeneralWebPage:Token"

        private var soft: Boolean = false
        private var baseUserId: Long? = 0

        private var token: String? = null

        private fun isHttpUrl(uri: Uri?): Boolean {
            val url = uri?.getQueryParameter("url")
            return url?.startsWith("http") ?: false
        }

        fun getToken(): String? = token

        fun isSoft(): Boolean = soft

        fun setToken(token: String?) {
            Session.token = token
        }

        fun setUserId(userId: Long?) {
            Session.baseUserId = userId
        }

        /**
         * For a non-http url, only a can_not_visit toast is shown and no activity starts; when
         * context is null, startActivity is skipped.
         */
        fun start(context: Context?, uri: Uri?, token: String?, userid: Long, isSoft: Boolean) {
            when {
                isHttpUrl(uri) -> {
                    val intent = Intent(context, GeneralWebPage::class.java)
                    intent.putExtra("uri", uri)
                    intent.putExtra("token", token)
                    intent.putExtra("userid", userid)
                    intent.putExtra("isSoft", isSoft)
                    context?.startActivity(intent)
                }
                else -> ToastUtils2.showLongToastRes(context, R.string.can_not_visit)
            }
        }
    }
}
