/*
 * Runs password change and password reset requests for an account screen through an
 * AccountSecurityModel, and reports each outcome through an IResultCallback, toasts and loadState.
 * Each public method checks connectivity first. Most then set LOADING and let the repository
 * callback clear it, show a toast and post an EventBus event on success. The captcha reset is
 * two-step: a ticket is requested with the username and captcha and cached in the ticket field,
 * then sent to verifyAccount with the new passwords. Later resets reuse the cached ticket until an
 * "AC3_27" failure clears it.
 */
package cn.melberix.android.kids.lite.module.accountManager.viewmodel

import android.app.Activity
import android.content.Context
import android.view.View
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.account.repository.AccountSecurityModel
import cn.melberix.android.kids.lite.base.viewmodel.BaseViewModel
import cn.melberix.android.kids.lite.common.callback.IResultCallback
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.module.accountManager.data.EventPassword
import cn.melberix.android.kids.lite.module.accountManager.data.ModifyPasswordSuccessEV
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.getLocalizedStringOrDefault
import org.greenrobot.eventbus.EventBus

class ModifyPasswordVM : BaseViewModel() {

    /**
     * Filled by verifyCaptchaAndReset after requestTicket succeeds and reused by later captcha
     * resets; null or empty makes the next reset request a fresh one. Only an "AC3_27" failure
     * sets it back to null here, but the field is public, so other code can also set or clear it.
     */
    var ticket: String? = null
    private val accountRepository = AccountSecurityModel()

