/*
 * Exposes native actions to web page scripts through @JavascriptInterface methods, taking its
 * Activity, user id and loading and error views from host. Script calls arrive on a WebView
 * background thread. Entry points that touch the UI therefore post their work through
 * host?.act?.runOnUiThread or runOnMainThread. Simple queries such as version, user id and install
 * status answer directly. Payloads are JSON text with keys such as image_base64 or url, and
 * saving, copying and sharing report back through toasts and a broadcast with action SHARE_REPORT.
 * When host or its act is null, most UI steps are skipped silently.
 */
package cn.melberix.android.kids.lite.web

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.JavascriptInterface
import share.sdk.core.api.listener.ShareListener
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.common.util.AppHelper
import cn.melberix.android.kids.lite.common.util.ToastUtils2
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.componentbase.permission.PermissionGroups
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.openLoginWithParam
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.isAppInstalled
import cn.melberix.android.kids.lite.utils.launchAppWithUri
import cn.melberix.android.kids.lite.utils.openMarket
import cn.melberix.android.kids.lite.utils.BitmapUtils
import cn.melberix.android.kids.lite.utils.ClipboardUtils
import cn.melberix.android.kids.lite.utils.ImageSaver
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.WxShareHelper
import cn.melberix.android.kids.lite.utils.isContextDestroyed
import cn.melberix.android.kids.lite.wxapi.WXEntryActivity
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.json.JSONException
import org.json.JSONObject

/**
 * host is nullable and is used through ?. everywhere except the permission dialog and the image
 * decode, which assert host.act with !!.
 */
class JsBridge(val host: WebPageHost?) {

