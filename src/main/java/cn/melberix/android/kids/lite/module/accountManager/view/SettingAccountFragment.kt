/*
 * Collects an account name, checks it through the view model, and on success pushes
 * SettingPwdFragment onto the host activity's back stack. Typing in the account field toggles the
 * next button through isValidUsername. A tap disables the button, hides the keyboard and calls
 * verifyAccount, whose callback re-enables the button on both success and failure. The host must
 * be AccountManagerActivity, cached in onAttach, because the success path uses its fragment
 * manager.
 */
package cn.melberix.android.kids.lite.module.accountManager.view

import android.content.Context
import android.text.Editable
import cn.melberix.android.account.bean.AuthResultVO
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.base.fragment.BaseFragment
import cn.melberix.android.kids.lite.common.callback.IResultCallback
import cn.melberix.android.kids.lite.common.util.KeyboardUtils
import cn.melberix.android.kids.lite.databinding.FragmentSettingAccountBinding
import cn.melberix.android.kids.lite.module.accountManager.viewmodel.SettingAccountPwdVM
import cn.melberix.android.kids.lite.utils.addFragmentWithBackStack
import cn.melberix.android.kids.lite.utils.isValidUsername
import cn.melberix.android.kids.lite.views.FontTextInputLayout
import cn.melberix.android.kids.lite.views.LoadView

class SettingAccountFragment :
    BaseFragment<FragmentSettingAccountBinding, SettingAccountPwdVM>() {
    /**
     * Set in onAttach; because it is lateinit, reading it before attachment throws.
     */
    lateinit var activity: AccountManagerActivity

    override fun initViews() {
        mDataBinding.setViewModel(viewModel)
    }

    override fun createLoadView(): LoadView {
        return mDataBinding.loadView
    }

    override fun initListeners() {
        mDataBinding.etAccount.textChangeListener = object : FontTextInputLayout.TextChangeListener {
            override fun onTextChange(editable: Editable?) {
                // A null editable leaves the button state unchanged; otherwise the button is
                // enabled only while isValidUsername accepts the field.
                if (editable != null) {
                    mDataBinding.firstText.isEnabled = isValidUsername(mDataBinding.etAccount)
                }
            }
        }
        mDataBinding.firstText.setOnClickListener {
            SoundPoolManager.getInstance().playFirstSound()
            // The button stays disabled until the callback returns, so repeated taps cannot start
            // a second verifyAccount call.
            mDataBinding.firstText.isEnabled = false
            KeyboardUtils.hideKeyboard(view)
            viewModel.verifyAccount(
                mDataBinding.etAccount.text,
                object : IResultCallback<AuthResultVO> {
                    override fun success(vo: AuthResultVO?) {
                        // Passes the password screen and its simple class name to
                        // addFragmentWithBackStack. The button is then re-enabled so it works
                        // again if the user comes back to this screen.
                        activity
                            .supportFragmentManager
                            .beginTransaction()
                            .addFragmentWithBackStack(
                                SettingPwdFragment.create(),
                                SettingPwdFragment::class.java.simpleName
                            )
                        mDataBinding.firstText.isEnabled = true
                    }

                    override fun failure() {
                        mDataBinding.firstText.isEnabled = true
                    }
                }
            )
        }
    }

    override fun contentViewId2(): Int {
        return R.layout.fragment_setting_account
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is any other activity.
        activity = context as AccountManagerActivity
    }

    override fun initData() {
        // Each fragment builds its own SettingAccountPwdVM, so no state is shared with
        // SettingPwdFragment through this field.
        viewModel = SettingAccountPwdVM()
    }

    companion object {
        fun create(): SettingAccountFragment {
            return SettingAccountFragment()
        }
    }
}
