/*
 * Exposes native actions to a web page showing a study report, through methods marked
 * @JavascriptInterface that the WebView calls on a background thread rather than the UI thread.
 * The share methods parse a JSON string from the page, choose a share mode by which keys are
 * present, and pass the payload to WxShareHelper, while copy_link puts a url on the clipboard.
 * Toasts, the loading overlay and the permission dialog are therefore posted to the UI thread
 * through runOnUiThread or changeToMainThread. save_photo chains a permission request, JSON
 * parsing and an RxJava job that decodes and writes the image off the main thread and reports back
 * on it. Several paths send a ShareReportEvent broadcast.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import android.webkit.JavascriptInterface

import androidx.appcompat.app.AppCompatActivity

import share.sdk.core.api.listener.ShareListener

import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.AppHelper
import cn.melberix.android.kids.lite.componentbase.permission.PermissionGroups
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.BitmapUtils
import cn.melberix.android.kids.lite.utils.ClipboardUtils
import cn.melberix.android.kids.lite.utils.ImageSaver
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.WxShareHelper
import cn.melberix.android.kids.lite.utils.isContextDestroyed
import cn.melberix.android.kids.lite.web.CommonWebActivity
import cn.melberix.android.kids.lite.web.CommonWebActivity2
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
 * Wraps the hosting activity, which supplies the UI thread, the intent read for the url fallback,
 * and the context for broadcasts, dialogs and image saving.
 */
class StudyReportJS(activity: AppCompatActivity) {

    /**
     * Mutable, and the nested save classes read it through owner when they run, so they use
     * whatever activity it holds at that moment.
     */
    var activity = activity
    val TAG = "StudyReportJS"

    /**
     * Only the two known web activity types have a loading view, so any other host is ignored, as
     * is a destroyed one. Callers reach this on the main thread, through changeToMainThread or the
     * main-thread observer.
     */
    fun showLoading(show: Boolean) {
        if (isContextDestroyed(activity)) return
        if (activity is CommonWebActivity) {
            (activity as CommonWebActivity).setLoadViewState(show)
        }
        if (activity is CommonWebActivity2) {
            (activity as CommonWebActivity2).setLoadViewState(show)
        }
    }

    @JavascriptInterface
    fun share_wechat_timeline(msg: Any?) {
        // The install check is posted to the UI thread and only shows a toast. The parsing below
        // runs on the calling thread without waiting for it.
        activity.runOnUiThread {
            val checkWxInstall = WxShareHelper(KidsApplicationLike.application!!).isWechatInstalled()
            if (!checkWxInstall) {
                ToastHelper.showRes(R.string.weixin_not_installed)
            }
        }

        try {
            val message = msg.toString()
            val jsonObject = JSONObject(message)
            // Only an image_base64 payload is shared here. A JSON object without that key does
            // nothing and gives the page no feedback.
            if (jsonObject.has("image_base64")) {
                val imageBase64 = jsonObject.getString("image_base64")
                WXEntryActivity().listeneWxResp(KidsApplicationLike.application)
                WxShareHelper(KidsApplicationLike.application!!).shareWechatTimeline(activity, imageBase64, object : ShareListener {
                    override fun onCancel(platType: String) {
                        LogHelper.debug(TAG, "share wechat1 onCancel = $platType")
                    }

                    override fun onFailure(errMsg: String) {
                        LogHelper.debug(TAG, "share wechat1 onFailure = $errMsg")
                    }

                    override fun onSuccess(successMsg: String) {
                        // The toast is posted to the UI thread. The ShareReportEvent broadcast is
                        // sent directly, and only after a reported success.
                        activity.runOnUiThread {
                            ToastHelper.showResStyled(R.string.share_success, true)
                        }
                        LogHelper.debug(TAG, "share wechat1 success")
                        activity.sendBroadcast(Intent("ShareReportEvent"))
                    }
                })
            }
        } catch (e: JSONException) {
            // Only JSON errors are caught. For example, a null msg becomes the string "null",
            // which JSONObject rejects, so the call ends here with a log line.
            e.printStackTrace()
            LogHelper.debug(TAG, "share wechat1 = ${e.localizedMessage}")
        }
    }

