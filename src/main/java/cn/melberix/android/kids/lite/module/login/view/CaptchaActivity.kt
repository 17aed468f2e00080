/*
 * Collects a phone number and a 6-character verification code, asks LoginMainModel to send the
 * code and then to log in with both. codeInput is read as the phone number and phoneInput as the
 * code, and every check here follows that pairing. sendCaptchaResult starts or resets a 60-second
 * countdown. Text edits and countdown ticks both pass through updateGetCodeColor, which keeps the
 * send button disabled while the countdown runs.
 */
package cn.melberix.android.kids.lite.module.login.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.base.activity.BaseActivity
import cn.melberix.android.kids.lite.databinding.ActivityCaptchaBinding
import cn.melberix.android.kids.lite.module.login.viewmodel.LoginMainModel
import cn.melberix.android.kids.lite.openHome
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.isValidPhoneNumber

open class CaptchaActivity : BaseActivity<ActivityCaptchaBinding, LoginMainModel>(), LoginView,
    TextWatcher, View.OnClickListener {
    /**
     * Ticks once per second for 60 seconds. onTick stores the whole seconds left (59400 ms becomes
     * 59) and shows them on the send button while keeping it disabled. onFinish sets
     * remainingSeconds to 0 so the button can be enabled again.
     */
    var countdown: CountDownTimer = object : CountDownTimer(60000, 1000) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            remainingSeconds = (millisUntilFinished / 1000).toInt()
            mDataBinding.submitButton.text =
                remainingSeconds.toString() + getString(R.string.str_login_code_tips)
            mDataBinding.submitButton.isEnabled = false
            mDataBinding.submitButton.setTextColor(resources.getColor(R.color.fill_pri_80))
        }

        override fun onFinish() {
            remainingSeconds = 0
            updateGetCodeColor()
            mDataBinding.submitButton.text = getString(R.string.str_login_get_code)
        }
    }
    /**
     * Is -1 before any code is requested, the seconds left while counting, and 0 afterwards.
     * updateGetCodeColor treats any value up to 0 as free to send.
     */
    private var remainingSeconds: Int = -1

    override fun getContext(): CaptchaActivity {
        return this
    }

    override fun contentViewId(): Int {
        return R.layout.activity_captcha
    }

    override fun init() {
        mDataBinding.codeInput.addTextChangedListener(this)
        mDataBinding.phoneInput.addTextChangedListener(this)

        mDataBinding.submitButton.setOnClickListener(this)

        mDataBinding.nextButton.setOnClickListener(this)
    }

    override fun initViews() {
        // The model is built around this activity and given the caller's "from_type" Uri.
        viewModel = LoginMainModel(this)
        viewModel.setUri(intent.getParcelableExtra<Uri>("from_type"))
    }

    override fun initEvents() {
        mDataBinding.model = viewModel
    }

    override fun quite() {
        finish()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Runs for edits in either field, since both inputs share this watcher.
        updateGetCodeColor()

        // Login is enabled only with an 11-character phone entry and a 6-character code. With 10
        // digits it stays disabled.
        mDataBinding.nextButton.isEnabled = isPhoneValid() && isCodeLengthValid()
        if (mDataBinding.nextButton.isEnabled) {
            mDataBinding.nextButton.setTextColor(resources.getColor(R.color.fill_pri_305))
        } else {
            mDataBinding.nextButton.setTextColor(resources.getColor(R.color.fill_pri_30))
        }
    }

    override fun clickBack() {
        openHome(this)
        finish()
    }

    /**
     * On failure the timer is cancelled and onFinish is called by hand. That resets
     * remainingSeconds and the button text as if the countdown had run out.
     */
    override fun sendCaptchaResult(isSucc: Boolean) {
        if (isSucc) {
            countdown.start()
        } else {
            countdown.cancel()
            countdown.onFinish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.next_button -> {
                SoundPoolManager.getInstanceLazy().playDefault(R.raw.audio_ui_click)
                val captcha = mDataBinding.phoneInput.text.toString()
                val phone = mDataBinding.codeInput.text.toString()
                viewModel.silentLogin(phone, captcha)
            }

            R.id.submit_button -> {
                val phone = mDataBinding.codeInput.text.toString().trim()
                // A number failing isValidPhoneNumber gets a toast and nothing is sent.
                if (!phone.isValidPhoneNumber()) {
                    ToastHelper.showStyled(getString(R.string.str_phone_number_error), false)
                    return
                }
                viewModel.sendSilentLoginCaptcha(phone)
            }
        }
    }

    companion object {
        fun start(context: Context?, uri: Uri?) {
            val intent = Intent(context, CaptchaActivity::class.java)
            intent.putExtra("from_type", uri)
            context?.startActivity(intent)
        }
    }

    override fun onDestroy() {
        // Stops further ticks from touching the binding after the activity is destroyed.
        countdown.cancel()
        super.onDestroy()
    }

    private fun isPhoneValid(): Boolean {
        return mDataBinding.codeInput.text.length == 11
    }

    /**
     * 是否合法的验证码长度
     */
    private fun isCodeLengthValid(): Boolean {
        return mDataBinding.phoneInput.text.length == 6
    }

    fun updateGetCodeColor() {
        // At remainingSeconds 30 the button stays disabled whatever is typed. At 0 or -1 it only
        // needs an 11-character phone entry.
        if (isPhoneValid() && remainingSeconds <= 0) {
            mDataBinding.submitButton.setTextColor(resources.getColor(R.color.fill_pri_90))
            mDataBinding.submitButton.isEnabled = true
        } else {
            mDataBinding.submitButton.setTextColor(resources.getColor(R.color.fill_pri_80))
            mDataBinding.submitButton.isEnabled = false
        }
    }
}
