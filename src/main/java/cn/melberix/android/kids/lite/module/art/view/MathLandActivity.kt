package cn.melberix.android.kids.lite.module.art.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.databinding.MathLandBiding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.module.math.model.DiscoverInfoBean
import cn.melberix.android.kids.lite.utils.DownloadHelper
import cn.melberix.android.kids.lite.utils.setSensorLandscape
import cn.melberix.android.kids.lite.web.LegacyWebViewClient
import cn.melberix.android.kids.lite.web.PageFinishedListener
import cn.melberix.android.kids.lite.web.WebViewPool
import com.google.gson.Gson
import wendu.dsbridge.X5DWebView
import java.io.File

/**
 * Math Land: the downloaded Math Land game (a web build on the device) played full screen. The
 * game talks to the app through the same bridge as the discovery steps: it asks for the app's
 * info, tells when its scene has loaded (the app then hands it its config, as a local path when
 * the game supports that, else as an address), when the level loaded or failed, and when the
 * child is done. The entry transition covers the screen until the game has loaded.
 */
class MathLandActivity : BaseActivity2<MathLandBiding, BaseViewModel2>(), PageFinishedListener {

    private var webView: X5DWebView? = null
    private var gameUrl: String? = null
    private var configPath: String? = null

    override fun contentViewId(): Int = R.layout.activity_expand_mathland

    override fun createViewModel(): BaseViewModel2 = BaseViewModel2()

    override fun isLightStatusBarMode(): Boolean = false

    override fun initData() {
        configPath = intent.getStringExtra(EXTRA_CONFIG_PATH)
        gameUrl = localUrl(intent.getStringExtra(EXTRA_PATH))
        val url = gameUrl
        if (url == null) {
            mDataBinding.loadView.showLoadFailed()
            mDataBinding.transitionLayout.markComplete()
            return
        }
        val view = WebViewPool.getInstance().obtainWebView(this)
        webView = view
        mDataBinding.frameContainer.addView(view, 0)
        view.addJavascriptObject(MathLandCall(), null)
        view.webViewClient = LegacyWebViewClient(this)
        mDataBinding.loadView.setReloadListener {
            mDataBinding.loadView.hide()
            webView?.loadUrl(url)
        }
        LogHelper.verbose(TAG, "loadUrl: $url")
        view.loadUrl(url)
    }

    /** The game's file on the device as a file address, or null when it was not downloaded. */
    private fun localUrl(path: String?): String? {
        if (TextUtils.isEmpty(path)) return null
        val file = File(DownloadHelper.getLocalPath(path))
        return if (file.isFile) "file://" + file.absolutePath else null
    }

    override fun onPageFinished(isSuccess: Boolean) {
        if (!isSuccess) {
            mDataBinding.loadView.showLoadFailed()
            mDataBinding.transitionLayout.markComplete()
        }
    }

    override fun onResume() {
        super.onResume()
        setSensorLandscape(this)
        webView?.callHandler("resume", arrayOf())
    }

    override fun onPause() {
        super.onPause()
        webView?.callHandler("pause", arrayOf())
    }

    override fun onDestroy() {
        webView?.let {
            mDataBinding.frameContainer.removeView(it)
            WebViewPool.getInstance().recycleWebView(it)
        }
        webView = null
        super.onDestroy()
    }

    private fun sendConfig() {
        val view = webView ?: return
        val path = configPath
        if (TextUtils.isEmpty(path)) return
        val local = File(DownloadHelper.getLocalPath(path))
        view.hasJavascriptMethod("getConfigPath") { has ->
            if (has == true && local.isFile) {
                view.callHandler("getConfigPath", arrayOf(local.absolutePath))
            } else {
                view.callHandler("getConfigUrl", arrayOf(path))
            }
        }
    }

    /** What the Math Land page calls. */
    inner class MathLandCall {
        @JavascriptInterface
        fun getAppInfo(msg: Any?): String = Gson().toJson(DiscoverInfoBean())

        @JavascriptInterface
        fun loadMathLandFinish(msg: Any?) {
            runOnUiThread { sendConfig() }
        }

        @JavascriptInterface
        fun onLoadSuccess(msg: Any?) {
            runOnUiThread {
                mDataBinding.landImage.visibility = View.GONE
                mDataBinding.loadView.hide()
                mDataBinding.transitionLayout.markComplete()
            }
        }

        @JavascriptInterface
        fun onLoadFail(msg: Any?) {
            LogHelper.verbose(TAG, "onLoadFail: $msg")
            runOnUiThread {
                mDataBinding.loadView.showLoadFailed()
                mDataBinding.transitionLayout.markComplete()
            }
        }

        /** The child finished the land (or left it from inside the game). */
        @JavascriptInterface
        fun finishGame(msg: Any?) {
            runOnUiThread { finish() }
        }

        @JavascriptInterface
        fun nextStep(msg: Any?) {
            runOnUiThread { finish() }
        }
    }

    companion object {
        private const val TAG = "MathLandActivity"
        private const val EXTRA_PATH = "path"
        private const val EXTRA_CONFIG_PATH = "configPath"

        @JvmStatic
        fun launch(context: Context, path: String?, configPath: String?) {
            val intent = Intent(context, MathLandActivity::class.java)
                .putExtra(EXTRA_PATH, path)
                .putExtra(EXTRA_CONFIG_PATH, configPath)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
