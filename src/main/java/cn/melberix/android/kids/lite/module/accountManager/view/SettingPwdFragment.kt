/*
 * Lets the user enter a new password, submits it through the view model, then shows a success
 * dialog. Typing toggles the save button through isValidPasswordLength. A tap disables the button,
 * hides the keyboard and calls changePassword, and the button is re-enabled in both callbacks.
 * While this screen is shown, it installs a back handler on AccountManagerActivity that pops back
 * to the SettingAccountFragment entry and then removes itself.
 */
package cn.melberix.android.kids.lite.module.accountManager.view

import android.content.Context
import android.text.Editable
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.base.fragment.BaseFragment
import cn.melberix.android.kids.lite.common.callback.IResultCallback
import cn.melberix.android.kids.lite.common.util.KeyboardUtils
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.databinding.FragmentSettingPwdBinding
import cn.melberix.android.kids.lite.module.accountManager.viewmodel.SettingAccountPwdVM
import cn.melberix.android.kids.lite.utils.isValidPasswordLength
import cn.melberix.android.kids.lite.views.FontTextInputLayout

class SettingPwdFragment :
    BaseFragment<FragmentSettingPwdBinding, SettingAccountPwdVM>() {
    lateinit var activity: AccountManagerActivity

    override fun initViews() {
        mDataBinding.setViewModel(viewModel)
    }

    override fun initListeners() {
        // Installed each time listeners are set up; the handler clears this field itself after it
        // has run once.
        activity.onBackPressedListener = backPressedListener
        mDataBinding.etPwd.textChangeListener = object : FontTextInputLayout.TextChangeListener {
            override fun onTextChange(editable: Editable?) {
                if (editable != null) {
                    mDataBinding.saveText.isEnabled = isValidPasswordLength(mDataBinding.etPwd)
                }
            }
        }
        mDataBinding.saveText.setOnClickListener {
            SoundPoolManager.getInstance().playFirstSound()
            // The same text is passed as both password arguments, since this screen has a single
            // field.
            val pwd = mDataBinding.etPwd.text
            mDataBinding.saveText.isEnabled = false
            KeyboardUtils.hideKeyboard(view)
            viewModel.changePassword(pwd, pwd, object : IResultCallback<String?>{
                override fun success(s: String?) {
                    mDataBinding.saveText.isEnabled = true
                    showSuccess()
                }

                override fun failure() {
                    mDataBinding.saveText.isEnabled = true
                }
            })
        }
    }

    override fun contentViewId2(): Int {
        return R.layout.fragment_setting_pwd
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host other than AccountManagerActivity makes this cast throw.
        activity = context as AccountManagerActivity
    }

    /**
     * Initialized at construction, before initListeners runs. It reads activity only when invoked,
     * so the lateinit field is set by then.
     */
    private val backPressedListener: AccountManagerActivity.OnBackPressedListener = object :
        AccountManagerActivity.OnBackPressedListener {
        override fun onBackPressed2() {
            // With flags 0, popBackStack removes the entries above the one named after
            // SettingAccountFragment and keeps that entry, so the account screen shows again.
            activity
                .supportFragmentManager
                .popBackStack(SettingAccountFragment::class.java.simpleName, 0)
            // Clearing the field means the handler fires at most once per install.
            activity.onBackPressedListener = null
        }
    }

    private fun showSuccess() {
        CommonPop(requireContext())
            .withDialogTitleIconType("type_success")
            .withOneBtnTextId(R.string.confirm)
            .withTitleTextId(R.string.setting_success)
            .withHintTextId(R.string.relogin_effectiv_tips)
            .setCallback { type ->
                if (type == 2) {
                    // Only callback type 2 asks the activity to go back.
                    activity.onBackPressed()
                }
            }
            .showDialog()
    }

    override fun initData() {
        viewModel = SettingAccountPwdVM()
    }

    companion object {
        fun create(): SettingPwdFragment {
            return SettingPwdFragment()
        }
    }
}