    @JavascriptInterface
    fun share_wechat_session(msg: Any?) {
        activity.runOnUiThread {
            val checkWxInstall = WxShareHelper(KidsApplicationLike.application!!).isWechatInstalled()
            if (!checkWxInstall) {
                ToastHelper.showRes(R.string.weixin_not_installed)
            }
        }
        try {
            val message = msg.toString()
            val jsonObject = JSONObject(message)
            WXEntryActivity().listeneWxResp(KidsApplicationLike.application)

            // A web-page share needs both keys and takes priority. For example, a payload holding
            // works_preview_url, url and image_base64 is shared as a link, not as an image.
            if (jsonObject.has("works_preview_url") && jsonObject.has("url")) {
                val imageUrl = jsonObject.getString("works_preview_url")
                var webpageUrl: String = jsonObject.getString("url")

                // Fall back to the url the page was opened with
                if (TextUtils.isEmpty(webpageUrl)) webpageUrl = activity.intent.getStringExtra("url") ?: ""

                // This call passes no listener and an empty description. Unlike the image path, it
                // shows no success toast and sends no ShareReportEvent.
                WxShareHelper(KidsApplicationLike.application!!).shareWebPage(
                    KidsApplicationLike.application!!,
                    imageUrl,
                    "点击查看${MelbeRixAccountHelper.getNickname()}的学习报告",
                    "",
                    webpageUrl
                )
            } else if (jsonObject.has("image_base64")) {
                WXEntryActivity().listeneWxResp(KidsApplicationLike.application)
                val imageBase64 = jsonObject.getString("image_base64")
                WxShareHelper(KidsApplicationLike.application!!).shareWechatSession(activity, imageBase64, object : ShareListener {
                    override fun onCancel(platType: String) {
                        LogHelper.debug(TAG, "share wechat onCancel = $platType")
                    }

                    override fun onFailure(errMsg: String) {
                        LogHelper.debug(TAG, "share wechat friend onFailure = $errMsg")
                    }

                    override fun onSuccess(successMsg: String) {
                        activity.runOnUiThread {
                            ToastHelper.showResStyled(R.string.share_success, true)
                        }
                        LogHelper.debug(TAG, "share wechat friend success")
                        activity.sendBroadcast(Intent("ShareReportEvent"))
                    }
                })
            }
        } catch (e: JSONException) {

            e.printStackTrace()
            LogHelper.debug(TAG, "share wechat friend  = ${e.localizedMessage}")
        }
    }

    /**
     * @param msg
     * url： 分享链接
     */
    @JavascriptInterface
    fun copy_link(msg: Any?) {
        try {
            val jsonObject = JSONObject(msg.toString())
            // A url key that is present but empty is still copied and reported as a success.
            if (jsonObject.has("url")) {
                val url = jsonObject.getString("url")
                ClipboardUtils.copyText(KidsApplicationLike.application!!, url)
                activity.runOnUiThread {
                    ToastHelper.showResStyled(R.string.copy_success,true)
                }
                LogHelper.debug(TAG,"copy link success$url")
            }else{
                activity.runOnUiThread {
                    ToastHelper.showResStyled(R.string.copy_failed,true)
                }
                LogHelper.debug(TAG,"copy link failed jsonObject.has not url ")
            }
            // Sent whether or not the url key was present; only an exception thrown above skips
            // it.
            activity.sendBroadcast(Intent("ShareReportEvent"))
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper.debug(TAG,"copy link failed ${e.localizedMessage}")
        }
    }

    @JavascriptInterface
    fun showNativeLoading(msg: Any?) {
        // If the host is destroyed while this is called off the main thread, nothing is posted and
        // the loading view is left as it was.
        changeToMainThread { showLoading(true) }
    }

    @JavascriptInterface
    fun hideNativeLoading(msg: Any?) {
        changeToMainThread { showLoading(false) }
    }

