/*
 * Runs the login screens. Most entry points (account and password, phone plus captcha, WeChat app,
 * WeChat QR popup) check the network, set loadState to LOADING and call the account SDK. Their
 * success callbacks meet in checkBindAndLogin and their failure callbacks in handleLoginFailure.
 * checkBindAndLogin needs a cached user. For types "1" and "4" it also asks whether WeChat is
 * bound, then finishLogin tracks the login, refreshes the session and either navigates to the
 * stored uri or closes the view. uri is read when a login finishes, so setUri must come first.
 * onDestroy clears loginView, so later SDK callbacks reach no view.
 */
package cn.melberix.android.kids.lite.module.login.viewmodel

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.BindStatusVO
import cn.melberix.android.account.bean.WechatLoginResultVO
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.base.viewmodel.BaseViewModel
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.isLoginPath
import cn.melberix.android.kids.lite.navigate
import cn.melberix.android.kids.lite.openBrowserPage
import cn.melberix.android.kids.lite.openLoginWithParam
import cn.melberix.android.kids.lite.router.LoginSessionHelper
import cn.melberix.android.kids.lite.module.accountManager.view.AccountManagerActivity
import cn.melberix.android.kids.lite.module.login.data.LoginEvent
import cn.melberix.android.kids.lite.module.login.view.AccountLoginActivity
import cn.melberix.android.kids.lite.module.login.view.BindPhoneActivity
import cn.melberix.android.kids.lite.module.login.view.BindWeChatActivity
import cn.melberix.android.kids.lite.module.login.view.BindWeChatByCodeActivity
import cn.melberix.android.kids.lite.module.login.view.CaptchaActivity
import cn.melberix.android.kids.lite.module.login.view.FullScreenRegisterPop
import cn.melberix.android.kids.lite.module.login.view.FullScreenWechatPop
import cn.melberix.android.kids.lite.module.login.view.LoginMainActivity
import cn.melberix.android.kids.lite.module.login.view.LoginView
import cn.melberix.android.kids.lite.module.main.pop.AgreementPop
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.common.util.ToastUtils2
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.WxShareHelper
import cn.melberix.android.kids.lite.wxapi.WXEntryActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import org.greenrobot.eventbus.EventBus

class LoginMainModel(iLoginView: LoginView) : BaseViewModel() {

    /**
     * Nullable so onDestroy can drop it; every use goes through ?. so callbacks that arrive after
     * destruction touch no view.
     */
    private var loginView: LoginView? = iLoginView
    /**
     * Target passed to each follow-up screen and read by finishLogin to choose between navigating,
     * returning to MainActivity or just closing.
     */
    private var uri: Uri? = null
    /**
     * Holds the listener registered by listeneWxResp in onWechatLoginClick; onDestroy unregisters
     * and clears it.
     */
    private var wxEntryActivity: WXEntryActivity? = null

    // 错误码常量
    private val idError_AC0 = "AC_0"
    /**
     * AC3 and AC3_13 show the same message in handleLoginErrorCode.
     */
    private val idError_AC1 = "AC_1"
    private val idError_AC9 = "AC_9"
    private val idError_AC32 = "AC3_2"
    private val idError_AC3 = "AC3"
    private val idError_AC30 = "AC3_0"
    private val idError_AC39 = "AC_39"
    private val idError_AC31 = "AC3_1"
    private val idError_AC313 = "AC3_13"
    /**
     * Public because it is also compared against in the QR popup failure callback, where this code
     * dismisses the popup before the dialog is shown.
     */
    val idError_AC_77 = "AC3_77" // 登入设备过多
    private val idError_AC22 = "AC_22"
    private val idError_A5 = "A_5"
    private val idError_AC6 = "AC_6"
    private val idError_AC7 = "AC_7"

    private val idError800040 = "800040"
    private val idError800035 = "800035"
    private val idError800034 = "800034"

