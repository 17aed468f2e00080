/*
 * Handles login links by first opening the account SDK's one-key login page and falling back to
 * LoginMainActivity. handle only forwards to startOneKeyLogin, which hands MelbeRixAccount the
 * application context and a OneKeyLoginCallback that keeps the original context and uri. The
 * callback's result decides what comes next. Success refreshes the session and resumes navigation
 * to the uri, and a cancel may still navigate. Choosing other methods, and most failures, open the
 * main login page. A too-many-devices error only shows a dialog.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.net.Uri
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.SilentLoginResultVO
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.ToastUtils2
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.isForceLogin
import cn.melberix.android.kids.lite.isLoginPath
import cn.melberix.android.kids.lite.module.course.pop.LoadingPop
import cn.melberix.android.kids.lite.module.login.view.LoginMainActivity
import cn.melberix.android.kids.lite.navigate
import cn.melberix.android.kids.lite.needLogin
import cn.melberix.android.kids.lite.reportError
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import callback.QuickLoginCallback

/**
 * 打开一键登录页面，一键登录不可用时打开登录主页面
 */
class LoginHandler : UriHandler {

    /**
     * closeOneKey defaults to false; only the other-login-methods path passes true.
     */
    private fun openLoginMain(context: Context, uri: Uri?, closeOneKey: Boolean = false) {
        LoginMainActivity.start(context, uri, closeOneKey)
    }

    override fun handle(context: Context?, uri: Uri?) {
        startOneKeyLogin(context, uri)
    }

    /**
     * 一键登录
     */
    private fun startOneKeyLogin(context: Context?, uri: Uri?) {
        if (context == null) return
        // The SDK receives the application context, while the callback keeps the caller's own
        // context for dialogs, toasts and navigation.
        MelbeRixAccount.openOnekeyLoginPage(context.applicationContext, MelbeRixAccountHelper.getProtocolIds(), OneKeyLoginCallback(context, uri, this))
    }

    class OneKeyLoginCallback(private val context: Context, private val uri: Uri?, private val loginHandler: LoginHandler) : QuickLoginCallback() {

        /**
         * One loading popup is created per callback and reused for every auth page state change.
         */
        private val loadingPop: LoadingPop = LoadingPop(context)

        override fun onError(taskId: String?, localCode: Int, sdkCode: Int, msg: String?, sdkLog: String?, errorCode: String?) {
            // Every error first resets buy status to 0 and studied-today to false, before any
            // branch below runs.
            MelbeRixAccountHelper.setBuyStatus(0)
            MelbeRixAccountHelper.setStudiedToday(false)
            // AC3_77 shows only the device-limit dialog and returns, so neither a login page nor
            // navigation follows.
            if ("AC3_77" == errorCode) {
                CommonPop(context)
                    .withCenterText(KidsApplicationLike.getApplication()!!.getString(R.string.device_too_many))
                    .withOneBtnText(KidsApplicationLike.getApplication()!!.getString(R.string.yes_i_kown))
                    .withShowCloseIcon(false)
                    .showDialog()

                return
            }
            if (localCode == 14000) { // 取消一键登录
                // After a cancel the uri is still opened, with true as the extra argument, but
                // only if it needs login, is not force-login and is not a login path itself.
                uri?.let { if (needLogin(it) && !isForceLogin(it) && !isLoginPath(it)) navigate(context, it, true) }
                LogHelper.debug("LoginRouter", "用户取消登录")
            } else if (localCode == 14001) { // 其他登录方式
                LogHelper.debug("LoginRouter", "用户点击了其他方式登录")
                loginHandler.openLoginMain(context, uri, true)
            } else {
                // Codes 13001 to 13003 get a login-failure toast; any other code is passed to
                // reportError instead. Both cases then fall back to the main login page.
                if (localCode in 13001..13003) {
                    ToastUtils2.showToastRes(context, R.string.p_msg_loginFail, 1)
                } else {
                    reportError(context, "一键登录调用失败,悄悄尝试其他登录方式")
                }

                LogHelper.debug("LoginRouter", "登录失败 本地code：$localCode，sdkCode：$sdkCode，msg：$msg")
                // 一键登录失败时打开登录主页面
                loginHandler.openLoginMain(context, uri)
            }
        }

        /**
         * The first-login flag is sent as text, which is "null" when loginInfo is null. The
         * session is then refreshed, and the target uri is opened unless it is itself a login
         * path.
         */
        override fun onSuccess(taskId: String?, loginInfo: SilentLoginResultVO?, data: String?) {
            // 发送登录埋点
            EventTracker.sendLogin("8", loginInfo?.isIs_first_login.toString())
            LoginSessionHelper.refreshLoginSession(context)
            if (uri != null && !isLoginPath(uri)) navigate(context, uri)
        }

        override fun onAuthPageState(isShown: Boolean, isAuthPage: Boolean) {
            // 根据授权页状态显示或隐藏 loading
            super.onAuthPageState(isShown, isAuthPage)
            // Errors from showing or hiding the popup are caught and printed so they do not escape
            // the SDK callback.
            try {
                if (isShown) loadingPop.showLoading() else loadingPop.hideLoading()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}
