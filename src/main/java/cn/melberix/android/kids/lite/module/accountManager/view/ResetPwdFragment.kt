/*
 * Resets a password with a phone verification code: the user enters a phone number, requests a
 * code, and then submits the code with a new password. The send-code view (hintText) is enabled
 * only for an 11-character input while no countdown is running. A successful send starts a
 * CountDownTimer that relabels that view each second and sets the shared counting flag. Three text
 * listeners call refreshButtonState, which enables submitText only when phone, code and new
 * password are all valid. A successful reset logs out and closes the host activity.
 */
package cn.melberix.android.kids.lite.module.accountManager.view

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.base.fragment.BaseFragment
import cn.melberix.android.kids.lite.common.callback.IResultCallback
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.common.util.KeyboardUtils
import cn.melberix.android.kids.lite.databinding.FragmentResetPwdBinding
import cn.melberix.android.kids.lite.module.accountManager.viewmodel.ModifyPasswordVM
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.isValidPasswordLength
import cn.melberix.android.kids.lite.utils.isValidPhoneNumber
import cn.melberix.android.kids.lite.views.FontTextInputLayout
import java.util.Locale

class ResetPwdFragment : BaseFragment<FragmentResetPwdBinding, ModifyPasswordVM>() {

    lateinit var activity: AccountManagerActivity
    /**
     * Bound phone from the arguments and possibly masked with '*'. It is null when newInstance got
     * no number, and then the match check on send is skipped.
     */
    var bindedPhone: String? = null
        private set
    /**
     * True from the first timer tick until onFinish. The phone listener reads it so typing cannot
     * enable hintText during a countdown.
     */
    var counting = false
    lateinit var inputMethodManager: InputMethodManager

    override fun initViews() {
        mDataBinding.setViewModel(viewModel)
    }

    override fun createLoadView() = mDataBinding.loadView

    override fun init() {
        bindedPhone = arguments?.getString("binded_phone_number")
        with(mDataBinding.etPhoneNum) {
            textChangeListener = object : FontTextInputLayout.TextChangeListener {
                override fun onTextChange(s: Editable?) {
                    if (s != null) {
                        mDataBinding.hintText.isEnabled = s.length == 11 && counting.not()
                        refreshButtonState()
                    }
                }

            }
        }

        this.mDataBinding.hintText.setOnClickListener {
            SoundPoolManager.getInstanceLazy().playFirstSound()
            val phoneNumber = mDataBinding.etPhoneNum.text
            if (mDataBinding.etPhoneNum.isValidPhoneNumber().not()) {
                ToastHelper.showResStyled(R.string.hint_phone_input)
                return@setOnClickListener
            }
            // Only a masked bound number is compared. The input's characters at indices 3 through
            // 6 become "****", so 12345678901 turns into 123****8901, and anything short of an
            // exact match shows a toast and sends nothing.
            if (bindedPhone != null && bindedPhone!!.contains("*")) {
                if (phoneNumber.replaceRange(3..6, "****") != bindedPhone) {
                    ToastHelper.show(getString(R.string.reset_phone_number_empty_tips))
                    return@setOnClickListener
                }
            }
            val vm = viewModel
            if (mDataBinding.etPhoneNum.isValidPhoneNumber().not()) {
                ToastHelper.showResStyled(R.string.hint_phone_input)
                return@setOnClickListener
            }
            if (bindedPhone != null && bindedPhone!!.contains("*")) {
                if (phoneNumber.replaceRange(3..6, "****") != bindedPhone) {
                    ToastHelper.show(getString(R.string.reset_phone_number_empty_tips))
                    return@setOnClickListener
                }
            }
            // Failure enables the view again. After success it stays off, because each tick keeps
            // it disabled until onFinish.
            mDataBinding.hintText.isEnabled = false
            vm.sendVerificationCode(phoneNumber, object : IResultCallback<String> {
                override fun success(t: String) {
                    countDownTimer.start()
                }

                override fun failure() {
                    mDataBinding.hintText.isEnabled = true
                }
            })
        }
        with(mDataBinding.tvNewPwd, {
            textChangeListener = object : FontTextInputLayout.TextChangeListener {
                override fun onTextChange(s: Editable?) {
                    s?.let {
                        refreshButtonState()
                    }
                }
            }
        })
        // Only afterTextChanged does any work here; like the other two listeners, it refreshes the
        // submit state.
        with(mDataBinding.passwordEdit) {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    refreshButtonState()
                }
            })
        }
        mDataBinding.submitText.setOnClickListener {
            SoundPoolManager.getInstanceLazy().playFirstSound()
            val newPassword = mDataBinding.tvNewPwd.text
            // Disabled before the request so it can't be sent twice; only failure enables it
            // again, because success finishes the activity.
            mDataBinding.submitText.isEnabled = false
            KeyboardUtils.hideKeyboard(view)

            viewModel.resetPasswordWithCode(mDataBinding.etPhoneNum.text,
                mDataBinding.passwordEdit.text.toString(),
                newPassword,
                object : IResultCallback<String> {

                    override fun success(t: String) {
                        ToastHelper.showStyled(getString(R.string.modify_success), true)
                        MelbeRixAccountHelper.logout()
                        activity.finish()
                    }

                    override fun failure() {
                        mDataBinding.submitText.isEnabled = true
                    }
                })
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as AccountManagerActivity
        inputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    private fun refreshButtonState() {

        val phoneValid = mDataBinding.etPhoneNum.isValidPhoneNumber()
        // passwordEdit must hold exactly 6 characters; a 5- or 7-character entry keeps submit
        // disabled.
        val codeValid = mDataBinding.passwordEdit.text.toString().length == 6
        val passwordValid = mDataBinding.tvNewPwd.isValidPasswordLength()
        mDataBinding.submitText.isEnabled = phoneValid && codeValid && passwordValid

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any further ticks and onFinish, which would otherwise keep writing to
        // the binding and the activity after the fragment is destroyed.
        countDownTimer.cancel()
    }


    override fun initData() {
        viewModel = ModifyPasswordVM()
    }

    override fun contentViewId() = R.layout.fragment_reset_pwd

    /**
     * Created with the fragment and started only by a successful send. The first tick sees just
     * under 60500 ms left, so integer division shows 60, then 59, and so on down to onFinish.
     */
    private val countDownTimer = object : CountDownTimer(60500, 1000) {
        override fun onFinish() {
            mDataBinding.hintText.text = activity.getString(R.string.send_message)
            mDataBinding.hintText.isEnabled = true
            counting = false
        }

        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds left, rounded down; this number fills the bind_phone_reget format, and
            // a value of 61 clears the label instead.
            var second = (millisUntilFinished / 1000).toInt()
            mDataBinding.hintText.text = if (second != 61) String.format(
                Locale.CHINESE, AppContextHolder.getContext().getString(R.string.bind_phone_reget),
                second
            ) else null
            mDataBinding.hintText.isEnabled = false
            counting = true
        }

    }

    companion object {

        fun newInstance(phoneNumber: String?) =
            ResetPwdFragment().apply {
                // Arguments are set only for a non-null number. A null call leaves arguments null,
                // which init handles through arguments?.
                phoneNumber?.let {
                    arguments = Bundle().apply {
                        putString("binded_phone_number", it)
                    }
                }
            }
    }
}
