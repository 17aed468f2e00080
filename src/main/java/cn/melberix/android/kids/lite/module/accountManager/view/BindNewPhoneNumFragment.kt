/*
 * Lets the user replace the bound phone number in two steps. With valid old and new numbers,
 * submitText asks the view model to send a code; once a six-character code is typed, codeLabel
 * verifies it and binds the new number. Text listeners on both phone fields and on the code field
 * recompute which of the two buttons is enabled. A successful code request starts a 60-second
 * countdown, which owns the submitText label and the counting flag that keeps sending disabled
 * until it finishes. Lifecycle overrides cancel the timer and hide the keyboard.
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
import cn.melberix.android.kids.lite.databinding.FragmentBindNewPhoneBinding
import cn.melberix.android.kids.lite.module.accountManager.viewmodel.BindPhoneNumVM
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.isValidPhoneNumber
import cn.melberix.android.kids.lite.views.FontTextInputLayout
import cn.melberix.android.kids.lite.views.LoadView
import java.util.Locale

class BindNewPhoneNumFragment: BaseFragment<FragmentBindNewPhoneBinding, BindPhoneNumVM>() {

    companion object {
        fun create(): BindNewPhoneNumFragment {
            return BindNewPhoneNumFragment().apply { arguments = Bundle()  }
        }
    }
    lateinit var activity: AccountManagerActivity

    lateinit var inputMethodManager: InputMethodManager

    /**
     * True while the countdown runs; updateCodeButton reads it so that typing cannot re-enable
     * sending mid-countdown.
     */
    var counting = false

    override fun initViews() {
        mDataBinding.setViewModel(viewModel)
    }

    override fun createLoadView(): LoadView {
        return mDataBinding.loadView
    }

    override fun initListeners() {
        mDataBinding.etNewPhone.textChangeListener = object : FontTextInputLayout.TextChangeListener {
            override fun onTextChange(editable: Editable?) {
                editable?.let {
                    updateCodeButton()
                    updateSubmitButton()
                }
            }
        }
        mDataBinding.etOldPhone.textChangeListener = object : FontTextInputLayout.TextChangeListener {
            override fun onTextChange(editable: Editable?) {
                editable?.let {
                    updateCodeButton()
                    updateSubmitButton()
                }
            }
        }
        mDataBinding.submitText.setOnClickListener {
            SoundPoolManager.getInstanceLazy().playFirstSound()
            if (!isValidPhoneNumber(
                    mDataBinding.etNewPhone
                ) || !isValidPhoneNumber(mDataBinding.etOldPhone)
            ) {
                ToastHelper.showResStyled(R.string.common_invalid_phone)
                return@setOnClickListener
            }
            // A new number equal to the current one is rejected before any request is made.
            if (mDataBinding.etNewPhone.text == mDataBinding.etOldPhone.text) {
                ToastHelper.showResStyled(R.string.current_phone_number)
                return@setOnClickListener
            }
            // Disabled before the request to block repeat sends. Only failure re-enables it,
            // because on success the countdown takes over the button.
            mDataBinding.submitText.isEnabled = false
            viewModel.changePhoneNumber(
                mDataBinding.etOldPhone.text,
                mDataBinding.etNewPhone.text,
                object : IResultCallback<String> {
                    override fun success(dto: String?) {
                        countDownTimer.start()
                    }

                    override fun failure() {
                        mDataBinding.submitText.isEnabled = true
                    }
                })
        }
        mDataBinding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                editable?.let { updateSubmitButton() }
            }
        })
        mDataBinding.codeLabel.setOnClickListener {
            SoundPoolManager.getInstanceLazy().playFirstSound()
            mDataBinding.codeLabel.isEnabled = false
            KeyboardUtils.hideKeyboard(mDataBinding.codeLabel)
            // Verification sends the new number and the typed code; the old number is not passed.
            viewModel.verifyAndBindPhone(
                mDataBinding.etNewPhone.text,
                mDataBinding.editText.text.toString(),
                object : IResultCallback<Any?> {
                    override fun success(dto: Any?) {
                        // On a successful bind, Back is routed through the activity, so its
                        // listener and originating-link handling apply.
                        activity.onBackPressed()
                    }

                    override fun failure() {
                        mDataBinding.codeLabel.isEnabled = true
                    }
                })
        }
    }

    private fun updateSubmitButton() {
        when {
            // All three conditions must hold. For example, two valid numbers with a five-character
            // code such as "12345" keep the verify button disabled.
            isValidPhoneNumber(mDataBinding.etOldPhone) && mDataBinding.editText.text.length == 6 && isValidPhoneNumber(mDataBinding.etNewPhone) -> {
                mDataBinding.codeLabel.isEnabled = true
            }
            else -> {
                mDataBinding.codeLabel.isEnabled = false
            }
        }
    }

    private fun updateCodeButton() {
        mDataBinding.submitText.isEnabled =
            isValidPhoneNumber(mDataBinding.etOldPhone) && isValidPhoneNumber(mDataBinding.etNewPhone) && !counting
    }

    /**
     * Runs for 60.5 seconds with 1-second ticks. The first tick, at about 60500 ms left, shows
     * 60500 / 1000 = 60, and later values truncate, so 59500 gives 59.
     */
    private val countDownTimer = object : CountDownTimer(60500L, 1000L) {
        override fun onTick(leftDuration: Long) {
            val second = (leftDuration / 1000).toInt()
            mDataBinding.submitText.text =
                if (second != 61) String.format(
                    Locale.CHINESE,
                    AppContextHolder.getContext().getString(R.string.bind_phone_reget),
                    second
                ) else null
            // Re-applied on every tick so the send button stays disabled for the whole countdown.
            mDataBinding.submitText.isEnabled = false
            counting = true
        }

        // Restores the label and enables sending again without re-checking the phone fields.
        override fun onFinish() {
            mDataBinding.submitText.text = activity.getString(R.string.get_again)
            mDataBinding.submitText.isEnabled = true
            counting = false
        }
    }

    override fun contentViewId2(): Int {
        return R.layout.fragment_bind_new_phone
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as AccountManagerActivity
        inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled here so pending ticks stop writing to the binding once the fragment is
        // destroyed.
        countDownTimer.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the soft keyboard using the old-phone field's window token before the view goes
        // away.
        if (inputMethodManager.isActive) {
            inputMethodManager.hideSoftInputFromWindow(mDataBinding.etOldPhone.windowToken, 0)
        }
    }

    override fun initData() {
        viewModel = BindPhoneNumVM()
    }

}