    private val idError800030 = "800030"
    private val idError800032 = "800032"
    private val idError_NotAuthenticated = "User-Not-Authentication@User-Authorization"
    private val idError_40103004 = "40103004"
    private val idError_40102007 = "40102007"
    private val idError_40101007 = "40101007"
    private val idError_40100005 = "40100005"
    private val idError_FetchUriFailed = "fetch uri failed"
    private val idError_WX_FAIL = "40101008"
    /**
     * Written only by onWechatPopClick, so its callbacks can ask the same popup for a new QR code;
     * dismissed in onDestroy.
     */
    var wechatPop: FullScreenWechatPop? = null
        private set
    /**
     * Receives true when the leading span built by buildAgreementText is tapped; observers decide
     * what that opens.
     */
    val clickedLiveData = MutableLiveData<Boolean>()
    /**
     * Lambda form of onBackClick without the click sound, for bindings that take a function rather
     * than a method.
     */
    val backClickAction: (View) -> Unit = { loginView?.clickBack() }

    /**
     * 清除登录状态（无缓存时）
     * @return 是否无缓存的用户信息
     */
    private fun logoutIfNoCache(): Boolean {
        // An SDK success with no cached user is treated as a failure. The method logs out with
        // empty callbacks and clears the cache, and the caller then reports an empty error code.
        // That code matches no handled code, so the generic warning toast appears.
        val cachedUserInfo = MelbeRixAccount.getCachedUserInfo()
        if (cachedUserInfo == null) {
            MelbeRixAccount.logout({}, { _, _ -> })
            MelbeRixAccount.clearAccountCache()
            return true
        }
        return false
    }

    /**
     * 处理登录失败通用逻辑
     * @param errorCode 错误码
     */
    private fun handleLoginFailure(errorCode: String) {
        // Order matters: loading is cleared first, then LoginEvent(false) goes to EventBus
        // subscribers, then a specific message or, for unknown codes, the generic warning toast.
        hideLoading()
        EventBus.getDefault().post(LoginEvent(false))
        if (!handleLoginErrorCode(errorCode)) {
            ToastUtils2.showToastWarning(loginView?.getContext())
        }
    }

    /**
     * 完成登录通用逻辑
     * @param type 登录类型
     * @param needCheckBind 是否需要验证绑定状态
     */
    private fun finishLogin(type: String, isAutoToast: Boolean, needCheckBind: Boolean = false) {
        // The loading state is cleared and the login is tracked before any navigation, with
        // isAutoToast sent as the string "true" or "false".
        hideLoading()
        EventTracker.sendLogin(type, isAutoToast.toString())
        LoginSessionHelper.refreshLoginSession(loginView?.getContext())

        // Example: a uri that is a login path with fragment FROM_COURSE_PATH starts MainActivity
        // and then closes this view. Any other login path only closes it. A non-login uri is
        // navigated to, closing in the callback. With needCheckBind the view just closes, because
        // the caller opens a bind screen with the same uri next.
        if (uri != null) {
            if (isLoginPath(uri!!)) {
                if (uri!!.fragment == "FROM_COURSE_PATH") {
                    loginView?.getContext()?.startActivity(Intent(loginView?.getContext(), MainActivity::class.java))
                }
                loginView?.quite()
            } else {
                if (!needCheckBind) {
                    navigate(loginView?.getContext(), uri!!) { loginView?.quite() }
                } else {
                    loginView?.quite()
                }
            }
        } else {
            loginView?.quite()
        }
    }

    /**
     * 处理弱密码逻辑
     */
    private fun handleWeakPassword(type: String, isAutoToast: Boolean) {
        // Unlike finishLogin this neither navigates nor closes. The page stays under the
        // reset-password dialog, and the tracker always gets "false".
        hideLoading()
        EventTracker.sendLogin(type, "false")
        LoginSessionHelper.refreshLoginSession(loginView?.getContext())
    }

    /**
     * 播放点击声音
     */
    private fun playClickSound() {
        SoundPoolManager.instanceLazy.playDefault(cn.melberix.android.kids.lite.R.raw.click)
    }

