/*
 * Lets the user bind a phone number by requesting a verification code and then submitting it
 * together with the number. After a successful bind it either goes back or opens the password
 * reset screen, depending on the "source" argument given to newInstance. Text listeners on the
 * phone and code fields keep the get-code and submit controls enabled only when the phone number
 * passes isValidPhoneNumber and the code has six characters. A successful sendCaptcha starts a
 * countdown that drives timerRunning, and updateGetCodeButton reads that flag. onAttach stores the
 * host activity, which must be an AccountManagerActivity, before any listener uses it.
 */
package cn.melberix.android.kids.lite.module.accountManager.view

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.base.fragment.BaseFragment
import cn.melberix.android.kids.lite.common.callback.IResultCallback
import cn.melberix.android.kids.lite.common.callback.ResultCallbackImpl
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.common.util.KeyboardUtils
import cn.melberix.android.kids.lite.databinding.FragmentBindPhoneNumBinding
import cn.melberix.android.kids.lite.module.accountManager.viewmodel.BindPhoneNumVM
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.addFragmentWithBackStack
import cn.melberix.android.kids.lite.utils.isValidPhoneNumber
import cn.melberix.android.kids.lite.views.FontTextInputLayout
import cn.melberix.android.kids.lite.views.LoadView

import java.util.Locale

class BindPhoneNumFragment : BaseFragment<FragmentBindPhoneNumBinding, BindPhoneNumVM>() {

    /**
     * Each tick sets this to true and onFinish sets it to false, so edits to the phone field
     * cannot re-enable the get-code control while the countdown runs.
     */
    var timerRunning = false
    /**
     * Assigned in onAttach by casting the context, so attaching to any other activity type throws
     * ClassCastException.
     */
    lateinit var activity: AccountManagerActivity
    /**
     * Read from arguments in applySource. Only "direct" and "reset_password" are handled, and any
     * other value leaves the default labels and does nothing after a successful bind.
     */
    lateinit var source: String
    lateinit var inputMethodManager: InputMethodManager

