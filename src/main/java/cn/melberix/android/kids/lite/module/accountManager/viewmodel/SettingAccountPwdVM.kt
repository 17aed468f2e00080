/*
 * Sets a new password and looks up an account by username for a settings screen through a
 * CredentialModel, reporting through IResultCallback, loadState and toasts. Each method checks
 * connectivity, sets LOADING and lets the repository callback clear it. Listeners are told through
 * EventBus: EventPassword after a password is set, and EventAccount with the returned username
 * after a lookup. Callbacks that arrive after isDestroyed() is true are ignored, so the caller
 * then gets no result.
 */
package cn.melberix.android.kids.lite.module.accountManager.viewmodel

import android.app.Activity
import android.view.View
import cn.melberix.android.account.bean.AuthResultVO
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.account.repository.CredentialModel
import cn.melberix.android.kids.lite.base.viewmodel.BaseViewModel
import cn.melberix.android.kids.lite.common.callback.IResultCallback
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.module.accountManager.data.EventAccount
import cn.melberix.android.kids.lite.module.accountManager.data.EventPassword
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.getLocalizedStringOrDefault
import org.greenrobot.eventbus.EventBus

class SettingAccountPwdVM : BaseViewModel() {

    private val settingRepository = CredentialModel()

    fun changePassword(pwd: String, confirmPwd: String, callback: IResultCallback<in String>) {
        if (!NetworkUtils.isNetworkConnected(KidsApplicationLike.application)) {
            /* 网络状况不佳 */
            ToastHelper.showResStyled(R.string.tip_network_error)
            // Without a connection this only shows a toast; callback is not called, unlike
            // verifyAccount below.
            return
        }
        loadState.set(LoadState.LOADING)

        // Only the new password and its confirmation are sent; this request has no old password.
        settingRepository.updatePassword(
            pwd, confirmPwd, object : MelbeRixAccountHelper.ResultCallback<String> {
                override fun onSuccess(result: String?) {
                    if (!isDestroyed()) {
                        loadState.set(LoadState.SUCCESS)
                        callback.success(result)
                        EventBus.getDefault().post(EventPassword())
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    if (!isDestroyed()) {
                        callback.failure()
                        // SUCCESS ends the loading state on failure too. "A_5" gets the fixed
                        // login_error message, and any other code gets the localized server text
                        // with set_password_fail as fallback.
                        loadState.set(LoadState.SUCCESS)
                        if ("A_5".equals(code)) {
                            ToastHelper.showResStyled(R.string.login_error)
                        } else {
                            ToastHelper.showToast(getLocalizedStringOrDefault(code, message, R.string.set_password_fail), false)
                        }
                    }
                }
            })
    }

    fun verifyAccount(username: String, callback: IResultCallback<in AuthResultVO>) {
        if (!NetworkUtils.isNetworkConnected(KidsApplicationLike.application)) {
            /* 网络状况不佳 */
            ToastHelper.showResStyled(R.string.tip_network_error)
            callback.failure()
            return
        }
        loadState.set(LoadState.LOADING)

        // The account is looked up by username alone; the returned AuthResultVO supplies the
        // username that EventAccount carries.
        settingRepository.loginByUsername(username, object : MelbeRixAccountHelper.ResultCallback<AuthResultVO> {
            override fun onSuccess(result: AuthResultVO?) {
                if (!isDestroyed()) {
                    loadState.set(LoadState.SUCCESS)
                    // A success with a null body counts as failure and shows no toast, so the
                    // caller must handle it without a message.
                    if (result == null) {
                        callback.failure()
                    } else {
                        // The event is posted before callback.success runs.
                        EventBus.getDefault().post(EventAccount(result.username))
                        callback.success(result)
                    }
                }

            }

            override fun onFailure(code: String?, message: String?) {
                if (!isDestroyed()) {
                    callback.failure()
                    loadState.set(LoadState.SUCCESS)
                    // "A_5" maps to login_fail here, not to login_error as it does in
                    // changePassword.
                    if ("AC3_6".equals(code)) {
                        ToastHelper.showResStyled(R.string.account_not_exist)
                    } else if ("A_5".equals(code)) {
                        ToastHelper.showResStyled(R.string.login_fail)
                    } else {
                        ToastHelper.showToast(getLocalizedStringOrDefault(code, message, R.string.verify_account_fail), false)
                    }
                }
            }
        })

    }

    private var onBackClick: (View) -> Unit = { view ->
        (view.context as? Activity)?.onBackPressed()
    }

}