    /**
     * Runs action inline when already on the main looper, and otherwise posts it to the host
     * Activity's UI thread. Off the main thread, the action is dropped when the Activity is
     * destroyed or host or act is null, and callers get no sign that it never ran.
     */
    fun runOnMainThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runAction(action)
        } else {
            if (isContextDestroyed(host?.act)) return
            host?.act?.runOnUiThread {
                runAction(action)
            }
        }
    }

    /**
     * 执行具体操作
     */
    private fun runAction(action: () -> Unit) {
        action()
    }

    /**
     * 启动APP
     * @param json [JSONObject]
     */
    private fun startAppByJson(json:Any) {
        try {
            val jsonObject = json as? JSONObject
            val applicationId = jsonObject?.run {
                when {
                    has("applicationId") -> {
                        getString("applicationId")
                    }
                    else -> {
                        null
                    }
                }
            }
            val router = jsonObject?.run {
                if (has("router")) {
                    getString("router")
                } else
                    null
            }
            // router may be null here when its key is absent, and it is passed on as is to either
            // route call.
            if (applicationId == AppContextHolder.getContext().packageName) {
                routeUrl(AppContextHolder.getContext().applicationContext, router)
            } else if (applicationId != null) {
                val launchMsg = isAppInstalled(applicationId)
                if (launchMsg) {
                    launchAppWithUri(router, applicationId)
                } else {
                    openMarket(applicationId)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils2.showShortToast(AppContextHolder.getContext(),"跳转应用异常")
        }
    }

    private fun showCopySuccess() {
        ToastHelper.showResStyled(R.string.toast_copy_https_clipboard, true)
    }

    private fun showErrorView() {
        host?.showError()
    }

    private fun showCopyFailed() {
        ToastHelper.showResStyled(R.string.toast_copy_failed, true)
    }

    private fun triggerNativeLogin() {
        openLoginWithParam(host?.act)
    }

    private fun showWechatAccountToast() {
        ToastHelper.showResStyled(R.string.toast_copy_wechat_official_account, true)
    }

    private fun showOpenAccountFailed() {
        ToastHelper.showRes(R.string.toast_open_wechat_official_account_failure)
    }

    private fun playClickSound() {
        // 播放声音
        SoundPoolManager.instanceLazy.playDefault(R.raw.kids_bgm_click)
    }

    /**
     * Requires host.act to be non-null. The save work runs only inside the granted action of the
     * storage-permission dialog, so the payload is parsed there, and bad JSON is only printed.
     * SHARE_REPORT is broadcast whenever parsing succeeds, even without an image_base64 key.
     */
    private fun showSavePermissionDialog(msg: Any) {
        val context = host?.act!!
        CommonPermissionDialogV2(context)
            .withPermissions(PermissionGroups.storagePermissions())
            .withPermissionType(Type.ALBUM_WRITE)
            .withCloseVisible(true)
            .withGrantedAction {
                try {
                    val jsonObject = JSONObject(msg.toString())
                    if (jsonObject.has("image_base64")) {
                        runOnMainThread {
                            val base64 = jsonObject.getString("image_base64")
                            // decodeAndEmit runs on an io thread and emits one saved file path.
                            // The observer callbacks run on the main thread, so loading shows on
                            // subscribe and hides on completion or error.
                            Observable.create<String> {
                                decodeAndEmit(base64, it)
                            }.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Observer<String> {
                                    override fun onComplete() {
                                        host?.hideLoading()
                                    }

                                    override fun onSubscribe(d: Disposable) {
                                        host?.showLoading()
                                    }

                                    override fun onNext(path: String) {
                                        if (isContextDestroyed(host?.act)) return
                                        // 刷新相册
                                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                        intent.data = Uri.fromFile(File(path))
                                        host?.act?.sendBroadcast(intent)
                                        ToastHelper.showResStyled(R.string.kids_savePicSuccess, true)
                                        LogHelper.debug("FileHelper", "savePicFile fileName = $path")
                                    }

                                    override fun onError(e: Throwable) {
                                        host?.hideLoading()
                                        ToastHelper.showRes(R.string.kids_savePicFailure)
                                        LogHelper.debug("FileHelper", "savePicFile failed : ${e.message}")
                                    }

                                })
                        }
                    }
                    host?.act?.sendBroadcast(Intent(SHARE_REPORT))
                } catch (e: JSONException) {
                    e.printStackTrace()

                }
            }
            .requestIfNeeded()
    }

    private fun showWechatSessionNotInstalled() {
        // Shows a toast only when the app is not installed; the calling share method goes on with
        // its own steps either way.
        if (!WxShareHelper(KidsApplicationLike.application!!).api.run {
                isWXAppInstalled
            }) {
            ToastHelper.showRes(R.string.kids_toast_wechat_uninstall)
        }
    }

    private fun showWechatTimelineNotInstalled() {
        if (!WxShareHelper(KidsApplicationLike.application!!).api.run {
                isWXAppInstalled
            }) {
            ToastHelper.showRes(R.string.kids_toast_wechat_uninstall)
        }
    }

    /**
     * Script calls arrive on a WebView background thread, so the login screen is opened from the
     * UI thread.
     */
    @JavascriptInterface
    fun native_login(a: Any?) {
        host?.act?.runOnUiThread {
            triggerNativeLogin()
        }
    }

    /**
     * Copies the msg text to the clipboard and tries to open the official account. It returns
     * "success" or "fail" to the script synchronously, while the toasts are posted to the UI
     * thread.
     */
    @JavascriptInterface
    fun open_wechat_official_account(msg: Any): String {
        var result = "fail"
        val wxSid = msg.toString()
        ClipboardUtils.copyText(host?.act, wxSid, false)
        host?.act?.runOnUiThread {
            showWechatAccountToast()
        }
        if (!WxShareHelper(host?.act).openOfficialAccount()) {
            host?.act?.runOnUiThread {
                showOpenAccountFailed()
            }

        } else {
            result = "success"
        }
        return result
    }

    /**
     * Both script names return the same version name, which is read from the application on each
     * call rather than cached.
     */
    @JavascriptInterface
    fun getAppVersion(a: Any?): String = appVersionName

    @JavascriptInterface
    fun get_app_version(a: Any?): String = appVersionName

    /**
     * 获取版本号
     */
    private val appVersionName: String
        get() = AppHelper.getVersionName(KidsApplicationLike.application!!)

    /**
     * Returns 0 when host or its userID is null.
     */
    @JavascriptInterface
    fun get_user_id(a: Any?): Long = host?.userID ?: 0L

    /**
     * Answers the script with the strings "true" or "false" rather than a boolean.
     */
    @JavascriptInterface
    fun is_wechat_installed(a: Any?): String {
        val wechatHelper = WxShareHelper(host?.act)
        val installed = wechatHelper.isWechatInstalled()
        return if (installed) "true" else "false"
    }

    @JavascriptInterface
    fun playClickVoice(a: Any?) {
        host?.act?.runOnUiThread {
            playClickSound()
        }
    }

    /**
     * The permission dialog is built on the UI thread, and saving continues from its granted
     * action.
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    fun save_photo(msg: Any) {
        host?.act?.runOnUiThread {
            showSavePermissionDialog(msg)
        }
    }

    /**
     * Expects JSON text with image_base64. When that key is missing, only the install check runs,
     * and unparseable text is logged. Cancel and failure are only logged, while success shows a
     * toast, logs and broadcasts SHARE_REPORT.
     */
    @JavascriptInterface
    fun share_wechat_session(a: Any?) {
        host?.act?.runOnUiThread{
            showWechatSessionNotInstalled()
        }
        try {
            val jsonObject = JSONObject(a.toString())
            if (jsonObject.has("image_base64")) {
                // A fresh WXEntryActivity is created here only to call listeneWxResp with the
                // application before the share call.
                val wxEntryActivity = WXEntryActivity()
                wxEntryActivity.listeneWxResp(KidsApplicationLike.application)
                val base64 = jsonObject.getString("image_base64")
                val wechatHelper = WxShareHelper(KidsApplicationLike.application!!)
                wechatHelper.shareWechatSession(
                    host?.act,
                    base64,
                    object : ShareListener {
                        override fun onCancel(msg: String) {
                            LogHelper.debug("OldJs", "share wechat onCancel = $msg")
                        }

                        override fun onFailure(msg: String) {
                            LogHelper.debug("OldJs", "share wechat friend onFailure = $msg")
                        }

                        override fun onSuccess(msg: String) {
                            host?.act?.runOnUiThread {
                                showShareSuccess()
                            }
                            LogHelper.debug("OldJs", "share wechat friend success")
                            host?.act?.sendBroadcast(Intent(SHARE_REPORT))
                        }

                        private fun showShareSuccess() {
                            ToastHelper.showResStyled(R.string.kids_share_success, true)
                        }
                    }
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            LogHelper.debug("OldJs", "share wechat friend  = ${e.localizedMessage}")
        }
    }

    /**
     * Follows the same flow as share_wechat_session but shares to the timeline, with the same JSON
     * key and callback handling.
     */
    @JavascriptInterface
    fun share_wechat_timeline(a: Any?) {
        host?.act?.runOnUiThread{
            showWechatTimelineNotInstalled()
        }
        try {
            val jsonObject = JSONObject(a.toString())
            if (jsonObject.has("image_base64")) {
                val base64 = jsonObject.getString("image_base64")
                val wxEntryActivity = WXEntryActivity()
                wxEntryActivity.listeneWxResp(KidsApplicationLike.application)
                val wechatHelper = WxShareHelper(KidsApplicationLike.application!!)
                wechatHelper.shareWechatTimeline(host?.act, base64, object : ShareListener {
                    override fun onCancel(msg: String) {
                        LogHelper.debug("OldJs", "share wechat1 onCancel = $msg")
                    }

                    override fun onFailure(msg: String) {
                        LogHelper.debug("OldJs", "share wechat1 onFailure = $msg")
                    }

                    override fun onSuccess(msg: String) {
                        host?.act?.runOnUiThread {
                            showShareSuccess()
                        }
                        LogHelper.debug("OldJs", "share wechat1 success")
                        host?.act?.sendBroadcast(Intent(SHARE_REPORT))
                    }

                    private fun showShareSuccess() {
                        ToastHelper.showResStyled(R.string.kids_share_success, true)                    }
                })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            LogHelper.debug("OldJs", "share wechat1 = ${e.localizedMessage}")
        }
    }

    /**
     * Lets the page ask the host to show its error view, switching to the UI thread first.
     */
    @JavascriptInterface
    fun show_failure_view(a: Any?) {
        host?.act?.runOnUiThread {
            showErrorView()
        }
    }

    @JavascriptInterface
    fun copy_link(a: Any?) {
        try {
            val jsonObject = JSONObject(a.toString())
            if (jsonObject.has("url")) {
                val url = jsonObject.getString("url")
                ClipboardUtils.copyText(KidsApplicationLike.application!!, url)
                host?.act?.runOnUiThread {
                    showCopySuccess()
                }
                LogHelper.debug("OldJs", "copy link success$url")
            } else {
                host?.act?.runOnUiThread {
                    showCopyFailed()
                }
                LogHelper.debug("OldJs", "copy link failed jsonObject.has not url ")
            }
            host?.act?.sendBroadcast(Intent(SHARE_REPORT))
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper.debug("OldJs", "copy link failed ${e.localizedMessage}")
        }
    }

    /**
     * The raw script argument is handed to startAppByJson on the UI thread.
     */
    @JavascriptInterface
    fun check_or_start_app(a: Any) {
        host?.act?.runOnUiThread {
            startAppByJson(a)
        }
    }

    /**
     * Broadcast action sent after copy_link, after a permission-granted save_photo whose JSON
     * parses, and after each successful share.
     */
    private val SHARE_REPORT = "ShareReportEvent"
    /**
     * Runs on the io scheduler inside Observable.create. A failed decode emits an Error and stops.
     * Otherwise the path from ImageSaver is emitted once and the stream completes. A throw from
     * saveBitmap or from the !! on host.act reaches the observer's onError, since RxJava's create
     * routes it there.
     */
    private fun decodeAndEmit(base64: String?, it: ObservableEmitter<String>) {
        val bitmap = BitmapUtils.base64ToBitmap(base64)
        if (bitmap == null) {
            it.onError(Error("bitmap is null"))
            return
        }
        val activity = host?.act!!
        it.onNext(ImageSaver.saveBitmap(activity, bitmap))
        it.onComplete()
    }
}
