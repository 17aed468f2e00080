/*
 * Connects a Cocos page running in an X5DWebView to native Android features. The
 * JavaScript-callable methods do several jobs: they read device and account data, pass HTTP
 * requests through H5RequestClient, fetch course and package lists through the view model, record
 * tracking events, add calendar reminders, and open the guide dialog or the home screen. These
 * calls arrive on the WebView's bridge thread, so UI changes and most handler completions are
 * posted to the WebView's main thread. Replies use a ResultForH5Bean JSON string. Load and
 * page-change callbacks report state back to the activity and to the action lambda.
 */
package cn.melberix.android.kids.lite.module.course.newest

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.webkit.JavascriptInterface
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.bean.ResultForH5Bean
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.common.util.ScreenUtils
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.http.net.NetConfigStrings
import cn.melberix.android.kids.lite.module.course.newest.viewmodel.CourseIslandVM
import cn.melberix.android.kids.lite.module.course.pop.KnowCourseVideoDialog
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.utils.CalendarReminderUtils
import cn.melberix.android.kids.lite.utils.DeviceInfoUtils
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.H5RequestClient
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.getFormatTime
import org.json.JSONException
import org.json.JSONObject
import wendu.dsbridge.X5DWebView
import wendu.dsbridge.CompletionHandler

/**
 * cocos桥接类
 */
