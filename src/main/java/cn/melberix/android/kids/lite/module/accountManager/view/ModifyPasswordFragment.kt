/*
 * Lets a user change the password by typing the old one, a new one and a confirmation, or switch
 * to a phone-based reset. Each field's text listener records whether that field has at least 6
 * characters and calls updateSubmitEnabled, which enables the submit view (secondTextView) only
 * when all three flags are true. Pressing submit checks the inputs again, disables itself and
 * passes the three values to ModifyPasswordVM. On success the account is logged out and the host
 * activity closes; on failure submit is enabled again.
 */
package cn.melberix.android.kids.lite.module.accountManager.view

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.base.fragment.BaseFragment
import cn.melberix.android.kids.lite.common.callback.IResultCallback
import cn.melberix.android.kids.lite.common.util.KeyboardUtils
import cn.melberix.android.kids.lite.databinding.FragmentModifyPwdBinding
import cn.melberix.android.kids.lite.module.accountManager.viewmodel.ModifyPasswordVM
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.addFragmentWithBackStack
import cn.melberix.android.kids.lite.utils.isValidPasswordLength
import cn.melberix.android.kids.lite.views.FontTextInputLayout

/**
 * 修改密码
 */
class ModifyPasswordFragment : BaseFragment<FragmentModifyPwdBinding, ModifyPasswordVM>() {

    /**
     * Set by the text listeners in init and read only by updateSubmitEnabled; all start false, so
     * a field counts as filled only after its listener has run.
     */
    var oldPwdValid = false
    var newPwdValid = false
    var confirmPwdValid = false
    /**
     * Assigned by the cast in onAttach, which throws ClassCastException if the host is any other
     * activity type.
     */
    lateinit var activity: AccountManagerActivity

    override fun initViews() {
        mDataBinding.viewModel = viewModel
    }

    override fun createLoadView() = mDataBinding.loadView

    override fun init() {
        mDataBinding.etOldPwd.textChangeListener = object : FontTextInputLayout.TextChangeListener {
            override fun onTextChange(s: Editable?) {
                // A null Editable leaves the flag unchanged; otherwise "12345" gives false and
                // "123456" gives true.
                if (s != null) {
                    oldPwdValid = s.toString().length >= 6
                    updateSubmitEnabled()
                }
            }
        }
        mDataBinding.etNewPwd.textChangeListener = object : FontTextInputLayout.TextChangeListener {
            override fun onTextChange(s: Editable?) {
                if (s != null) {
                    newPwdValid = s.toString().length >= 6
                    updateSubmitEnabled()
                }
            }
        }
        mDataBinding.etConfirmPwd.textChangeListener = object : FontTextInputLayout.TextChangeListener {
            override fun onTextChange(s: Editable?) {
                if (s != null) {
                    confirmPwdValid = s.toString().length >= 6
                    updateSubmitEnabled()
                }
            }
        }
        mDataBinding.secondTextView.setOnClickListener {
            SoundPoolManager.getInstanceLazy().playFirstSound()
            KeyboardUtils.hideKeyboard(view)

            // The enabled state only reflects length, so the click checks each field again with
            // isValidPasswordLength; the first rule that fails shows its toast and stops the
            // submit.
            if (mDataBinding.etOldPwd.isValidPasswordLength().not()
                || mDataBinding.etNewPwd.isValidPasswordLength().not()
                || mDataBinding.etConfirmPwd.isValidPasswordLength().not()
            ) {
                ToastHelper.showResStyled(R.string.hint_password_input)
                return@setOnClickListener
            }
            // A new or confirm value equal to the old one is rejected before the new/confirm
            // mismatch is checked, so reusing the old password is reported first.
            if (mDataBinding.etNewPwd.text == mDataBinding.etOldPwd.text
                || mDataBinding.etConfirmPwd.text == mDataBinding.etOldPwd.text
            ) {
                ToastHelper.showResStyled(R.string.password_not_duplicate)
                return@setOnClickListener
            }
            if (mDataBinding.etNewPwd.text != mDataBinding.etConfirmPwd.text) {
                ToastHelper.showResStyled(R.string.confirm_password_is_different)
                return@setOnClickListener
            }
            // Disabled before the request so repeated taps can't resend it; only failure turns it
            // back on, because success finishes the activity.
            mDataBinding.secondTextView.isEnabled = false
            viewModel.changePassword(
                mDataBinding.etOldPwd.text,
                mDataBinding.etNewPwd.text,
                mDataBinding.etConfirmPwd.text,
                object : IResultCallback<String> {
                    override fun success(t: String) {
                        MelbeRixAccountHelper.logout()
                        activity.finish()
                    }

                    override fun failure() {
                        mDataBinding.secondTextView.isEnabled = true
                    }
                })
        }
        mDataBinding.firstTextView.setOnClickListener {
            SoundPoolManager.getInstanceLazy().playFirstSound()
            // A missing key and an empty string both lead to BindPhoneNumFragment with
            // "reset_password"; any other value is passed to ResetPwdFragment.
            val phoneNumber = requireArguments().getString("binded_phone_number")
            if (!TextUtils.isEmpty(phoneNumber)) {
                openResetPwd(phoneNumber!!)
            } else {
                openBindPhone()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as AccountManagerActivity
    }

    override fun initData() {
        viewModel = ModifyPasswordVM()
    }

    fun updateSubmitEnabled() {
        mDataBinding.secondTextView.isEnabled = oldPwdValid && confirmPwdValid && newPwdValid
    }

    fun openResetPwd(phoneNumber: String) {
        // Uses the host activity's fragment manager, with the target class's simple name passed to
        // addFragmentWithBackStack.
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.addFragmentWithBackStack(
            ResetPwdFragment.newInstance(phoneNumber),
            ResetPwdFragment::class.java.simpleName
        )
    }

    override fun contentViewId(): Int {
        return R.layout.fragment_modify_pwd
    }

    fun openBindPhone() {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.addFragmentWithBackStack(
            BindPhoneNumFragment.newInstance("reset_password"),
            BindPhoneNumFragment::class.java.simpleName
        )
    }


    companion object {
        /**
         * The key is always written, even for a null number, so requireArguments in the click
         * handler finds a bundle on fragments built here.
         */
        fun newInstance(phoneNumber: String?) = ModifyPasswordFragment().apply {
            arguments = Bundle().apply {
                putString("binded_phone_number", phoneNumber)
            }
        }
    }
}
