/*
 * Backs the account management screen. It loads the user's profile from UserInfoRepository into
 * observable fields that the layout binds to, and turns taps on the address, account and profile
 * rows into fragment navigation, dialogs or ActionListener calls. loadUserInfo fills phone,
 * nickname, address, account and passwordSet, and EventBus subscribers later patch single fields
 * when other screens report changes. The nickname field also serves as a bind flag: null means not
 * bound, so a profile tap starts fetchNickname, while a non-null value leads to the unbind checks
 * and showUnbindConfirm. Most repository callbacks check isDestroyed before touching state.
 */
package cn.melberix.android.kids.lite.module.accountManager.viewmodel

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.account.repository.UserInfoRepository
import cn.melberix.android.kids.lite.base.viewmodel.BaseViewModel
import cn.melberix.android.kids.lite.common.callback.IResultCallback
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.module.accountManager.data.BindingPhoneEV
import cn.melberix.android.kids.lite.module.accountManager.data.DeliveryInfoBean
import cn.melberix.android.kids.lite.module.accountManager.data.EventAccount
import cn.melberix.android.kids.lite.module.accountManager.data.EventPassword
import cn.melberix.android.kids.lite.module.accountManager.data.UserInfo
import cn.melberix.android.kids.lite.module.accountManager.view.AccountManagerActivity
import cn.melberix.android.kids.lite.module.accountManager.view.EditDeliveryAddressFragment
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.addFragment
import cn.melberix.android.kids.lite.utils.getLocalizedStringOrDefault
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountManagerVM : BaseViewModel() {
    /**
     * Implemented by the host and called from onAccountClick and from the bind-required dialog.
     * When no listener is set, those taps do nothing.
     */
    interface ActionListener {
        fun onChangePassword()

        fun onSetPassword()

        fun onBindPhone()
    }

    private val repository: UserInfoRepository = UserInfoRepository()
    private var nickname = ObservableField<String>()
    private val phone = ObservableField<String?>()
    private val address = ObservableField<String>()
    private val account = ObservableField<String?>()
    private val passwordSet = ObservableBoolean()
    private var timestamp: Long = MelbeRixAccountHelper.getUserId()
    private var onBackClick: (View) -> Unit = { view ->
        val context = view.context
        if (context is Activity) {
            context.finish()
        }
    }
    /**
     * Filled from userInfo.hasPassword; onProfileClick refuses to unbind while it is true.
     */
    private var hasPassword: Boolean? = null
    private var userInfo: UserInfo? = null
    private var actionListener: ActionListener? = null

    /**
     * Returns the live field rather than a new one, so bindings see later set calls.
     */
    fun getAccount(): ObservableField<String?> {
        return account
    }

    fun getPasswordSet(): ObservableBoolean {
        return passwordSet
    }

    fun setHasPassword(hasPassword: Boolean?) {
        this.hasPassword = hasPassword
    }

    fun getAddress(): ObservableField<String> {
        return address
    }

    fun getPhone(): ObservableField<String?> {
        return phone
    }

    fun getNickname(): ObservableField<String> {
        return nickname
    }

    fun setUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
    }

    fun hasPhone(): Boolean {
        // TextUtils.isEmpty counts null as empty, so an unset phone gives false.
        return !TextUtils.isEmpty(this.phone.get())
    }

    fun setActionListener(actionListener: ActionListener?) {
        this.actionListener = actionListener
    }

    fun getActionListener(): ActionListener? {
        return actionListener
    }

    fun loadUserInfo(tag: RequestTag? = null, callback: IResultCallback<Any>) {
        // When offline, shows a toast and reports failure without changing loadState or calling
        // the repository.
        if (!NetworkUtils.isConnected(KidsApplicationLike.getApplication())) {
            ToastHelper.showResStyled(R.string.fail_loading_user_info)
            callback.failure()
            return
        }

        loadState.set(LoadState.LOADING)
        addDisposable(repository.loadUserInfo(object : UserInfoRepository.UserInfoResultListener {
            override fun onSuccess2(userInfo: UserInfo?) {
                // A result that arrives after the view model is destroyed is dropped, and no
                // callback is made.
                if (isDestroyed()) {
                    return
                }
                // Set before the null check, so the loading state ends even when the result is
                // null and failure is reported.
                loadState.set(LoadState.SUCCESS)
                if (userInfo == null) {
                    callback.failure()
                    return
                }
                this@AccountManagerVM.userInfo = userInfo
                phone.set(userInfo.phone)
                // Holds the bind label when the user is bound and the application is available,
                // and null otherwise; onProfileClick treats null as unbound.
                nickname.set(
                    if ((userInfo.bound && KidsApplicationLike.getApplication() != null))
                        KidsApplicationLike.getApplication()!!.getString(R.string.bind)
                    else
                        null
                )
                val bean = userInfo.deliveryInfo
                // The parts are joined with no separator: province "A", city "B", district "C" and
                // address "D" give "ABCD". With no delivery info the field is an empty string.
                address.set(if (bean == null) "" else ("" + bean.area?.provinceName + bean.area?.cityName + bean.area?.districtName + bean.address))
                account.set(userInfo.account)
                passwordSet.set(userInfo.passwordSet)
                this@AccountManagerVM.hasPassword = userInfo.hasPassword
                callback.success(userInfo)
            }

            override fun onFail() {
                if (isDestroyed()) {
                    return
                }
                callback.failure()
                ToastHelper.showResStyled(R.string.fail_loading_user_info)
                // On failure, loadState is also set to SUCCESS, after the callback and the toast.
                loadState.set(LoadState.SUCCESS)
            }
        }))
    }

    /**
     * Casts the view's context, so the row must sit in an AccountManagerActivity. Opens the
     * address editor with the current delivery info, or with null before userInfo has loaded.
     */
    fun onAddressClick(view: View) {
        val context = view.context
        (context as AccountManagerActivity).supportFragmentManager.beginTransaction()
            .addFragment(
                EditDeliveryAddressFragment.newInstance(
                    userInfo?.deliveryInfo
                )
            )
    }

    fun onAccountClick(view: View) {
        // With no account yet, the bind dialog is shown; otherwise passwordSet chooses
        // change-password over set-password.
        if (TextUtils.isEmpty((account.get()))) {
            val context = view.context
            showBindRequired(context)
        } else {
            if (passwordSet.get()) {
                if (actionListener != null) {
                    actionListener!!.onChangePassword()
                }
            } else {
                if (actionListener != null) {
                    actionListener!!.onSetPassword()
                }
            }
        }
    }

    fun onProfileClick(view: View) {
        val nickname = nickname.get()
        // A nickname of exactly one space makes the tap do nothing.
        if (SPACE == nickname) {
            return
        }
        if (nickname == null) {
            fetchNickname(view.context)
        } else {
            // Unbinding is refused while a password exists, or when neither a phone nor an account
            // is present; only otherwise does the confirm dialog appear.
            if (hasPassword != null && hasPassword == true) {
                ToastHelper.showResStyled(R.string.set_pwd_before_unbind_phone)
                return
            }
            if (TextUtils.isEmpty(phone.get()) && TextUtils.isEmpty(account.get())) {
                ToastHelper.showResStyled(R.string.set_pwd_and_phone_before_unbind_phone)
                return
            }
            showUnbindConfirm(view.context)
        }
    }

    /**
     * Delivered on the main thread. Rebuilds the address string the same way loadUserInfo does,
     * but expects area to be non-null, since !! throws otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDeliveryInfo(deliveryInfo: DeliveryInfoBean) {
        val area = deliveryInfo.area
        val addressString = StringBuilder().append(area!!.provinceName).append(area.cityName).append(area.districtName)
            .append(deliveryInfo.address).toString()
        address.set(addressString)
        // Also written into userInfo so onAddressClick opens the editor with the new values;
        // skipped when userInfo is null.
        userInfo?.deliveryInfo = deliveryInfo
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindPhoneSuccess(event: BindingPhoneEV) {
        phone.set(event.phone)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateAccount(event: EventAccount) {
        account.set(event.account)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdatePassword(event: EventPassword) {
        // The event's contents are not read: any EventPassword marks the password as set, so the
        // next account tap calls onChangePassword.
        passwordSet.set(true)
    }

    fun fetchNickname(context: Context) {
        repository.requestBindToken(context, object :
            MelbeRixAccountHelper.ResultCallback<String> {
            override fun onSuccess(data: String) {
                if (isDestroyed()) {
                    return
                }
                ToastHelper.showToast(
                    KidsApplicationLike.getApplication()!!.getString(R.string.nick_name_changed_tips),
                    true
                )
                // On success the nickname becomes the bind label, so the next profile tap goes to
                // the unbind checks.
                nickname.set(KidsApplicationLike.getApplication()?.getString(R.string.bind))
            }

            override fun onFailure(code: String?, msg: String?) {
                if (isDestroyed()) {
                    return
                }
                // Only code AC3_20 shows the bind-failure dialog. Other codes show a toast built
                // by getLocalizedStringOrDefault, with load_failed as the fallback.
                if ("AC3_20" == code) {
                    showBindFailure(context)
                } else {
                    ToastHelper.showStyled(getLocalizedStringOrDefault(code, msg, R.string.load_failed))
                }
            }
        })
    }

    fun showBindFailure(context: Context) {
        // The title and hint formats each take two string arguments. The dialog has only a close
        // icon and no bottom buttons.
        CommonPop(context)
            .withTitleText(
                String.format(
                    context.getString(R.string.bind_failure_tip1),
                    context.getString(R.string.wechat),
                    context.getString(R.string.phone_number)
                )
            )
            .withHintText(String.format(context.getString(R.string.bind_failure_tip2), context.getString(R.string.wechat), context.getString(R.string.wechat)))
            .withShowCloseIcon(true)
            .withBottomBtnVisible(false)
            .showDialog()
    }

    fun unbindPhone(context: Context) {
        repository.requestUnbindToken(context, object :
            MelbeRixAccountHelper.ResultCallback<String> {
            override fun onSuccess(data: String) {
                // A null nickname marks the user as unbound, so the next profile tap runs
                // fetchNickname.
                nickname.set(null)
                ToastHelper.showResStyled(R.string.unbind_success)
            }

            override fun onFailure(code: String?, msg: String?) {
                if (isDestroyed()) {
                    return
                }
                ToastHelper.showStyled(
                    getLocalizedStringOrDefault(code, msg, R.string.unknown_error)
                )
            }
        })
    }

    private fun showBindRequired(context: Context) {
        CommonPop(context)
            .withCenterTextId(R.string.bind_before_two)
            .withShowCloseIcon(true)
            .withOneBtnTextId(R.string.tips_bind)
            .setCallback { type ->
                if (type == 2) {
                    if (actionListener != null) {
                        actionListener!!.onBindPhone()
                    }
                }
            }
            .showDialog()
    }

    private fun showUnbindConfirm(context: Context) {
        val center = String.format(
            context.getString(R.string.unbind_confirm_tips),
            context.getString(R.string.wechat),
            context.getString(R.string.wechat)
        )
        CommonPop(context)
            .withCenterText(center)
            .withShowCloseIcon(true)
            .withLeftBtnText(context.getString(R.string.cancel))
            .withRightBtnText(context.getString(R.string.confirm))
            .setCallback { type ->
                if (type == 1) {
                    unbindPhone(context)
                }
            }
            .showDialog()
    }

    interface RequestTag {
    }

    companion object {
        private const val SPACE = " "
    }
}
