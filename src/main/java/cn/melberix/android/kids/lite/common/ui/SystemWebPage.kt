/*
 * Shows a single web page in a WebView, with an optional title bar, a share button and a loading
 * or error overlay. startPage accepts a launch Uri only when its url query parameter starts with
 * "http", and passes the Uri, token, user id and isSoft flag to the activity as intent extras.
 * onCreate pushes the title bar below the notch or status bar, sets up immersive bars, reads the
 * extras in initView, wires the listeners, registers a token receiver and loads the url. The
 * token, user id and isSoft live in the companion object, so every instance shares them, and each
 * launch or token broadcast overwrites them.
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
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import cn.melberix.android.kids.lite.R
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
import cn.melberix.android.kids.lite.web.FileChooserHelper
import cn.melberix.android.kids.lite.web.PageFinishedStatusListener
import cn.melberix.android.kids.lite.web.WebPageHost
import cn.melberix.android.sketch.utils.UiUtil
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.r.hasNavigationBar
import com.gyf.immersionbar.r.showStatusBar
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import org.json.JSONObject

class SystemWebPage : AppCompatActivity(), PageFinishedStatusListener, View.OnClickListener,
    WebPageHost {
    /**
     * Hands this activity to callers that only know it through WebPageHost.
     */
    override val act: SystemWebPage
        get() = this

    lateinit var title_group: Group
    lateinit var tv_title: TextView
    lateinit var loadView: LoadView
    lateinit var fl_content: FrameLayout
    lateinit var root: ConstraintLayout

    lateinit var close: ImageView
    lateinit var bgView: View
    lateinit var line: Guideline
    lateinit var iv_share: ImageView

    private var fileChooser: FileChooserHelper? = null
    private var webView: WebView? = null
    private var url: String? = null
    private var pageTitle: String? = null
    private var titleVisible = true
    private var shareVisible = true

    companion object {
        const val TOKEN_ACTION = "GeneralWebPage:Token"
        private fun isHttpUri(uri: Uri?) = uri?.getQueryParameter("url")?.startsWith("http") ?: false

        /**
         * This is companion state, so it outlives any single page and is replaced by initView and
         * by the token broadcast.
         */
        private var sessionToken: String? = null  //session token
        fun getSessionToken() = sessionToken
        fun isSoft() = isSoft

        fun setSessionToken(session: String?) {  //set session token
            sessionToken = session
        }

        /**
         * May be set to null through setUserId; userID maps that null to 0.
         */
        private var baseUserId: Long? = 0
        fun setUserId(userIdS: Long?) {
            baseUserId = userIdS
        }

        /**
         * Written by initView from the intent and read in onResume when the activity registers
         * with ActivityMonitor.
         */
        private var isSoft: Boolean = false

        /**
         * With a non-http Uri the activity is not started and only a toast is shown; with a null
         * context the intent is built but never started.
         */
        fun startPage(context: Context?, uri: Uri?, token: String?, userId: Long, isSoft: Boolean) {
            if (isHttpUri(uri)) {
                Intent(context, SystemWebPage::class.java).run {
                    putExtra("uri", uri)
                    putExtra("token", token)
                    putExtra("userid", userId)
                    putExtra("isSoft", isSoft)
                    context?.startActivity(this)
                }
            } else {
                ToastUtils2.showLongToastRes(context, R.string.invalid_link)
            }

        }
    }

    /**
     * Expects a "json" extra holding "token" and "userid". If "userid" is missing, getLong throws
     * after the token has already been stored, so the user id stays unchanged and the page is not
     * reloaded.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            try {
                val json = intent?.getStringExtra("json")
                json?.let {
                    JSONObject(it).run {
                        setSessionToken(getString("token"))
                        setUserId(getLong("userid"))
                        LogHelper.debug(TOKEN_ACTION, getSessionToken())
                        showLoading()
                        webView?.reload()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Must run after initView, because the WebView is created there; any earlier and the safe
     * calls on a null webView would do nothing.
     */
    private fun setupWebListeners() {
        webView?.webViewClient = object : WebViewClient() {
            //Page loading completed callback
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoading()
            }
        }

        //Show the page's own title when no title was passed in
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // A title passed in the Uri takes priority; the document's own title is used only
                // when that one is null or empty.
                if (TextUtils.isEmpty(pageTitle)) {
                    tv_title.text = title ?: ""
                }
            }
        }

        loadView.setReloadListener {
            // Taps on reload while offline are ignored and leave the current load state on screen.
            if (NetworkUtils.isNetworkConnected(this)) {
                loadView.showLoading()
                webView?.reload()
            }
        }
    }

    /**
     * Re-applied from hiddenTopBar and whenever the fullscreen system UI flag is cleared, so the
     * bars return to this setup after the system shows them.
     */
    private fun setupImmersiveBar() {
        // Let the window extend under the system bars
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        val mImmersionBar = ImmersionBar.with(this)
        showStatusBar()
        mImmersionBar.statusBarDarkFont(true)
        // The navigation bar is made transparent and hidden only on devices that report one.
        if (hasNavigationBar()) {
            mImmersionBar.transparentNavigationBar()
            mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        mImmersionBar.init()
    }

    /**
     * Depends on the views that onCreate looks up, so it must run after them.
     */
    private fun initView() {
        val uri = intent.getParcelableExtra<Uri>("uri")
        url = decodeUrl(uri?.getQueryParameter("url"))
        pageTitle = decodeUrl(uri?.getQueryParameter("title"))
        // "fullscreen=true" in the Uri hides the whole title group; a missing parameter keeps it
        // visible.
        titleVisible = !(uri?.getBooleanQueryParameter("fullscreen", false) ?: false)
        sessionToken = intent.getStringExtra("token")
        baseUserId = intent.getLongExtra("userid", 0)
        isSoft = intent.getBooleanExtra("isSoft", false)
        LogHelper.debug(TOKEN_ACTION, sessionToken)
        title_group.visibility = if (titleVisible) View.VISIBLE else View.GONE
        // Share stays hidden unless the Uri carries "share=true".
        shareVisible = intent.getParcelableExtra<Uri>("uri")?.getBooleanQueryParameter(
            "share", false
        ) ?: false
        iv_share.visibility = if (shareVisible) View.VISIBLE else View.GONE
        showLoading()
        webView = WebView(this)
        // textZoom is a percentage with a default of 100, so 50 draws page text at half size.
        webView?.settings?.textZoom = 50
        FrameLayout.LayoutParams(

            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            webView?.layoutParams = this
        }
        // Index 0 places the WebView beneath the other children of fl_content.
        fl_content.addView(webView, 0)
        tv_title.text = pageTitle
        close.setOnClickListener(this)
        iv_share.setOnClickListener(this)
        // The sprite overlay is skipped when the url points at a video file.
        if (!FilePathUtils.isVideoFile(url)) {
            FloatViewManager.addSprite(this)
        }
    }

    override fun forceLandscapeScreen() {
        //The webview page forces landscape
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun forcePortraitScreen() {
        //Force a portrait page
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Nothing in this activity shows the title bar again after this call.
     */
    override fun fullScreen() {
        //Enter full screen mode and hide the title bar
        titleVisible = false
        title_group.visibility = View.GONE
    }

    fun hiddenTopBar() {
        setupImmersiveBar()
    }

    override val userID: Long
        get() = baseUserId ?: 0L
    override fun showLoading() {
        loadView.showLoading()
    }

    override fun hideLoading() {
        // Undoes the zero alpha that showError and showNoNet apply to the content.
        fl_content.alpha = 1f
        loadView.hide()
    }

    override fun showError() {
        fl_content.alpha = 0f
        loadView.showLoadFailed()
        loadView.loadStateView?.findViewById<TextView>(R.id.tv_txt)?.run {
            // With a connection the generic error text is shown; without one the network error
            // text is shown.
            text = getString(if (NetworkUtils.isNetworkConnected(this@SystemWebPage)) R.string.ERROR else R.string.network_error2)
        }
    }

    fun showNoNet() {
        fl_content.alpha = 0f
        loadView.showNoData()
    }

    fun exitWebview() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fileChooser?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Closes the activity instead of going back through the WebView history.
     */
    override fun onBackPressed() {
        finish()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                SoundPoolManager.instanceLazy.playFirstSound()
                this.onBackPressed()
            }
            R.id.iv_share -> {
                // A second tap within 800 ms is dropped but is still reported to tracking before
                // the early return.
                if (UiUtil.isFastClick(800L)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                SoundPoolManager.instanceLazy.playSecondSound()
                // Sharing happens only when a url was read from the launch Uri.
                url?.let {
                    showWxSharePopup(this, it, "", it, pageTitle, "", 1, null)
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_web)
        close = findViewById(R.id.iv_close)
        iv_share = findViewById(R.id.iv_share)
        tv_title = findViewById(R.id.tv_title)
        title_group = findViewById(R.id.group_title)
        fl_content = findViewById(R.id.fl_content)
        loadView = findViewById(R.id.loading)
        bgView = findViewById(R.id.title_bg)
        root = findViewById(R.id.csl_root)

        //Push the title bar below the notch or the status bar
        var top: Int
        // Uses the notch height when it is positive and the status bar height otherwise; for
        // example, a notch height of 0 and a status bar of 72 px gives a top margin of 72.
        if (ImmersionBar.hasNotchScreen(this)) {
            top = ImmersionBar.getNotchHeight(this)
            val bottom = ImmersionBar.getStatusBarHeight(this)
            if (top <= 0) {
                top = bottom
            }
        } else {
            top = ImmersionBar.getStatusBarHeight(this)
        }
        // When no height is found, the layout keeps its own top margin.
        if (top > 0) {
            ConstraintSet().run {
                clone(root)
                setMargin(R.id.title_bg, ConstraintSet.TOP, top)
                applyTo(root)
            }
        }
        setupImmersiveBar()
        initView()
        setupWebListeners()
        // Registered as not exported so that other apps' broadcasts cannot change the token;
        // onDestroy unregisters it.
        registerReceiver(receiver, IntentFilter(TOKEN_ACTION), Context.RECEIVER_NOT_EXPORTED)
        webView?.run {
            // A null url loads an empty string.
            val url = this@SystemWebPage.url ?: ""
            loadUrl(url)
            SensorsDataAutoTrackHelper.loadUrl2(this, url)
        }
        window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            val flag = visibility and View.SYSTEM_UI_FLAG_FULLSCREEN
            // Bar setup is re-applied whenever SYSTEM_UI_FLAG_FULLSCREEN is cleared in the reported visibility.
            if (flag == 0) {
                setupImmersiveBar()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
        // Matches the register call made in onResume.
        ActivityMonitor.getInstance().unregister(this)
    }

    /**
     * A failed load shows the no-network view when offline, and the error view only when status is
     * 100; any other failing status leaves the current overlay as it is.
     */
    override fun onPageFinished(status: Int, success: Boolean) {
        if (success) {
            hideLoading()
            // Tells other receivers which url finished loading, sending an empty string when the
            // url is null.
            sendBroadcast(Intent("EnterH5").apply {
                putExtra("url", url ?: "")
            })
        } else {
            if (NetworkUtils.isNetworkAvailable(this)) {
                if (status == 100) showError()
            } else {
                showNoNet()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registers again on every resume, passing the isSoft value from the latest launch.
        ActivityMonitor.getInstance().register(this, isSoft)
    }
}
