/*
 * Backs the phone-number screens: sending an SMS code, binding the account with a phone number and
 * captcha, and changing the number. Each public method first checks the network; if it is down, it
 * shows a toast and stops before any request. Otherwise it calls PhoneAccountModel with an
 * anonymous ResultCallback. That callback ignores results that arrive after the view model is
 * destroyed, updates loadState where the method set it, forwards the outcome to the caller's
 * IResultCallback and shows a toast. Successful binds broadcast the new number as a BindingPhoneEV
 * on the default EventBus.
 */
package cn.melberix.android.kids.lite.module.accountManager.viewmodel

import android.app.Activity
import android.view.View
import cn.melberix.android.account.bean.AuthResultVO
import cn.melberix.android.kids.lite.KidsApplicationLike
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.account.repository.PhoneAccountModel
import cn.melberix.android.kids.lite.base.viewmodel.BaseViewModel
import cn.melberix.android.kids.lite.common.callback.IResultCallback
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.module.accountManager.data.BindingPhoneEV
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.getLocalizedStringOrDefault
import org.greenrobot.eventbus.EventBus

/**
 * bind phone number view model
 */
class BindPhoneNumVM : BaseViewModel() {

    /**
     * All four flows share this repository, but each call passes its own callback, so no
     * per-request state is kept on the view model.
     */
    private val repository = PhoneAccountModel()

    //绑定电话号码
    fun bindPhoneNumber(
        phoneNum: String,
        captcha: String,
        callback: IResultCallback<in AuthResultVO>
    ) {


        //网络不可用
        if (!NetworkUtils.isNetworkAvailable(KidsApplicationLike.getApplication())
        ) {
            // In the offline path loadState is never set to LOADING, so there is nothing to reset
            // before returning.
            ToastHelper.showResToast(R.string.toast_no_network_offline)
            callback.failure()
            return
        } else {
            // LOADING is set only once a request will really be made; both callback branches set
            // it back to SUCCESS, which here simply means "not loading".
            loadState.set(LoadState.LOADING)
            //手机登录绑定
            repository.loginByPhone(phoneNum, captcha, object :
                MelbeRixAccountHelper.ResultCallback<AuthResultVO?> {
                override fun onSuccess(data: AuthResultVO?) {
                    // A late result after destruction is dropped entirely: no loadState change, no
                    // caller callback, toast, event or tracking.
                    if (isDestroyed()) return
                    loadState.set(LoadState.SUCCESS)
                    // A null payload counts as a failure, but no toast is shown; the loading state
                    // was already cleared on the line above.
                    if (data == null) {
                        callback.failure()
                        return
                    }
                    // The caller is notified first, then the toast, then the EventBus broadcast of
                    // the number the server returned rather than the phoneNum argument.
                    callback.success(data)
                    ToastHelper.showResStyled(R.string.toast_bind_phone_success, true)
                    EventBus.getDefault().post(BindingPhoneEV(data.phone_number))

                    EventTracker.reportPhone(data.phone_number)
                }

                // Failure also sets SUCCESS so the loading indicator is cleared, and the caller is
                // told before any toast is chosen.
                override fun onFailure(failReason: String?, message: String?) {
                    if (isDestroyed()) return
                    loadState.set(LoadState.SUCCESS)
                    callback.failure()
                    // For failReason "AC3_13" the fixed bind-failure string is shown and the
                    // server message is ignored; for any other reason getLocalizedStringOrDefault
                    // picks the text from failReason and message, with the same string as its
                    // fallback.
                    if ("AC3_13".equals(failReason)) {
                        ToastHelper.showResToast(R.string.toast_bind_phone_fail)
                        return
                    }
                    ToastHelper.showToast(
                        getLocalizedStringOrDefault(
                            failReason,
                            message,
                            R.string.toast_bind_phone_fail
                        )
                    )
                }
            })
        }

    }