    @JavascriptInterface
    fun getAppVersion(msg: Any?): String {
        // The version name is returned synchronously to the page as the call's result, and the
        // argument is ignored.
        return AppHelper.getVersionName(KidsApplicationLike.application)
    }

    @JavascriptInterface
    @SuppressLint("CheckResult")
    fun save_photo(msg: Any) {
        activity.runOnUiThread{
            // The dialog is built on the UI thread. SavePhotoAction is given as the granted
            // action, with this object as its owner.
            CommonPermissionDialogV2(activity).withPermissions(*PermissionGroups.storagePermissions()).withPermissionType(Type.ALBUM_WRITE)
                    .withCloseVisible(true)
                    .withGrantedAction(SavePhotoAction(msg,this))
                    .requestIfNeeded()
        }
    }

    /**
     * Runs the action inline when already on the main thread, so its effect is visible before this
     * method returns, and that branch skips the destroyed check. Otherwise the action is posted,
     * or dropped if the activity is destroyed.
     */
    fun changeToMainThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.invoke()
        } else {
            if (isContextDestroyed(activity)) return
            activity.runOnUiThread { action.invoke() }
        }
    }

    /**
     * A function object handed to the permission dialog. It parses msg and, when image_base64 is
     * present, starts the save through changeToMainThread.
     */
    private class SavePhotoAction(val msg: Any,val owner: StudyReportJS) : () -> Unit {

        override fun invoke() {
            try {
                val jsonObject = JSONObject(msg.toString())
                if (jsonObject.has("image_base64")) {
                    owner.changeToMainThread(SaveImageAction(jsonObject, owner))
                }
                // Broadcast as soon as parsing succeeds, before the image is saved and even when
                // there is no image.
                owner.activity.sendBroadcast(Intent("ShareReportEvent"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        private class SaveImageAction(val jsonObject: JSONObject, val owner: StudyReportJS) : () -> Unit {

            override fun invoke() {
                val imageBase64 = jsonObject.getString("image_base64")
                // Decoding and writing run on the io scheduler and results are observed on the
                // main thread, so the observer can touch views. Subscribing happens here, on the
                // main thread, so onSubscribe shows the loading view there.
                Observable.create<String> { emitter: ObservableEmitter<String> ->
                    val bitmap = BitmapUtils.base64ToBitmap(imageBase64)
                    if (bitmap == null) {
                        // A null bitmap ends the stream with onError, which leads to the
                        // save_failed toast. onComplete then never runs, so onError hides the
                        // loading view itself.
                        emitter.onError(Error("bitmap is null"))
                    } else {
                        val filepath = ImageSaver.saveBitmap(owner.activity, bitmap)
                        // The saved file's path goes to onNext, which broadcasts it to the media
                        // scanner.
                        emitter.onNext(filepath)
                        emitter.onComplete()
                    }

                }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SaveResultObserver(owner))
            }

            /**
             * Drives the loading view across the save: it is shown on subscribe and hidden on
             * complete or error.
             */
            private class SaveResultObserver(val owner: StudyReportJS) : Observer<String> {

                override fun onError(throwable: Throwable) {
                    owner.showLoading(false)
                    ToastHelper.showRes(R.string.save_failed)
                    LogHelper.debug("FileHelper", "savePicFile failed : ${throwable.message}")
                }

                override fun onSubscribe(disposable: Disposable) {
                    owner.showLoading(true)
                }

                override fun onComplete() {
                    owner.showLoading(false)
                }

                override fun onNext(fileName: String) {
                    // A destroyed host skips the scan and the toast. Loading is still hidden
                    // afterwards in onComplete.
                    if (isContextDestroyed(owner.activity)) return
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    // The scanner broadcast carries a file Uri built from the saved path, so the
                    // new image can be indexed by the media store.
                    intent.data = Uri.fromFile(File(fileName))
                    owner.activity.sendBroadcast(intent)
                    ToastHelper.showResStyled(R.string.save_success, true)
                    LogHelper.debug("FileHelper", "savePicFile fileName = $fileName")
                }
            }
        }
    }
}
