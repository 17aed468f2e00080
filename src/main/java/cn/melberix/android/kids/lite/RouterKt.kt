@file:JvmName("RouterKt")

package cn.melberix.android.kids.lite

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import cn.melberix.android.kids.lite.common.callback.JsCallback
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.module.main.viewmodel.ActionCallback
import cn.melberix.android.kids.lite.module.parentcenter.view.ChildrenLockDialog
import cn.melberix.android.kids.lite.router.AccountManagerHandler
import cn.melberix.android.kids.lite.router.AchievementHandler
import cn.melberix.android.kids.lite.router.ArtifactHandler
import cn.melberix.android.kids.lite.router.CourseDetailHandler
import cn.melberix.android.kids.lite.router.CourseIslandHandler
import cn.melberix.android.kids.lite.router.CourseListHandler
import cn.melberix.android.kids.lite.router.CoopCodeHandler
import cn.melberix.android.kids.lite.router.FeedbackHandler
import cn.melberix.android.kids.lite.router.GeneralVideoHandler
import cn.melberix.android.kids.lite.router.LoginHandler
import cn.melberix.android.kids.lite.router.MainTabHandler
import cn.melberix.android.kids.lite.router.MathLandRouter
import cn.melberix.android.kids.lite.router.MessageCenterRouter
import cn.melberix.android.kids.lite.router.MessageDetailRouter
import cn.melberix.android.kids.lite.router.MineOrderRouter
import cn.melberix.android.kids.lite.router.MiniProgramRouter
import cn.melberix.android.kids.lite.router.NoopRouter
import cn.melberix.android.kids.lite.router.OpenCourseRouter
import cn.melberix.android.kids.lite.router.ScanQRRouter
import cn.melberix.android.kids.lite.router.SettingRouter
import cn.melberix.android.kids.lite.router.SpiritRouter
import cn.melberix.android.kids.lite.router.SystemWebRouter
import cn.melberix.android.kids.lite.router.TaskRouter
import cn.melberix.android.kids.lite.router.UriHandler
import cn.melberix.android.kids.lite.router.WebPageHandler
import cn.melberix.android.kids.lite.router.WebViewRouter
import cn.melberix.android.kids.lite.utils.AppUpdateHelper
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.views.pop.WxSharePopup
import cn.melberix.android.sketch.utils.UiUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import java.lang.ref.WeakReference
import java.net.URLDecoder
import java.net.URLEncoder

/*
 * 统一跳转管理,只能用url来跳转
 * melberix://rocket 为协议
 */
private var lastUri: Uri? = null

/**
 * Decodes a percent-encoded string, so "a%2Fb+c" becomes "a/b c"; a malformed escape such as "%zz"
 * makes URLDecoder throw IllegalArgumentException, which is not caught here.
 */
fun decodeUrl(url: String?): String? {
    if (url == null) {
        return null
    }
    return URLDecoder.decode(url, "utf-8")
}

fun reportError(context: Context?, error: String?) {
}

fun openLoginWithParam(context: Context?, param: String? = "") {
    val uri: Uri = if (param.isNullOrEmpty())
        Uri.parse("melberix://rocket/login")
    else
        Uri.parse("melberix://rocket/login#$param")
    dispatchToLogin(context, uri)
}

fun openLogin(context: Context?, uri: Uri?) {
    dispatchToLogin(context, uri)
}

/**
 * Uses Android's boolean query rule: a missing key gives false, the values "false" and "0" give
 * false, and any other value, such as "1" or "true", gives true.
 */
fun isForceLogin(uri: Uri): Boolean {
    return uri.getBooleanQueryParameter("forcelogin", false)
}

/**
 * Any link with forcelogin set also counts as needing login, even when needlogin is absent.
 */
fun needLogin(uri: Uri): Boolean {
    return uri.getBooleanQueryParameter("needlogin", false) || isForceLogin(uri)
}

/**
 * Returns null when there is no activity; otherwise it returns the popup that was just shown, so
 * the caller can dismiss it later.
 */
fun showWxSharePopup(
    activity: FragmentActivity?,
    webUrl: String,
    base64: String,
    title: String?,
    subtitle: String?,
    imageUrl: String?,
    shareType: Int,
    jsCallback: JsCallback?,
    scene: Int = 1
): BasePopupView? {
    if (activity == null) {
        return null
    }
    return XPopup.Builder(activity)
        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
        .asCustom(
            WxSharePopup(
                activity,
                webUrl,
                base64,
                title,
                subtitle,
                imageUrl,
                shareType,
                jsCallback,
                scene
            )
        ).show()
}

