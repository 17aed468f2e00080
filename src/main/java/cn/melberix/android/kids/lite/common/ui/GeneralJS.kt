/*
 * Bridges web-page calls to native actions of a WebPageHost: toasts, loading indicators, share
 * popups, routing, event logging, orientation, fullscreen and video playback. Most methods parse a
 * JSON argument and run their work through the host activity's runOnUiThread. When jsImp or its
 * act is null, those methods do nothing, and share handlers are never completed. Failures are
 * printed and passed to reportError with the host activity, and share methods also answer "0".
 * pushLog and getCommonProperties run directly on the calling thread, and the latter returns its
 * value synchronously to the page.
 */
package cn.melberix.android.kids.lite.common.ui

import cn.melberix.android.kids.lite.utils.EventTracker
import android.text.TextUtils
import android.util.ArrayMap
import android.webkit.JavascriptInterface
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.common.callback.JsCallback
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.openVideo
import cn.melberix.android.kids.lite.reportError
import cn.melberix.android.kids.lite.showWxSharePopup
import cn.melberix.android.kids.lite.utils.ClickThrottle
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.DeviceUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.web.WebPageHost
import com.melberix.liu.block.util.RecordUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

/**
 * 通用JS交互
 */
class GeneralJS(
    var jsImp: WebPageHost?,
    var webUrl: String?
) {
    /**
     * Log tag used when printing share results.
     */
    val TAG = "GeneralJS"

    /**
     * 显示toast
     */
    @JavascriptInterface
    fun showNativeToast(o: Any?) {
        // The toast text comes from the required msg key; a missing key or bad JSON is reported
        // instead of shown.
        jsImp?.act?.runOnUiThread {
            try {
                val json = JSONObject(o.toString())
                val msg = json.getString("msg")
                ToastHelper.showStyled(msg)
            } catch (e: Exception) {
                e.printStackTrace()
                reportError(jsImp?.act, e.localizedMessage)
            }
        }
    }

    @JavascriptInterface
    fun showNativeLoading(o: Any?) {
        jsImp?.act?.runOnUiThread {
            jsImp?.showLoading()
        }
    }

    @JavascriptInterface
    fun hideNativeLoading(o: Any?) {
        jsImp?.act?.runOnUiThread {
            jsImp?.hideLoading()
        }
    }

    /**
     * Has no bridge annotation and no thread switch, so it calls the host on whatever thread
     * invokes it.
     */
    fun showLoading(loading: Boolean) {
        if(loading) jsImp?.showLoading() else jsImp?.hideLoading()
    }

    /**
     * 分享
     */
    @JavascriptInterface
    fun showNativeImageShareComponent(o: Any?, handler: CompletionHandler<String>) {
        // Unlike CommonJS, this neither dismisses an earlier popup nor keeps the returned one, and
        // passes no orientation.
        jsImp?.act?.runOnUiThread {
            try {
                val json = JSONObject(o.toString())
                val base64 = json.getString("image_base64")
                // A null webUrl skips the popup and leaves the handler uncompleted.
                webUrl?.let {
                    val act=jsImp?.act
                    showWxSharePopup(
                        act,
                        it,
                        base64,
                        "",
                        "",
                        "",
                        2,
                        object :JsCallback{
                            override fun onResult(result: String) {
                                LogHelper.verbose(TAG,"result:$result")
                                handler.complete(result)
                            }
                        }
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The page gets "0" before the error is reported, so a failed parse still resolves
                // the call.
                handler.complete("0")
                reportError(jsImp?.act, e.localizedMessage)
            }
        }
    }

    @JavascriptInterface
    fun showNativeWebShareComponent(o: Any?, handler: CompletionHandler<String>) {
        jsImp?.act?.runOnUiThread {
            try {
                val json = JSONObject(o.toString())
                // url is required and its absence throws into the catch; the other fields fall
                // back to empty strings.
                val url = json.getString("url")
                val title = json.optString("title")
                val description = json.optString("description")
                val iconBase64 = json.optString("icon_base64")
                webUrl?.let {
                    val act=jsImp?.act
                    showWxSharePopup(
                        act,
                        it,
                        iconBase64,
                        url,
                        title,
                        description,
                        1,
                        object :JsCallback{
                            override fun onResult(result: String) {
                                LogHelper.verbose(TAG,"result:$result")
                                handler.complete(result)
                            }
                        }
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                handler.complete("0")
                reportError(jsImp?.act, e.localizedMessage)
            }
        }
    }

    /**
     * 跳转页面
     */
    @JavascriptInterface
    fun routerNavigateTo(o: Any?) {
        // The throttle is checked before posting, so a call it flags as too fast is dropped rather
        // than queued.
        if (ClickThrottle.isFastClick()) return
        jsImp?.act?.runOnUiThread {
            try {
                val json = JSONObject(o.toString())
                val router = json.getString("router")
                // The router string is handed to routeUrl together with the host activity, which
                // may be null here.
                routeUrl(jsImp?.act, router)
            } catch (e: Exception) {
                e.printStackTrace()
                reportError(jsImp?.act, e.localizedMessage)
            }
        }
    }

    /**
     * 上报事件日志
     */
    @JavascriptInterface
    fun pushLog(o: Any?) {
        // Runs on the bridge thread with no runOnUiThread, and failures are only printed, not
        // passed to reportError.
        try {
            val jsonStr = o.toString()
            // A null argument yields the string "null", which is not empty and so reaches JSON
            // parsing and fails into the catch.
            if (!TextUtils.isEmpty(jsonStr)) {
                val json = JSONObject(jsonStr)
                val eventName = json.getString("eventName")
                // param must be a JSON object, and Gson turns it into a string map, e.g.
                // {"eventName":"open","param":{"page":"home"}} reports open with page=home.
                val jsonObject = json.getJSONObject("param")
                val type = object : TypeToken<ArrayMap<String?, String?>?>(){}.type
                val params = Gson().fromJson<ArrayMap<String, String>>(jsonObject.toString(), type) as ArrayMap<String, String>
                EventTracker.report(eventName, params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun forceLandscapeScreen(o: Any?) {
        // Orientation changes are delegated to the host on the UI thread; the argument is unused.
        jsImp?.act?.runOnUiThread {
            jsImp?.forceLandscapeScreen()
        }
    }

    @JavascriptInterface
    fun forcePortraitScreen(o: Any?) {
        jsImp?.act?.runOnUiThread {
            jsImp?.forcePortraitScreen()
        }
    }

    @JavascriptInterface
    fun fullscreenMode(o: Any?) {
        // Fullscreen is delegated to the host; the argument is unused.
        jsImp?.act?.runOnUiThread {
            jsImp?.fullScreen()
        }
    }

    /**
     * 通用属性
     */
    @JavascriptInterface
    fun getCommonProperties(o: Any?): Any {
        // The value is computed on the calling thread and returned straight to the page, holding
        // is_pad from the tablet check and is_login from the account state.
        val isPad = DeviceUtils.isTablet(AppContextHolder.getContext())
        val json = RecordUtils.buildJson(
            "is_pad", isPad,
            "is_login", MelbeRixAccountHelper.isLoggedIn()
        )
        return json
    }

    /**
     * 播放视频
     */
    @JavascriptInterface
    fun openNativeVideoPlayer(o: Any?) {
        // url is required; without it the error is reported and no player opens.
        jsImp?.act?.runOnUiThread {
            try {
                val json = JSONObject(o.toString())
                val url = json.getString("url")
                openVideo(jsImp?.act,url)
            } catch (e: Exception) {
                e.printStackTrace()
                reportError(jsImp?.act, e.localizedMessage)
            }
        }
    }

}