    /* 修改密码 */
    fun changePassword(
        oldPwd: String,
        newPwd: String,
        confirmPassword: String,
        callback: IResultCallback<in String>,
    ) {
        /* 网络状况不佳 */
        if (!NetworkUtils.isNetworkConnected(KidsApplicationLike.application)) {
            ToastHelper.showResStyled(R.string.tip_network_error)
            // Without a connection the caller still gets failure(), so it can reset its own UI; no
            // request is sent and loadState is left unchanged.
            callback.failure()
            return
        }

        loadState.set(LoadState.LOADING)

        // Old, new and confirmation passwords go in one request; on success the caller's callback
        // runs first, then loadState, the toast and the ModifyPasswordSuccessEV post.
        accountRepository.changePassword(
            pwd = oldPwd,
            newPwd = newPwd,
            confirmPwd = confirmPassword,
            resultCallback = object : MelbeRixAccountHelper.ResultCallback<String> {
                override fun onSuccess(result: String?) {
                    // Results that arrive after the view model is destroyed are dropped entirely,
                    // including the caller's callback.
                    if (!isDestroyed()) {
                        callback.success(result)
                        loadState.set(LoadState.SUCCESS)
                        ToastHelper.showResToast(R.string.modify_password_success, true)
                        EventBus.getDefault().post(ModifyPasswordSuccessEV())
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    if (!isDestroyed()) {
                        callback.failure()
                        // SUCCESS here only ends the loading state; the caller learns of the
                        // failure through callback.failure() and the toast.
                        loadState.set(LoadState.SUCCESS)
                        // Two codes get fixed resource messages; any other code, null included,
                        // goes to getLocalizedStringOrDefault with the server message and
                        // modify_password_fail as fallback.
                        if ("AC3_9".equals(code)) {
                            ToastHelper.showResStyled(R.string.password_error)
                        } else if ("A_5".equals(code)) {
                            ToastHelper.showResStyled(R.string.login_error)
                        } else {
                            ToastHelper.showToast(getLocalizedStringOrDefault(code, message, R.string.modify_password_fail), false)
                        }
                    }
                }
            }
        )
    }

    /* 通过验证码校验，后修改密码 */
    fun verifyCaptchaAndReset(
        username: String?,
        captcha: String,
        newPassword: String?,
        confirmPassword: String?,
        callback: IResultCallback<in String>,
    ) {
        /* 网络状况不佳 */
        if (!NetworkUtils.isNetworkConnected(KidsApplicationLike.application)) {
            ToastHelper.showResStyled(R.string.tip_network_error)
            callback.failure()
            return
        }

        loadState.set(LoadState.LOADING)

        // Example: a first call with ticket null runs requestTicket(username, captcha) and then
        // the reset. A retry after a reset failure other than "AC3_27" skips requestTicket and
        // sends the cached ticket, so the captcha argument goes unused.
        if (ticket.isNullOrEmpty()) {
            // 校验验证码
            accountRepository.requestTicket({
                // The ticket is stored before the reset so that retries can reuse it;
                // resetPasswordWithCaptcha receives the field that was just assigned.
                this.ticket = it.ticket
                resetPasswordWithCaptcha(username, ticket, newPassword, confirmPassword, callback)

            }, { errorCode, errorMessage ->
                callback.failure()
                // These lambdas have no isDestroyed() check, so their state changes and toasts
                // happen even after destruction.
                loadState.set(LoadState.SUCCESS)
                if ("AC3_13".equals(errorCode)) {
                    ToastHelper.showResStyled(R.string.code_err)
                } else if ("A_5".equals(errorCode)) {
                    ToastHelper.showResStyled(R.string.login_error)
                } else {
                    // "AC3_27" drops the cached ticket so the next call requests a new one; every
                    // other code keeps it.
                    if ("AC3_27".equals(errorCode)) ticket = null
                    ToastHelper.showStyled(getLocalizedStringOrDefault(errorCode, errorMessage, R.string.modify_fail))
                }
            }, username, captcha,)
        } else {
            resetPasswordWithCaptcha(
                username,
                ticket,
                newPassword,
                confirmPassword,
                callback
            )
        }


    }

    /* 通过短信验证码修改 */
    fun resetPasswordWithCode(
        phoneNumber: String,
        captcha: String,
        newPassword: String,
        callback: IResultCallback<in String>,
    ) {
        /* 网络状况不佳 */
        if (!NetworkUtils.isNetworkConnected(KidsApplicationLike.application)) {
            ToastHelper.showResStyled(R.string.tip_network_error)
            callback.failure()
            return
        }

        loadState.set(LoadState.LOADING)
        // The SMS path needs no ticket: phone, captcha and new password go in one resetPassword
        // request, with no confirmation password.
        resetPasswordWithSms(phoneNumber, captcha, newPassword, callback)
    }

    /* 密码校验-发送验证码 */
    fun sendVerificationCode(phoneNumber: String, callback: IResultCallback<in String>) {
        // Without a connection this method only shows a toast; callback is not called. This method
        // never touches loadState.
        if (!NetworkUtils.isNetworkConnected(KidsApplicationLike.application)) {
            ToastHelper.showResStyled(R.string.tip_network_error)
            return
        }
        // The code is requested with sendRegisterCode here, while sendPhoneCode uses sendResetCode
        // and also needs a Context.
        accountRepository.sendRegisterCode(phoneNumber,
            object : MelbeRixAccountHelper.ResultCallback<String> {
                override fun onSuccess(result: String?) {
                    if (!isDestroyed()) {
                        callback.success(result)
                        ToastHelper.showResToast(R.string.code_tip, true)
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    if (!isDestroyed()) {
                        callback.failure()
                        ToastHelper.showToast(getLocalizedStringOrDefault(code, message, R.string.unknown_error), false)
                    }
                }
            })
    }

    /* 修改密码-发送验证码 */
    fun sendPhoneCode(context: Context, phoneNumber: String, callback: IResultCallback<in String>) {
        if (!NetworkUtils.isNetworkConnected(KidsApplicationLike.application)) {
            ToastHelper.showResStyled(R.string.tip_network_error)
            return
        }
        loadState.set(LoadState.LOADING)
        accountRepository.sendResetCode(context, phoneNumber,
            object : MelbeRixAccountHelper.ResultCallback<String> {
                override fun onSuccess(result: String?) {
                    // loadState changes before the isDestroyed() check, so it is updated even
                    // after destruction; failure sets ERROR here rather than SUCCESS.
                    loadState.set(LoadState.SUCCESS)
                    if (!isDestroyed()) {
                        callback.success(result)
                        ToastHelper.showResToast(R.string.code_tip, true)
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    loadState.set(LoadState.ERROR)
                    if (!isDestroyed()) {
                        callback.failure()
                        ToastHelper.showStyled(getLocalizedStringOrDefault(code, message, R.string.unknown_error))
                    }
                }
            })
    }

    /**
     * Second step of the captcha reset: the account, ticket and both new passwords go to
     * verifyAccount. On success it shows a toast, posts EventPassword and only then calls the
     * caller's callback.
     */
    private fun resetPasswordWithCaptcha(
        username: String?,
        ticket: String?,
        newPassword: String?,
        confirmPassword: String?,
        callback: IResultCallback<in String>
    ) {
        accountRepository.verifyAccount(
            account = username,
            ticket = ticket,
            editPwd = newPassword,
            confirmPwd = confirmPassword,
            callback = object : MelbeRixAccountHelper.ResultCallback<String> {
                override fun onSuccess(result: String?) {
                    if (!isDestroyed()) {
                        loadState.set(LoadState.SUCCESS)
                        ToastHelper.showResToast(R.string.modify_success, true)
                        EventBus.getDefault().post(EventPassword())
                        callback.success(result)
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    if (!isDestroyed()) {
                        callback.failure()
                        loadState.set(LoadState.SUCCESS)
                        if ("AC3_13".equals(code)) {
                            ToastHelper.showResStyled(R.string.code_err)
                        } else if ("A_5".equals(code)) {
                            ToastHelper.showResStyled(R.string.login_error)
                        } else {
                            // The qualified this is needed because the ticket parameter shadows
                            // the field; this clears the cached field, not the local copy.
                            if ("AC3_27".equals(code)) this@ModifyPasswordVM.ticket = null
                            ToastHelper.showStyled(
                                getLocalizedStringOrDefault(
                                    code,
                                    message,
                                    R.string.modify_fail,
                                ),
                            )
                        }
                    }
                }
            },
        )
    }

    /**
     * The success sequence matches resetPasswordWithCaptcha. Failures get no code-specific
     * messages, only getLocalizedStringOrDefault with modify_fail as fallback.
     */
    private fun resetPasswordWithSms(
        phoneNumber: String,
        captcha: String,
        newPassword: String,
        callback: IResultCallback<in String>
    ) {
        accountRepository.resetPassword(
            phone = phoneNumber,
            newPwd = newPassword,
            captcha = captcha,
            callback = object : MelbeRixAccountHelper.ResultCallback<String> {
                override fun onSuccess(result: String?) {
                    if (!isDestroyed()) {
                        loadState.set(LoadState.SUCCESS)
                        ToastHelper.showResToast(R.string.modify_success, true)
                        EventBus.getDefault().post(EventPassword())
                        callback.success(result)
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    if (!isDestroyed()) {
                        callback.failure()
                        loadState.set(LoadState.SUCCESS)
                        ToastHelper.showStyled(getLocalizedStringOrDefault(code, message, R.string.modify_fail),)
                    }
                }
            },
        )
    }

    private var onBackClick: (View) -> Unit = { view ->
        (view.context as? Activity)?.onBackPressed()
    }
}