    /**
     * 通用绑定校验与登录流程
     * @param loginType 登录类型
     */
    private fun checkBindAndLogin(loginType: String, isSilentLogin: Boolean = false) {
        // Runs before any bind check, so a missing cache stops every login type here.
        if (logoutIfNoCache()) {
            handleLoginFailure("")
            return
        }
        // Only "1" (silentLogin) and "4" (loginByAccount) are checked. Types "2" and "6" come from
        // WeChat logins and go straight to finishLogin.
        if (listOf("4", "1").contains(loginType)) {
            // 帐密与静默登录验证是否绑定过微信
            MelbeRixAccountHelper.checkBindStatus(object : MelbeRixAccountHelper.ResultCallback<List<BindStatusVO>> {
                override fun onSuccess(result: List<BindStatusVO>?) {
                    // Null results, a missing "wechat" entry and a null flag all count as unbound,
                    // since only an explicit true skips the bind screen.
                    val wechatStatus = result?.find { it.name == "wechat" }?.isIs_bound
                    if (wechatStatus != true) {
                        loginView?.getContext()?.let { context ->
                            finishLogin(loginType, isSilentLogin, true)
                            if (WxShareHelper(context).isWeChatInstalled) {
                                BindWeChatActivity.start(context, uri)
                            } else {
                                BindWeChatByCodeActivity.start(context, uri)
                            }
                        } ?: finishLogin(loginType, isSilentLogin)
                    } else {
                        finishLogin(loginType, isSilentLogin)
                    }
                }

                override fun onFailure(errorCode: String?, reason: String?) {
                    // A failed bind check does not block the login; it finishes as if WeChat were
                    // bound.
                    finishLogin(loginType, isSilentLogin)
                }
            })
        } else {
            // 微信登录则不用验证绑定状态
            finishLogin(loginType, isSilentLogin)
        }
    }

    /**
     * Callback of the registration popup shown for AC3_1; the flag picks which auto login the
     * reopened page performs.
     */
    private fun onRegisterPopResult(isLogin: Boolean) {
        // The login page reopens and starts WeChat app login or the WeChat QR popup by itself,
        // as its uri fragment asks.
        openLoginWithParam(loginView?.getContext(),
            if (isLogin) LoginMainActivity.AUTO_WECHAT_LOGIN else LoginMainActivity.AUTO_WECHAT_CODE_LOGIN)
        // The current page is closed after the new login page is requested, so the two do not
        // stack.
        loginView?.quite()
    }

    /**
     * 处理登录错误码
     * @return 是否已处理
     */
    private fun handleLoginErrorCode(errorCode: String?): Boolean {
        // Returns true when the code gets its own toast or dialog. Unmatched or null codes return
        // false so callers fall back to a generic message. AC3_77 returns true even when no
        // context exists and nothing is shown.
        when (errorCode) {
            idError_AC32 -> {
                ToastHelper.showRes(cn.melberix.android.kids.lite.R.string.login_error_AC32)
            }
            idError800034 -> {
                ToastHelper.showRes(cn.melberix.android.kids.lite.R.string.login_error_800034)
            }
            idError_AC313 -> { // AC313与AC3返回的交互相同
                ToastHelper.showRes(cn.melberix.android.kids.lite.R.string.login_error_AC313)
            }
            idError_AC3 -> {
                ToastHelper.showRes(cn.melberix.android.kids.lite.R.string.login_error_AC313)
            }
            idError_A5 -> {
                ToastHelper.showRes(cn.melberix.android.kids.lite.R.string.login_error_A5)
            }
            idError_AC9 -> {
                ToastHelper.showRes(cn.melberix.android.kids.lite.R.string.login_error_AC9)
            }
            idError_AC31 -> { // 弹出注册页
                // The registration popup cannot be dismissed by back press or outside touch, so it
                // ends only through its own callback.
                XPopup.Builder(loginView?.getContext()).dismissOnBackPressed(false).dismissOnTouchOutside(false).popupAnimation(PopupAnimation.ScaleAlphaFromCenter).asCustom(FullScreenRegisterPop(loginView?.getContext()) { isLogin -> onRegisterPopResult(isLogin) }).E()
            }
            idError_AC_77 -> { // 登录设备过多
                loginView?.getContext()?.let {
                    CommonPop(it)
                        .withCenterText(it.getString(cn.melberix.android.kids.lite.R.string.device_too_many))
                        .withOneBtnText(it.getString(cn.melberix.android.kids.lite.R.string.yes_i_kown)).withShowCloseIcon(false).showDialog()
                }
            }
            else -> return false
        }
        return true
    }

