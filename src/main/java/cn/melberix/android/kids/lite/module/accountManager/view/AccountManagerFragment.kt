/*
 * Shows the account overview and routes each action to a sub-screen through the host activity's
 * fragment manager. initListeners asks the view model to load user info, wires the phone and
 * account rows, and registers an action listener through which the view model requests password or
 * phone flows. Each to* method opens a fresh transaction on the activity's supportFragmentManager.
 * Password change and account settings are added with a back stack entry named after the fragment
 * class; the others are added without one. The activity field is filled in onAttach, so these
 * methods must run after attachment.
 */
package cn.melberix.android.kids.lite.module.accountManager.view

import android.content.Context
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.base.fragment.BaseFragment
import cn.melberix.android.kids.lite.common.callback.IResultCallback
import cn.melberix.android.kids.lite.databinding.FragmentAccountMgrBinding
import cn.melberix.android.kids.lite.module.accountManager.viewmodel.AccountManagerVM
import cn.melberix.android.kids.lite.utils.addFragment
import cn.melberix.android.kids.lite.utils.addFragmentWithBackStack
import cn.melberix.android.kids.lite.views.LoadView

class AccountManagerFragment : BaseFragment<FragmentAccountMgrBinding, AccountManagerVM>() {
    companion object {
        fun create() = AccountManagerFragment()
    }

    /**
     * Cast in onAttach, so attaching to any other activity throws ClassCastException, and reading
     * it before attachment throws UninitializedPropertyAccessException.
     */
    lateinit var activity: AccountManagerActivity

    override fun initViews() {
        mDataBinding.viewModel = viewModel
    }

    override fun initData() {
        viewModel = AccountManagerVM()
    }

    override fun createLoadView(): LoadView {
        return mDataBinding.loadView
    }

    override fun initListeners() {
        viewModel.loadUserInfo(callback = object : IResultCallback<Any> {
            override fun success(dto: Any?) {
            }

            // When loading fails, the rows that lead to sub-screens are disabled so no flow starts
            // without user data; success leaves them as they are.
            override fun failure() {
                mDataBinding.dividerSixth.isEnabled = false
                mDataBinding.viewAccountRow.isEnabled = false
                mDataBinding.viewPhoneRow.isEnabled = false
                mDataBinding.llAddress.isEnabled = false
                mDataBinding.viewProfileRow.isEnabled = false
            }
        })
        mDataBinding.dividerSixth.setOnClickListener {
            SoundPoolManager.getInstanceLazy().playFirstSound()
            // An account that already has a phone goes to the change-number screen; otherwise the
            // first-bind screen opens in "direct" mode.
            if (viewModel.hasPhone()) {
                toBindNewPhone()
            } else {
                toBindPhone()
            }
        }
        mDataBinding.viewAccountRow.setOnClickListener {
            SoundPoolManager.getInstanceLazy().playFirstSound()
            toSettingAccount()
        }
        viewModel.setActionListener(object : AccountManagerVM.ActionListener {
            override fun onSetPassword() {
                toSettingPassword()
            }

            override fun onChangePassword() {
                toModifyPassword()
            }

            // A bind request from the view model opens account settings rather than a phone
            // screen.
            override fun onBindPhone() {
                toSettingAccount()
            }

        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as AccountManagerActivity
    }

    fun toBindNewPhone() {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.addFragment(BindNewPhoneNumFragment.create())
    }

    fun toBindPhone() {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.addFragment(BindPhoneNumFragment.newInstance("direct"))
    }

    fun toModifyPassword() {
        val transaction = activity.supportFragmentManager.beginTransaction()
        // The current phone value is read from the view model's observable at click time and
        // passed to the password screen.
        transaction.addFragmentWithBackStack(
            ModifyPasswordFragment.newInstance(viewModel.getPhone().get()),
            ModifyPasswordFragment::class.java.simpleName
        )
    }

    fun toSettingAccount() {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.addFragmentWithBackStack(
            SettingAccountFragment.create(),
            SettingAccountFragment::class.java.simpleName
        )
    }

    fun toSettingPassword() {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.addFragment(SettingPwdFragment.create())
    }

    override fun contentViewId2(): Int {
        return R.layout.fragment_account_mgr
    }
}