    /**
     * The 500 ms above a full minute makes the first tick's whole seconds come out as 60 rather
     * than 59: about 60,490 / 1000 = 60. The timer is created once per fragment instance, and each
     * successful captcha request restarts it.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(60500L, 1000) {
        override fun onFinish() {
            mDataBinding.tipText.text = activity.getString(R.string.get_verification_code)
            mDataBinding.tipText.isEnabled = true
            timerRunning = false
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 45,800 ms remaining is shown as 45 seconds.
            val huddleTimeInSeconds = (millisUntilFinished / 1000).toInt()
            mDataBinding.tipText.text = if (huddleTimeInSeconds != 61) String.format(Locale.CHINESE, AppContextHolder.getContext().getString(R.string.bind_phone_reget), huddleTimeInSeconds) else null
            mDataBinding.tipText.isEnabled = false
            timerRunning = true
        }
    }

    companion object {
        /**
         * The source is stored in the arguments bundle so it survives fragment recreation.
         * applySource reads it with !!, so an instance created without this factory crashes in
         * initListeners.
         */
        fun newInstance(source: String): BindPhoneNumFragment {
            return BindPhoneNumFragment().apply {
                val bundle = Bundle()
                bundle.putString("source", source)
                arguments = bundle
            }
        }
    }

    override fun contentViewId2(): Int {
        return R.layout.fragment_bind_phone_num
    }

    override fun initViews() {
        mDataBinding.setViewModel(viewModel)
    }

    override fun createLoadView(): LoadView {
        return mDataBinding.loadView
    }

    override fun initData() {
        viewModel = BindPhoneNumVM()
    }

    override fun initListeners() {
        // This must run first because source is lateinit, and navigateNext reads it after a
        // successful bind.
        applySource()
        // 编辑框 文字变化监听
        mDataBinding.etPhoneNum.textChangeListener = object : FontTextInputLayout.TextChangeListener {
            override fun onTextChange(s: Editable?) {
                s?.let {
                    // Phone number validity feeds both controls, so each phone edit re-evaluates
                    // both.
                    updateGetCodeButton()
                    updateSubmitButton()
                }
            }
        }

        mDataBinding.tipText.setOnClickListener {
            SoundPoolManager.instanceLazy.playFirstSound()
            val phoneInput = mDataBinding.etPhoneNum
            // Validity is checked again at tap time, and an invalid number only shows a toast.
            if (!phoneInput.isValidPhoneNumber()) {
                ToastHelper.showResStyled(R.string.error_invalid_phone)
                return@setOnClickListener
            }
            // Disabled before the request to block duplicate sends. Failure re-enables it, while
            // on success the countdown keeps it disabled until onFinish.
            mDataBinding.tipText.isEnabled = false
            viewModel.sendCaptcha(phoneInput.text, object : IResultCallback<String> {
                override fun failure() {
                    mDataBinding.tipText.isEnabled = true
                }

                override fun success(data: String) {
                    countDownTimer.start()
                }
            })
        }

        mDataBinding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // The code field affects only the submit control.
                    updateSubmitButton()
                }
            }
        })
        mDataBinding.codeLabel.setOnClickListener {
            SoundPoolManager.instanceLazy.playFirstSound()
            // Disabled for the duration of the bind request so repeated taps send nothing extra.
            // Both callbacks re-enable it.
            mDataBinding.codeLabel.isEnabled = false
            KeyboardUtils.hideKeyboard(mDataBinding.codeLabel)
            viewModel.bindPhoneNumber(mDataBinding.etPhoneNum.text, mDataBinding.editText.text.toString(), object : ResultCallbackImpl<Any?>() {
                override fun failure() {
                    mDataBinding.codeLabel.isEnabled = true
                }

                override fun success(data: Any?) {
                    mDataBinding.codeLabel.isEnabled = true
                    // The phone text is read when the request succeeds, not when the control was
                    // tapped.
                    navigateNext(mDataBinding.etPhoneNum.text)
                }
            })
        }
    }

    private fun navigateNext(phoneNumber: String) {
        // A source outside the two handled values does nothing here.
        when (source) {
            "direct" -> activity.onBackPressed()
            "reset_password" -> {
                val transaction = activity.supportFragmentManager.beginTransaction()
                // Pushes ResetPwdFragment for the bound number onto the back stack, tagged with
                // its simple class name.
                transaction.addFragmentWithBackStack(
                    ResetPwdFragment.newInstance(phoneNumber),
                    ResetPwdFragment::class.java.simpleName
                )
            }
        }
    }

    private fun applySource() {
        // Throws NullPointerException if the arguments or the "source" key are missing.
        source = arguments!!.getString("source")!!
        when (source) {
            "direct" -> {
                // Direct binding hides submitText and labels the control "save"; reset_password
                // shows submitText and labels it "confirm submit".
                mDataBinding.submitText.visibility = View.GONE
                mDataBinding.codeLabel.setText(R.string.save)
            }
            "reset_password" -> {
                mDataBinding.submitText.visibility = View.VISIBLE
                mDataBinding.codeLabel.setText(R.string.confirm_submit)
            }
        }
    }

    private fun updateSubmitButton() {
        val phoneNumberValid = mDataBinding.etPhoneNum.isValidPhoneNumber()
        // Only the length is checked, not the content. For example, "12345" keeps the control
        // disabled and "abcdef" enables it.
        val codeLengthValid = mDataBinding.editText.text.length == 6
        mDataBinding.codeLabel.isEnabled = phoneNumberValid && codeLengthValid
    }

    private fun updateGetCodeButton() {
        val phoneNumberValid = mDataBinding.etPhoneNum.isValidPhoneNumber()
        if (phoneNumberValid) {
            // A valid number enables the control only when no countdown is running.
            mDataBinding.tipText.isEnabled = !timerRunning
        } else {
            mDataBinding.tipText.isEnabled = false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as AccountManagerActivity
        inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so onTick and onFinish no longer run once the fragment is destroyed.
        countDownTimer.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the soft keyboard through the phone field's window token when the input method is
        // active.
        if (inputMethodManager.isActive) {
            inputMethodManager.hideSoftInputFromWindow(mDataBinding.etPhoneNum.windowToken, 0)
        }
    }
}