    fun hideLoading() {
        // loadState comes from BaseViewModel; SUCCESS here only ends the loading state, whatever
        // the outcome.
        loadState.set(LoadState.SUCCESS)
    }

    fun showLoading() {
        loadState.set(LoadState.LOADING)
    }

    private fun checkNetworkUnavailable(context: Context?): Boolean {
        // Offline shows a notice toast and returns true; callers return before showLoading, so no
        // spinner is left running.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.showToastNotice(context)
            return true
        }
        return false
    }

    fun setUri(uri: Uri?) {
        this.uri = uri
    }

    fun setWxEntryActivity(wxEntryActivity: WXEntryActivity?) {
        this.wxEntryActivity = wxEntryActivity
    }

    // 构建登录协议文本
    fun buildAgreementText(): SpannableString {
        // Uses the application context rather than a view, so the text can be built before any
        // view is attached.
        val agreementString = KidsApplicationLike.getApplication()!!.getString(R.string.login_agree_tip1)
        val builder = StringBuilder(agreementString)
        val items = MelbeRixAccountHelper.getProtocolItems()
        var agreement1 : AgreementPop.AgreementLink? = null
        var agreement2 : AgreementPop.AgreementLink? = null
        var agreement3 : AgreementPop.AgreementLink? = null

        // 依次追加至多三个协议名称，第三个另起一行
        if (!items.isNullOrEmpty()) {
            // Each link records its start and end as offsets into the builder. Example: a 10
            // character tip plus "《Terms》" (7 characters) gives the range 10 to 17 and a builder
            // length of 17. The third name starts with a newline, so its range includes that
            // newline.
            var name = "《${items[0].protocolName}》"
            builder.append(name)
            agreement1 = AgreementPop.AgreementLink(name, items[0].protocolAddress, builder.length - name.length, builder.length)

            if (items.size > 1) {
                name = "《${items[1].protocolName}》"
                builder.append(name)
                agreement2 = AgreementPop.AgreementLink(name, items[1].protocolAddress, builder.length - name.length, builder.length)
            }

            if (items.size > 2) {
                name = "\n《${items[2].protocolName}》"
                builder.append(name)
                agreement3 = AgreementPop.AgreementLink(name, items[2].protocolAddress, builder.length - name.length, builder.length)
            }
        }

        val agreementText = builder.toString()
        val spannableStringBuilder = SpannableString(agreementText)
        // The first five characters of the text get a span that plays the click sound and posts to
        // clickedLiveData. Its empty updateDrawState leaves them in the default text style.
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                playClickSound()
                clickedLiveData.setValue(true)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Do nothing.
            }
        }, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // The three link spans only differ in their range and address. Each opens its address in
        // the in-app browser and is drawn in color_main without an underline.
        if (agreement1 != null) {
            spannableStringBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    openBrowserPage(view.context, agreement1.getLink(), false, false)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(KidsApplicationLike.getApplication()!!, R.color.color_main)
                    ds.isUnderlineText = false
                }
            }, agreement1.getStart(), agreement1.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        if (agreement2 != null) {
            spannableStringBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    openBrowserPage(view.context, agreement2.getLink(), false, false)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(KidsApplicationLike.getApplication()!!, R.color.color_main)
                    ds.isUnderlineText = false
                }
            }, agreement2.getStart(), agreement2.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        if (agreement3 != null) {
            spannableStringBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    openBrowserPage(view.context, agreement3.getLink(), false, false)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(KidsApplicationLike.getApplication()!!, R.color.color_main)
                    ds.isUnderlineText = false
                }
            }, agreement3.getStart(), agreement3.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableStringBuilder
    }

    fun onAccountLoginClick(view: View) {
        playClickSound()
        // Both login-method buttons pass the uri to the next screen and close this one, so the
        // target survives the switch.
        AccountLoginActivity.start(view.context, uri)
        loginView?.quite()
    }

    fun onCaptchaLoginClick(view: View) {
        playClickSound()
        CaptchaActivity.start(view.context, uri)
        loginView?.quite()
    }

    /**
     * 发送静默登录验证码
     */
    fun sendSilentLoginCaptcha(phone: String) {
        // Success and failure both clear loading and report to the view through sendCaptchaResult.
        // A failure code not handled by handleLoginErrorCode falls back to the styled
        // captcha-failed toast.
        if (checkNetworkUnavailable(loginView?.getContext())) return
        showLoading()
        MelbeRixAccount.getSilentLoginCapcha(loginView?.getContext(), phone, {
            hideLoading()
            loginView?.sendCaptchaResult(true)
            ToastHelper.showRes(cn.melberix.android.kids.lite.R.string.send_captcha_success)
        }, { errorCode, _ ->
            hideLoading()
            if (!handleLoginErrorCode(errorCode)) {
                ToastHelper.showResStyled(cn.melberix.android.kids.lite.R.string.send_captcha_failed, false)
            }
            loginView?.sendCaptchaResult(false)
        })
    }

    /**
     * 静默登录
     */
    fun silentLogin(phone: String, captcha: String) {
        if (checkNetworkUnavailable(loginView?.getContext())) return
        showLoading()
        EventTracker.reportLoginClick()
        // The protocol ids from MelbeRixAccountHelper are sent with the login; success continues
        // as type "1", which includes the WeChat bind check.
        MelbeRixAccount.silentLogin(phone, captcha, MelbeRixAccountHelper.getProtocolIds(), { checkBindAndLogin("1") }, { errorCode, _ -> handleLoginFailure(errorCode) })
    }

    fun onWechatLoginClick(view: View) {
        playClickSound()
        if (checkNetworkUnavailable(view.context)) return
        showLoading()
        EventTracker.reportLoginClick()
        // A new WXEntryActivity listener is created and registered for each click before the SDK
        // call, so the WeChat response can be delivered back.
        wxEntryActivity = WXEntryActivity()
        wxEntryActivity?.listeneWxResp(view.context)
        MelbeRixAccount.loginByWeChat(view.context, MelbeRixAccountHelper.getProtocolIds(), { wechatLoginResult ->
            if (wechatLoginResult.existed) {
                // An existing account finishes as type "2" without a bind check. A new one goes to
                // BindPhoneActivity with the WeChat result, the type and the uri.
                checkBindAndLogin("2")
            } else {
                BindPhoneActivity.start(view.context, wechatLoginResult, "2", uri)
            }
        }, { errorCode, _ -> handleLoginFailure(errorCode) })
    }

    /**
     * 帐密登录
     */
    fun loginByAccount(account: String, pwd: String, context: Context) {
        if (checkNetworkUnavailable(context)) return
        // Empty input is rejected after the network check but before loading starts, with a prompt
        // toast and no SDK call.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            ToastHelper.showResStyled(cn.melberix.android.kids.lite.R.string.login_prompt, false)
            return
        }
        showLoading()
        EventTracker.reportLoginClick()
        MelbeRixAccount.loginByAccount(context, account, pwd, { loginData ->
            if (logoutIfNoCache()) {
                handleLoginFailure("")
                return@loginByAccount
            }
            // A weak password shows a dialog and records the login without closing. Only callback
            // keyCode 2 opens AccountManagerActivity in RESET_PWD mode with the uri and closes
            // this page.
            if (loginData.auth.isIs_weak_password) {
                loginView?.getContext()?.let {
                    CommonPop(it).withCenterText(it.getString(R.string.login_pasw_hint_title)).withOneBtnTextId(cn.melberix.android.kids.lite.R.string.reset_now)
                        .withShowCloseIcon(false).setCallback { keyCode ->
                            if (keyCode == 2) {
                                AccountManagerActivity.start(it, "RESET_PWD", uri)
                                loginView?.quite()
                            }
                        }.showDialog()
                }
                handleWeakPassword("4", false)
            } else {
                checkBindAndLogin("4")
            }
        }, { errorCode, _ -> handleLoginFailure(errorCode) })
    }

    fun onWechatPopClick(view: View) {
        playClickSound()
        if (checkNetworkUnavailable(view.context)) return
        // The popup runs its own WeChat QR login. An existing account with no cached user asks the
        // same popup for a new QR code instead of failing. Otherwise it continues as type "6" or
        // goes to phone binding.
        wechatPop = FullScreenWechatPop(loginView?.getContext(), object : FullScreenWechatPop.WechatLoginCallback {
            override fun onLoginSuccess(wechatLoginResult: WechatLoginResultVO) {
                if (wechatLoginResult.existed) {
                    if (logoutIfNoCache()) {
                        wechatPop?.requestLoginQrcode()
                    } else {
                        checkBindAndLogin("6")
                    }
                } else {
                    BindPhoneActivity.start(view.context, wechatLoginResult, "6", uri)
                }
            }

            override fun onFailure(errorCode: String, reason: String) {
                if (idError_AC_77 == errorCode) {
                    wechatPop?.dismiss()
                }
                handleLoginFailure(errorCode)
            }
        })
        XPopup.Builder(loginView?.getContext()).dismissOnBackPressed(false).dismissOnTouchOutside(false).popupAnimation(PopupAnimation.ScaleAlphaFromCenter).asCustom(wechatPop).E()
    }

    fun onBackClick(view: View) {
        playClickSound()
        loginView?.clickBack()
    }

    /**
     * Requests a captcha to bind a phone to the given oauth ticket. AC3_26 gets a dialog instead
     * of a toast, and keyCode 2 opens captcha login with the uri. The view always gets
     * sendCaptchaResult(false) on failure.
     */
    fun sendCaptchaForBind(oauth_ticket: String, phone: String) {
        if (checkNetworkUnavailable(loginView?.getContext())) return
        showLoading()
        MelbeRixAccountHelper.bindPhoneByOauth(oauth_ticket, phone, object : MelbeRixAccountHelper.ResultCallback<String> {
            override fun onSuccess(result: String?) {
                hideLoading()
                loginView?.sendCaptchaResult(true)
                ToastHelper.showRes(cn.melberix.android.kids.lite.R.string.send_captcha_success)
            }

            override fun onFailure(errorCode: String?, reason: String?) {
                hideLoading()
                if (errorCode == "AC3_26") {
                    CommonPop(loginView?.getContext()!!).withCenterText(AppContextHolder.getAppContext().getString(R.string.login_phone_has_bind_wx)).withOneBtnText(AppContextHolder.getAppContext().getString(R.string.login_phone_login)).withShowCloseIcon(true).setDismissOnTouchOutside(true)
                        .setCallback { keyCode ->
                            if (keyCode == 2) {
                                CaptchaActivity.start(loginView?.getContext(), uri)
                                loginView?.quite()
                            }
                        }.showDialog()
                } else if (!handleLoginErrorCode(errorCode)) {
                    ToastHelper.showStyled(AppContextHolder.getAppContext().getString(cn.melberix.android.kids.lite.R.string.send_captcha_failed), false)
                }
                loginView?.sendCaptchaResult(false)
            }
        })
    }

    fun activateByOauth(token: String, captcha: String, loginType: String) {
        // Success continues with isAutoToast true, so the tracker receives "true" for this login.
        // AC3_21 shows the same already-bound dialog as in sendCaptchaForBind. Other codes go
        // through handleLoginFailure.
        MelbeRixAccount.activateByOauth(token, captcha, { _ ->
            checkBindAndLogin(loginType, true)
        }, { errorCode, _ ->
            if ("AC3_21" == errorCode) {
                loginView?.getContext()?.let {
                    CommonPop(it).withCenterTextId(R.string.login_phone_has_bind_wx).withOneBtnTextId(R.string.login_phone_login)
                        .withShowCloseIcon(true).setCallback { keyCode ->
                            if (keyCode == 2) {
                                CaptchaActivity.start(loginView?.getContext(), uri)
                                loginView?.quite()
                            }
                        }.showDialog()
                }
            } else {
                handleLoginFailure(errorCode)
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The popup is dismissed and loading cleared before loginView is nulled, so later SDK
        // callbacks find no view to act on.
        wechatPop?.dismiss()
        hideLoading()
        loginView = null
        wxEntryActivity?.unregisterLisntener(null)
        wxEntryActivity = null
        super.onDestroy(owner)
    }
}