fun openSysBrowser(
    context: Context?,
    url: String?,
    share: Boolean = false,
    fullscreen: Boolean = false,
    title: String = ""
) {
    if (url == null) return
    try {
        routeUrl(
            context,
            "melberix://rocket/sysbrowser?url=" + URLEncoder.encode(
                url,
                "utf-8"
            ) + "&share=" + share + "&fullscreen=" + fullscreen + "&title=" + URLEncoder.encode(title, "utf-8")
        )
    } catch (e: Exception) {
        // The catch covers both the checked encoding exception declared by URLEncoder.encode and
        // anything thrown during routing; either one is only printed.
        e.printStackTrace()
    }
}

/**
 * The encoded url comes back decoded through getQueryParameter in routeUri, which hands it to the
 * optional video callback when routeUrl is called with one.
 */
fun openVideo(context: Context?, url: String?) {
    if (url == null) return
    try {
        routeUrl(
            context,
            "melberix://rocket/video?url=" + URLEncoder.encode(url, "utf-8")
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun openBrowser(context: Context?, url: String?) {
    openBrowserPage(context, url)
}

/**
 * Builds the same query layout as openSysBrowser but with the /browser path, so it reaches
 * WebPageHandler instead of SystemWebRouter.
 */
fun openBrowserPage(
    context: Context?,
    url: String?,
    share: Boolean = false,
    fullscreen: Boolean = false,
    title: String = ""
) {
    if (url == null) return
    try {
        routeUrl(
            context, "melberix://rocket/browser?" +
                    "url=${
                        URLEncoder.encode(url, "utf-8")
                    }&share=${share}&fullscreen=${fullscreen}&title=${URLEncoder.encode(title, "utf-8")}"
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Always passes the default empty title.
 */
fun openBrowserOptions(context: Context?, url: String?, share: Boolean, fullscreen: Boolean) {
    openBrowserPage(context, url, share, fullscreen)
}

/**
 * A null url is only logged. Otherwise the string is parsed and routed without passing the
 * original text on, so error reports from isValidScheme carry null instead of it.
 */
fun routeUrl(context: Context?, url: String?, callback: ((bookUrl: String) -> Unit)? = null) {
    if (url == null) {
        LogHelper.debug("Router", "router is null")
    } else {
        val uri = Uri.parse(url)
        routeUri(context, uri, null, callback)
    }
}

/**
 * 进行路由
 *
 * @param context  上下文
 * @param uri      路由的uri
 * @param url      原始路由字符串，用于错误上报
 * @param callback 视频路由时回调视频url
 */
fun routeUri(
    context: Context?,
    uri: Uri?,
    url: String? = null,
    callback: ((bookUrl: String) -> Unit)? = null
) {
    // 1.1 中断二次快点
    val last = lastUri
    // A second call for the same path is dropped when UiUtil.isFastClick(500) reports a fast
    // click; a different path always goes through.
    if (last != null && last.path == uri?.path && UiUtil.isFastClick(500)) return
    // lastUri is replaced before validation, so even a rejected or null uri becomes the one the
    // next call is compared with.
    lastUri = uri

    // 2 校验参数合法性
    if (uri == null || !isValidScheme(context, uri, url)) return

    //3.导航
    if (uri.path == "/video") {
        // The callback gets the decoded url, or an empty string when the url parameter is missing.
        // It runs before navigation and whatever login or lock checks follow.
        val url = uri.getQueryParameter("url") ?: ""
        callback?.invoke(url)
    }

    navigate(context, uri)
}


/**
 * 封装navigate
 */
fun navigate(
    context: Context?,
    uri: Uri?,
    ignoreLogin: Boolean = false,
    onResult: ((Boolean) -> Unit)? = null
) {
    // Each early exit below reports false through onResult, so callers always hear back on invalid
    // input.
    val path = uri?.path
    if (uri == null || path == null) {
        onResult?.invoke(false)
        reportError(context, "Router传入的Path参数为空")
        return
    }
    if (context == null) {
        onResult?.invoke(false)
        reportError(context, "传参有误,上下文为空")
        return
    }

    // 童锁验证
    if (uri.getBooleanQueryParameter("safetylock", false)) {
        // In the locked branch, the login check and the handler lookup run only after the lock
        // passes; a cancel reports false through the trailing lambda.
        checkChildrenLockThen(context, object : ActionCallback {
            override fun execute() {
                if (needLogin(uri)) {
                    // ignoreLogin lets a caller skip the login redirect. Otherwise the whole
                    // original uri goes to the login handler in place of the target.
                    if (!MelbeRixAccountHelper.isLoggedIn() && !ignoreLogin) {
                        openLogin(context, uri)
                        return
                    }
                }
                // Lookup is an exact match on the path string, so /message and /message/detail
                // reach different handlers, and /message/ matches neither.
                routes[path]?.handle(context, uri) ?: run {
                    reportError(context, "Router传入的Path错误 path = $path")
                    if (context as? Activity != null)
                        AppUpdateHelper.instance.checkUpdate(WeakReference(context))
                }
                // Here true is reported after the handler has run, and also when no handler was
                // found.
                onResult?.invoke(true)
            }
        }) {
            onResult?.invoke(false)
        }
    } else {
        if (needLogin(uri)) {
            // 需要登录
            if (!MelbeRixAccountHelper.isLoggedIn() && !ignoreLogin) {
                openLogin(context, uri)
                return
            }
        }
        // In this branch true is reported before the handler runs, and regardless of whether the
        // path has a handler.
        onResult?.invoke(true)
        routes[path]?.handle(context, uri) ?: run {
            reportError(context, "Router传入的Path错误 path = $path")
            if (context is Activity) AppUpdateHelper.instance
                .checkUpdate(WeakReference(context))
        }
    }
}

fun checkChildrenLockThen(
    context: Context,
    action: ActionCallback,
    callback: (() -> Unit)? = null
) {
    // Within five minutes of the last unlock the lock is not asked again, and the action runs at
    // once on the calling thread.
    if (ChildrenLockDialog.isLockExpired) {
        ChildrenLockDialog(
            context,
            context.getString(R.string.parent_center_val_hint)
        ).setListener(object : ChildrenLockDialog.Listener {
            override fun onUnlocked() {
                action.execute()
            }

            // A wrong answer calls neither the action nor the cancel callback, so the caller hears
            // nothing until an unlock or a cancel.
            override fun onWrongAnswer() {
            }

            override fun onCancel() {
                callback?.invoke()
            }
        }).show()
    } else {
        action.execute()
    }
}


fun isValidScheme(context: Context?, uri: Uri, uriStr: String?): Boolean =
    when {
        "melberix" != uri.scheme -> {
            LogHelper.debug("Router", "PROTOCOL参数错误")
            reportError(context, "路由PROTOCOL参数错误:$uriStr")
            false
        }
        "rocket" != uri.host -> {
            LogHelper.debug("Router", "HOST参数错误")
            reportError(context, "路由HOST参数错误:$uriStr")
            false
        }
        else -> true
    }

/**
 * Skips scheme validation, the repeat check and the needlogin logic, and calls LoginHandler
 * directly; a null uri is still passed through.
 */
private fun dispatchToLogin(context: Context?, uri: Uri?) {
    routes["/login"]?.handle(context, uri)
}

fun isLoginPath(uri: Uri?): Boolean {
    return uri?.path == "/login"
}

/**
 * Returns the same read-only map the router uses, so callers can look up handlers but cannot add
 * paths through this interface.
 */
fun getRoutes(): Map<String, UriHandler> {
    return routes
}

/**
 * path -> handler
 */
private val routes = mapOf<String, UriHandler>(
    "/login" to LoginHandler(),                // 登录
    "/browser" to WebPageHandler(),           // 内置浏览器
    "/sysbrowser" to SystemWebRouter(),     // 外链
    "/video" to GeneralVideoHandler(),     // 通用视频播放
    "/account" to AccountManagerHandler(),    // 账号管理
    "/setting" to SettingRouter(),          // 设置
    "/order" to MineOrderRouter(),       //订单列表
    "/feedback" to FeedbackHandler(),         //意见反馈
    "/message" to MessageCenterRouter(), // 消息中心
    "/create_center" to ArtifactHandler(),   //我的小作品
    "/sprite" to SpiritRouter(),             //精灵岛
    "/public_class" to OpenCourseRouter(),
    "/message/detail" to MessageDetailRouter(),  //消息详情
    "/mathland" to MathLandRouter(),     //数学岛
    "/mengxin" to WebViewRouter(),           //萌芯
    "/game_link_page" to CourseDetailHandler(), //课程详情
    "/course_preview" to CourseDetailHandler(), //课程详情
    "/scan_qrcode" to ScanQRRouter(),        // 扫码
    "/expand" to MainTabHandler(),
    "/achievement" to AchievementHandler(),
    "/kids_cooperate" to CoopCodeHandler(),
    "/task_center" to TaskRouter(),         //任务中心
    "/cocos_home" to CourseIslandHandler(),         //课程岛
    "/course_list" to NoopRouter(),
    "/cocos_course_list" to CourseListHandler(),
    "/miniprogram" to MiniProgramRouter(),         //小程序
)

/** Opens the customer-support page (its address is the support_url setting) in the app's browser page. */
fun Context.openSupport() {
    openBrowserPage(this, getString(R.string.support_url))
}
