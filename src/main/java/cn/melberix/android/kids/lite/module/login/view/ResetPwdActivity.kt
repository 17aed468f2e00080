/*
 * Runs the password-reset form: phone, captcha and new password are checked as the user types, and
 * ModifyPasswordVM sends the captcha and performs the reset. Each field change runs
 * afterTextChanged, which refreshes the captcha link and the submit button. A successful captcha
 * send starts a 60-second CountDownTimer that keeps the link disabled. A successful reset shows a
 * toast, logs the account out and closes the page. Each request disables its button until its
 * IResultCallback answers, which blocks repeated taps.
 */
package cn.melberix.android.kids.lite.module.login.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.base.activity.BaseActivity
import cn.melberix.android.kids.lite.common.callback.IResultCallback
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.databinding.ActivityResetBinding
import cn.melberix.android.kids.lite.module.accountManager.viewmodel.ModifyPasswordVM
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.isValidPhoneNumber
import cn.melberix.android.kids.lite.views.LoadView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ResetPwdActivity : BaseActivity<ActivityResetBinding, ModifyPasswordVM>(), TextWatcher,
    View.OnClickListener {
    companion object {
        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, ResetPwdActivity::class.java))
        }
    }

    /**
     * Submit is enabled only when phone has 11 characters, captcha has 6 and the password is 6 to
     * 20 characters long. A 5-character password or a 10-character phone keeps it greyed out.
     */
    override fun afterTextChanged(inputStr: Editable?) {
        updateGetCodeColor()
        mDataBinding.tvSubmit.isEnabled = isPhoneValid() && isCodeValid() && isPasswordValid()
        if (mDataBinding.tvSubmit.isEnabled) {
            mDataBinding.tvSubmit.setTextColor(resources.getColor(R.color.c_25c47f))
            mDataBinding.tvSubmit.setBackgroundResource(R.drawable.selector_login_btn_bg)
        } else {
            mDataBinding.tvSubmit.setTextColor(resources.getColor(R.color.c_EEEEEE))
            mDataBinding.tvSubmit.setBackgroundResource(R.drawable.selector_login_btn_enabled_bg)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    @SensorsDataInstrumented
    private fun onBackClick(view: View) {
        onBackPressed()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun contentViewId(): Int = R.layout.activity_reset

    override fun createLoadView(): LoadView = mDataBinding.loading

    @SuppressLint("SetTextI18n")
    var countdown: CountDownTimer = object : CountDownTimer(60000L, 1000) {
        // Leaves countdownSeconds at 0 so that updateGetCodeColor can re-enable the link.
        override fun onFinish() {
            countdownSeconds = 0
            updateGetCodeColor()
            mDataBinding.tvCaptcha.text = getString(R.string.get_captcha_code)
        }

        override fun onTick(millisUntilFinished: Long) {
            countdownSeconds = (millisUntilFinished / 1000).toInt()
            findViewById<FontTextView>(R.id.tv_captcha).text =
                "${countdownSeconds}${getString(R.string.captcha_retry)}"
            mDataBinding.tvCaptcha.isEnabled = false
            mDataBinding.tvCaptcha.setTextColor(resources.getColor(R.color.en_blue_e5f0ff))
        }

    }

    /**
     * -1 until the first countdown, seconds left while one runs, and 0 after it ends.
     */
    var countdownSeconds: Int = -1

    /**
     * All three fields share this watcher, because the submit state depends on all of them.
     */
    override fun init() {
        mDataBinding.etPhone.addTextChangedListener(this)
        mDataBinding.etCaptcha.addTextChangedListener(this)
        mDataBinding.etPassword.addTextChangedListener(this)
        mDataBinding.tvCaptcha.setOnClickListener(this)
        mDataBinding.tvSubmit.setOnClickListener(this)
        mDataBinding.ivBack.setOnClickListener {
            onBackClick(it)
        }
    }

    override fun initEvents() {
        mDataBinding.setViewModel(viewModel)
    }

    private fun isCodeValid(): Boolean {
        return mDataBinding.etCaptcha.text.length == 6
    }

    private fun isPhoneValid(): Boolean {
        return mDataBinding.etPhone.text.length == 11
    }

    private fun isPasswordValid(): Boolean {
        // Counts characters only, so both bounds are inclusive: 6 and 20 are accepted, 21 is not.
        return mDataBinding.etPassword.text.length in 6..20
    }

    override fun initViews() {
        setViewModel(ModifyPasswordVM())
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_captcha -> {
                val phoneNum = mDataBinding.etPhone.text.toString().trim()
                if (!phoneNum.isValidPhoneNumber()) {
                    ToastHelper.showStyled(getString(R.string.hint_valid_phone),
                        false)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return
                }
                // The link is disabled before the request, so repeated taps cannot send twice
                // while it is pending.
                mDataBinding.tvCaptcha.isEnabled = false
                viewModel.sendPhoneCode(
                    this, phoneNum, object : IResultCallback<String> {
                        override fun success(result: String) {
                            countdown.start()
                        }

                        override fun failure() {
                            // A failed send stops the timer and calls onFinish by hand to restore
                            // the label, then the link is enabled again unconditionally.
                            countdown.cancel()
                            countdown.onFinish()
                            mDataBinding.tvCaptcha.isEnabled = true
                        }

                    })
            }
            R.id.tv_reset -> {
                // The trimmed password is passed twice, as both the new password and its
                // confirmation.
                val pwd = mDataBinding.etPassword.text.toString().trim()
                SoundPoolManager.getInstanceLazy()
                    .playDefault(R.raw.sound_select_default)

                // Stays disabled until failure turns it back on; on success the page is closed.
                mDataBinding.tvSubmit.isEnabled = false
                viewModel.verifyCaptchaAndReset(mDataBinding.etPhone.text.toString(),
                    mDataBinding.etCaptcha.text.toString(),
                    pwd,
                    pwd,
                    object : IResultCallback<String> {
                        override fun success(result: String) {
                            ToastHelper.showStyled(getString(R.string.modify_password_success), true)
                            // The account is logged out after the reset before the page closes.
                            MelbeRixAccountHelper.logout()
                            finish()
                        }

                        override fun failure() {
                            mDataBinding.tvSubmit.isEnabled = true
                        }
                    })
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Active only when the phone has 11 characters and no countdown is running.
     */
    fun updateGetCodeColor() {
        if (isPhoneValid() && countdownSeconds <= 0) {
            mDataBinding.tvCaptcha.setTextColor(resources.getColor(R.color.c_111111))
            mDataBinding.tvCaptcha.isEnabled = true
        } else {
            mDataBinding.tvCaptcha.setTextColor(resources.getColor(R.color.en_blue_e5f0ff))
            mDataBinding.tvCaptcha.isEnabled = false
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onDestroy() {
        // Stops the timer so no tick or finish callback touches views after the page is destroyed.
        countdown.cancel()
        super.onDestroy()
    }
}