class CourseIslandBridge(
    var activity: CourseIslandActivity,
    var dWebView: X5DWebView,
    var viewModel: CourseIslandVM,
    var action: (Int) -> Unit
) {

    /**
     * One client shared by every httpRequest call.
     */
    val cocosHttpRequestUtil = H5RequestClient()

    /**
     * Created on the first guide request and reused for later ones, so the same dialog instance is
     * shown again.
     */
    var knowCourseDialog: KnowCourseVideoDialog? = null

    /**
     * Treats alarmRelativeOffset as seconds and multiplies it by 1000 for the calendar call. For
     * example, 1700000000 becomes 1700000000000. The fixed 3 * 60 * 60 * 1000L is three hours in
     * milliseconds (10,800,000). The handler is completed on the thread that runs the granted
     * action.
     */
    private fun setCalendar(alarmRelativeOffset: Long, handler: CompletionHandler<String>) {
        val context =
            "${activity.applicationInfo.loadLabel(activity.packageManager)} 将于 ${getFormatTime(alarmRelativeOffset)} 开课，记得来上课哦～"
        val description =
            "将于${getFormatTime(alarmRelativeOffset)}提醒您上课"
        // Stays false if the calendar call throws; in that case the exception message, or an empty
        // string when it is null, goes back as errMsg.
        var result = false
        var errMsg = ""
        try {
            result = CalendarReminderUtils.addCalendarEvent(
                AppContextHolder.getAppContext(),
                description,
                context,
                alarmRelativeOffset * 1000,
                3 * 60 * 60 * 1000L,
                0
            )
        } catch (e: Exception) {
            errMsg = e.message ?: ""
        }
        handler.complete(
            H5RequestClient.toJsonString(
                ResultForH5Bean(
                    result,
                    H5RequestClient.emptyObject(),
                    errMsg
                )
            )
        )
    }


    /**
     * Only "appear" events for course_package or course_list change activity.page. Any other event
     * or view leaves it as it was. The assignment is posted because this runs on the bridge
     * thread.
     */
    private fun setPageInfo(view: String, method: String) {
        when {
            "appear" == method && "course_package" == view -> {
                val page = CourseIslandActivity.INDEX_ISLAND
                dWebView.post { activity.page = page }
            }
            "appear" == method && "course_list" == view -> {
                val page = CourseIslandActivity.INDEX_PATH
                dWebView.post { activity.page = page }
            }
        }
    }

    /**
     * Asks for both calendar read and write permissions. setCalendar runs only from the granted
     * action.
     */
    fun addNotifyToCalender(alarmRelativeOffset: Long, handler: CompletionHandler<String>) {
        CommonPermissionDialogV2(activity).withPermissions(
            arrayOf(
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR
            )
        )
            .withPermissionType(Type.CALENDAR)
            .withCloseVisible(true)
            .withGrantedAction {
                setCalendar(alarmRelativeOffset, handler)
            }
            .requestIfNeeded()
    }

    /**
     * 获取设备内存大小
     */
    @JavascriptInterface
    fun getDeviceMemorySize(any: Any?): Any? {
        // The argument from JavaScript is ignored; the value comes straight from DeviceInfoUtils
        // for this activity.
        return DeviceInfoUtils.getTotalMemory(activity)
    }

    /**
     * 获取设备刘海高度
     */
    @JavascriptInterface
    fun getNotchHeight(any: Any?): Int {
        val notchHeight = com.lxj.xpopup.c.NotchScreenManager.getInstance().getNotchHeight(activity)
        // Uses integer division. For example, on a 1080-wide screen the limit is 270, so a notch
        // of 300 returns 0 and a notch of 80 returns 80.
        return if (notchHeight > ScreenUtils.getScreenWidth(activity) / 4) {
            /**
             * 刘海高度超过屏幕宽度的四分之一时视为异常，返回0
             */
            0
        } else {
            notchHeight
        }
    }

    @JavascriptInterface
    fun getUserToken(any: Any?): Any? {
        // A null token is turned into an empty string so the page always receives a string.
        return if (MelbeRixAccount.getAccountToken() == null) "" else MelbeRixAccount.getAccountToken()
    }

    /**
     * h5通用网络请求接口
     */
    @JavascriptInterface
    fun httpRequest(any: Any?, handler: CompletionHandler<String>) {
        // With no network, the request is answered with false and the network error text, without
        // parsing the payload.
        if (!NetworkUtils.isNetworkAvailable(dWebView.context)) {
            dWebView.post {
                handler.complete(
                    H5RequestClient.toJsonString(
                        ResultForH5Bean(
                            false,
                            H5RequestClient.emptyObject(),
                            NetConfigStrings.networkErrorText
                        )
                    )
                )
            }
            return
        }
        try {
            // The payload must be JSON with string fields method, params and url. A missing field
            // throws, and the catch below answers with false and an empty message.
            val data = JSONObject(any.toString())
            val method = data.getString("method")
            val params = data.getString("params")
            var url = data.getString("url")
            when {
                "GET".equals(method, ignoreCase = true) -> {
                    // Params are appended only when the url has no query yet. For example, "/list"
                    // with "page=1" becomes "/list?page=1"; a url that already contains '?' is
                    // sent as given, without params.
                    if (!url.contains("?")) {
                        url = "$url?${params}"
                    }
                    // The response string is passed through unchanged, and completion is posted
                    // back to the main thread.
                    cocosHttpRequestUtil.get(url) {
                        dWebView.post {
                            handler.complete(it)
                        }
                    }
                }
                "POST".equals(method, ignoreCase = true) -> {
                    // For POST, the params string is sent as the body to url.
                    cocosHttpRequestUtil.post(params, url) {
                        dWebView.post {
                            handler.complete(it)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            dWebView.post {
                handler.complete(
                    H5RequestClient.toJsonString(
                        ResultForH5Bean(
                            false,
                            H5RequestClient.emptyObject(),
                            ""
                        )
                    )
                )
            }
        }
    }

    /**
     * 加载失败
     */
    @JavascriptInterface
    fun loadFailure(any: Any?) {
        // Tells the owner that loading failed by passing STATE_NONE to the action callback.
        dWebView.post { action.invoke(CocosEventLife.STATE_NONE) }
    }

    /**
     * 加载成功
     */
    @JavascriptInterface
    fun loadFinish(any: Any?) {
        dWebView.post {
            // The flag is set before the action runs, so the action already sees the first load as
            // complete.
            activity.isFirstLoadComplete = true
            action.invoke(CocosEventLife.STATE_ACTIVE)
        }
    }

    /**
     * 页面跳转回调
     */
    @JavascriptInterface
    fun notifyCocosViewDidChange(any: Any?) {
        try {
            val data = JSONObject(any.toString())
            val method = data.getString("method")
            val view = data.getString("view")
            // The page index is updated before the back-button visibility is posted.
            setPageInfo(view, method)
            // The back button shows when course_package appears or course_list disappears. For
            // example, appear on course_list gives false and hides it.
            dWebView.post {
                activity.showBackButton(
                    ("appear" == method && "course_package" == view) || ("disappear" == method && "course_list" == view)
                )
            }
        } catch (e: Exception) {
            // A malformed payload is only logged; nothing is sent back to the page.
            e.printStackTrace()
        }
    }

    /**
     * 获取课程列表
     */
    @JavascriptInterface
    fun requestUserCourseListData(any: Any?, handler: CompletionHandler<String>) {
        if (!NetworkUtils.isNetworkAvailable(dWebView.context)) {
            dWebView.post {
                handler.complete(
                    H5RequestClient.toJsonString(
                        ResultForH5Bean(
                            false,
                            H5RequestClient.emptyObject(),
                            NetConfigStrings.networkErrorText
                        )
                    )
                )
            }
            return
        }
        try {
            val data = JSONObject(any.toString())
            // Both ids are read with getLong, so a missing or non-numeric value falls into the
            // catch and returns false.
            val packageId = data.getLong("packageId")
            val termId = data.getLong("termId")
            // The fetch is started on the main thread, and the view model's result string is
            // handed to the handler as is.
            dWebView.post {
                viewModel.fetchCourses(packageId, termId) {
                    handler.complete(it)
                }
            }
        } catch (e: Exception) {
            dWebView.post {
                handler.complete(
                    H5RequestClient.toJsonString(
                        ResultForH5Bean(
                            false,
                            H5RequestClient.emptyObject(),
                            ""
                        )
                    )
                )
            }
        }
    }

    /**
     * 获取课程包列表
     */
    @JavascriptInterface
    fun requestUserCoursePackageData(any: Any?, handler: CompletionHandler<String>) {
        if (!NetworkUtils.isNetworkAvailable(dWebView.context)) {
            dWebView.post {
                handler.complete(
                    H5RequestClient.toJsonString(
                        ResultForH5Bean(
                            false,
                            H5RequestClient.emptyObject(),
                            NetConfigStrings.networkErrorText
                        )
                    )
                )
            }
            return
        }
        try {
            val data = JSONObject(any.toString())
            // contentType is read with getInt; a missing or non-numeric value is answered with
            // false in the catch.
            val contentType = data.getInt("contentType")
            dWebView.post {
                viewModel.fetchPackages(contentType) {
                    handler.complete(it)
                }
            }

        } catch (e: Exception) {
            dWebView.post {
                handler.complete(
                    H5RequestClient.toJsonString(
                        ResultForH5Bean(
                            false,
                            H5RequestClient.emptyObject(),
                            ""
                        )
                    )
                )
            }
        }
    }

    @JavascriptInterface
    fun sensorsDataTrack(any: Any?) {
        try {
            val anyString = any.toString()
            // An empty payload is ignored. Otherwise eventName must be a string and param a JSON
            // object before the event is tracked.
            if (!TextUtils.isEmpty(anyString)) {
                val jObject = JSONObject(anyString)
                val eventName = jObject.getString("eventName")
                val param = jObject.getJSONObject("param")
                EventTracker.instance.trackEvent(eventName, param)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun setCalendarEvent(any: Any?, handler: CompletionHandler<String>) {
        try {
        val anyString = any.toString()
            if (!TextUtils.isEmpty(anyString)) {
                // The offset is taken as seconds and passed to setCalendar. The permission dialog
                // is posted because it needs the main thread.
                val alarmRelativeOffset = JSONObject(anyString).getLong("alarmRelativeOffset")
                dWebView.post {
                    addNotifyToCalender(alarmRelativeOffset, handler)
                }
            }
        } catch (e: JSONException) {
            // Only JSON parsing errors are answered here, with false and an empty message.
            dWebView.post {
                handler.complete(
                    H5RequestClient.toJsonString(
                        ResultForH5Bean(
                            false,
                            H5RequestClient.emptyObject(),
                            ""
                        )
                    )
                )
            }
        }
    }

    /**
     * 通过学生对象 获取新手引导弹框
     */
    @JavascriptInterface
    fun showNativeGuidePopView(any: Any?) {
        val studentResource = activity.studentResource
        // Without student data the guide cannot be built, so a toast explains this and no dialog
        // opens.
        if (studentResource.isNullOrEmpty()) {
            dWebView.post {
                ToastHelper.showResStyled(R.string.kids_missing_user_info)
            }
            return
        }
        dWebView.post {
            if (knowCourseDialog == null) {
                knowCourseDialog =
                    KnowCourseVideoDialog.newInstance(studentResource)
            }
            knowCourseDialog?.showInActivity(activity)
            // The listener is set again on every show. Closing the dialog sends "resume" to the
            // page.
            knowCourseDialog?.setListener(object: KnowCourseVideoDialog.DismissListener{
                override fun onClose() {
                    dWebView.callHandler("resume", emptyArray<Any>())
                }
            })
            // Pauses the Cocos page while the guide dialog is open, matching the "resume" sent on
            // close.
            dWebView.callHandler("pause", emptyArray<Any>())
        }
    }

    /**
     * 直接切换到首页
     */
    @JavascriptInterface
    fun switchNativeHomePage(any: Any?) {
        val intent = Intent(activity, MainActivity::class.java)
        // Tab index 0 selects the first main tab. finish() then removes the course screen from the
        // back stack.
        intent.putExtra("MAIN_TAB_INDEX", 0)
        activity.startActivity(intent)
        activity.finish()
    }
}