    //发验证码
    fun sendCaptcha(phoneNum: String,  callback: IResultCallback<in String>) {
        // Unlike the bind flows, sending a code never touches loadState, so no loading indicator
        // is shown.
        if (!NetworkUtils.isNetworkAvailable(KidsApplicationLike.getApplication())
        ) {
            ToastHelper.showResToast(R.string.toast_no_network_offline)
            callback.failure()
            return
        }

        repository.sendSmsCode(phoneNum, object :
            MelbeRixAccountHelper.ResultCallback<String?> {
            override fun onSuccess(data: String?) {
                if (isDestroyed()) return
                callback.success(data)
                ToastHelper.showResStyled(R.string.toast_verification_sent, true)
            }

            // Failure text comes from getLocalizedStringOrDefault with the send-failed string as
            // its fallback, shown through showStyled with false, while success uses showResStyled
            // with true.
            override fun onFailure(failReason: String?, message: String?) {
                if (isDestroyed()) return
                callback.failure()
                ToastHelper.showStyled(
                    getLocalizedStringOrDefault(
                        failReason,
                        message,
                        R.string.toast_send_verification_failed
                    ),
                    false
                )
            }
        })
    }

    //修改电话号码
    fun changePhoneNumber(
        oldPhoneNumber: String,
        phoneNum: String,
        callback: IResultCallback<in String>
    ) {

        //网络不可用
        if (!NetworkUtils.isNetworkAvailable(KidsApplicationLike.getApplication())
        ) {
            ToastHelper.showResToast(R.string.toast_no_network_offline)
            return
        }
        repository.changePhone(oldPhoneNumber, phoneNum, object :
            MelbeRixAccountHelper.ResultCallback<String?> {
            override fun onSuccess(data: String?) {
                if (isDestroyed()) return
                callback.success(data)
                // Success shows the same "verification sent" toast as sendCaptcha.
                ToastHelper.showResStyled(R.string.toast_verification_sent, true)
            }

            override fun onFailure(failReason: String?, message: String?) {
                if (isDestroyed()) return
                // For failReason "AC3_0" only the old-number-mismatch toast is shown, and the
                // method returns before callback.failure(), so the caller gets no callback in that
                // case.
                if ("AC3_0" == failReason) {
                    ToastHelper.showToast(
                        KidsApplicationLike.getApplication()!!.getString(R.string.old_phone_number_not_match)
                    )
                    return
                }
                callback.failure()
                ToastHelper.showStyled(
                    getLocalizedStringOrDefault(
                        failReason,
                        message,
                        R.string.toast_send_verification_failed
                    ),
                    false
                )
            }
        })
    }

    //验证验证码并绑定电话号码
    fun verifyAndBindPhone(
        phoneNum: String,
        captcha: String,
        callback: IResultCallback<in AuthResultVO>
    ) {

        //网络不可用
        if (!NetworkUtils.isNetworkAvailable(KidsApplicationLike.getApplication())
        ) {
            ToastHelper.showResToast(R.string.toast_no_network_offline)
            callback.failure()
            return
        } else {
            loadState.set(LoadState.LOADING)
            // Same shape as bindPhoneNumber but through repository.bindPhone; success shows no
            // toast and does no tracking, only the callback and the BindingPhoneEV broadcast.
            repository.bindPhone(phoneNum, captcha, object :
                MelbeRixAccountHelper.ResultCallback<AuthResultVO?> {
                override fun onSuccess(data: AuthResultVO?) {
                    if (isDestroyed()) return
                    loadState.set(LoadState.SUCCESS)
                    if (data == null) {
                        callback.failure()
                        return
                    }
                    callback.success(data)
                    EventBus.getDefault()
                        .post(BindingPhoneEV(data.phone_number))
                }

                override fun onFailure(failReason: String?, message: String?) {
                    if (isDestroyed()) return
                    loadState.set(LoadState.SUCCESS)
                    callback.failure()
                    if ("AC3_13".equals(failReason)) {
                        ToastHelper.showResToast(R.string.toast_bind_phone_fail)
                        return
                    }
                    ToastHelper.showToast(
                        getLocalizedStringOrDefault(
                            failReason,
                            message,
                            R.string.toast_bind_phone_fail
                        )
                    )
                }
            })
        }
    }

    /**
     * Holds BackClickListener as a plain function value, so it can be handed to anything that
     * takes a (View) -> Unit.
     */
    private var backClickHandler: (View) -> Unit =
        BackClickListener

    internal object BackClickListener : (View) -> Unit {
        override fun invoke(view: View) {
            goBack(view)
        }

        /**
         * Back is pressed only when the view's own context is an Activity; any other Context, for
         * example a wrapper around one, leaves this a no-op.
         */
        fun goBack(view: View): Unit {
            var act = view.context
            if (act is Activity) {
                act.onBackPressed()
            }
        }
    }
}
