/*
 * Binds a phone to a WeChat login: the user requests a code for the phone, then submits the
 * 6-character code with the WeChat oauth ticket through LoginMainModel. Edits in both inputs
 * recompute which controls are enabled. A 60-second CountDownTimer, started only when the view
 * model reports a sent code, shares secondsLeft with updateGetCodeColor to keep the code button
 * locked.
 */
package cn.melberix.android.kids.lite.module.login.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cn.melberix.android.account.bean.WechatLoginResultVO
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.base.activity.BaseActivity
import cn.melberix.android.kids.lite.databinding.ActivityBindPhoneBinding
import cn.melberix.android.kids.lite.finishLogin
import cn.melberix.android.kids.lite.module.login.viewmodel.LoginMainModel
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.isValidPhoneNumber

open class BindPhoneActivity : BaseActivity<ActivityBindPhoneBinding, LoginMainModel>(), LoginView,
    TextWatcher, View.OnClickListener {

    /**
     * Null when the extra is missing or is not a WechatLoginResultVO; both requests then send an
     * empty ticket.
     */
    private val wechatResult by lazy {
        intent.getSerializableExtra(WECHAT_RESULT) as? WechatLoginResultVO

    }

    private val loginType by lazy {
        intent.getStringExtra(EXTRA_LOGIN_TYPE)
    }

    /**
     * Length checks only; the code button also runs isValidPhoneNumber on the trimmed text before
     * sending.
     */
    private val isCodeValid get() = dataBinding.codeInput.text.length == 6
    private val isPhoneValid get() = dataBinding.phoneInput.text.length == 11

    /**
     * 60000 ms with 1000 ms ticks; started by sendCaptchaResult(true) and cancelled in onDestroy.
     */
    var countdown: CountDownTimer = object : CountDownTimer(1000 * 60, 1000) {

        override fun onFinish() {
            secondsLeft = 0
            updateGetCodeColor()
            dataBinding.submitButton.text = getString(R.string.get_validation_code)
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the remaining time, e.g. 59400 ms gives 59, and the label
            // reads 59 followed by the seconds suffix.
            secondsLeft = (millisUntilFinished / 1000).toInt()
            dataBinding.submitButton.text = secondsLeft.toString() + getString(R.string.seconds_left)
            dataBinding.submitButton.isEnabled = false
            dataBinding.submitButton.setTextColor(resources.getColor(R.color.color_33333366))
        }
    }

    /**
     * -1 before any request and 0 after a countdown ends; updateGetCodeColor treats both (<= 0) as
     * free to request a code.
     */
    private var secondsLeft = -1

    override fun onClick(view: View?) {
        when {
            // agreementText acts as the submit control: it is enabled only when both inputs have
            // full length, and it sends the code with the oauth ticket and login type, falling
            // back to empty strings when they are absent.
            view?.id == R.id.agreementText -> {
                SoundPoolManager.instance.playDefault(R.raw.click)
                val captcha = dataBinding.codeInput.text.toString()
                val phone = dataBinding.phoneInput.text.toString()
                viewModel.showLoading()
                viewModel.activateByOauth(wechatResult?.oauth_ticket ?: "", captcha, loginType ?: "")
            }
            view?.id == R.id.submitButton -> {
                val phone = dataBinding.phoneInput.text.toString().trim()
                // A failing number only shows a toast; no request is made and the timer is
                // untouched.
                if (!phone.isValidPhoneNumber()) {
                    ToastHelper.showStyled(getString(R.string.please_input_correct_phone_num), false)
                    return
                }
                viewModel.sendCaptchaForBind(wechatResult?.oauth_ticket ?: "", phone)
            }
            view?.id == R.id.iv_close -> clickBack()
        }
    }

    /**
     * TextWatcher功能(更新按钮颜色)
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Runs for edits in either input, so both buttons are recomputed from the current lengths each
     * time.
     */
    override fun afterTextChanged(editable: Editable?) {
        updateGetCodeColor()
        dataBinding.agreementText.isEnabled = isPhoneValid && isCodeValid
        if (dataBinding.agreementText.isEnabled) {
            dataBinding.agreementText.setTextColor(
                resources.getColor(R.color.color_FF5EDEC6)
            )
        } else {
            dataBinding.agreementText.setTextColor(
                resources.getColor(R.color.color_33333399)
            )
        }
    }

    override fun clickBack() {
        finishLogin(this)
        finish()
    }

    companion object {
        private const val EXTRA_LOGIN_TYPE = "EXTRA_LOGIN_TYPE"
        private const val WECHAT_RESULT = "EXTRA_WECHAT"

        /**
         * Packs the WeChat result, login type and optional source uri; when started from an
         * Activity, that Activity is finished so this screen replaces it.
         */
        fun start(
            ctx: Context,
            wechatLoginResultVO: WechatLoginResultVO,
            loginType: String,
            uri: Uri?
        ) {
            val i = Intent(ctx, BindPhoneActivity::class.java)
            i.putExtra(WECHAT_RESULT, wechatLoginResultVO)
            i.putExtra(EXTRA_LOGIN_TYPE, loginType)
            i.putExtra("from_type", uri)
            ctx.startActivity(i)
            if (ctx is Activity) ctx.finish()
        }
    }

    override fun onBackPressed() {
        clickBack()
    }

    override fun initViews() {
        // The view model is built here with this view, and it receives the source uri that start
        // stored under from_type.
        viewModel = LoginMainModel(this)
        viewModel.setUri(intent.getParcelableExtra("from_type"))
    }

    override fun init() {
        dataBinding.phoneInput.addTextChangedListener(this)
        dataBinding.codeInput.addTextChangedListener(this)
        dataBinding.submitButton.setOnClickListener(this)
        dataBinding.agreementText.setOnClickListener(this)
        dataBinding.clearPhoneIcon.setOnClickListener(this)
    }

    override fun initEvents() {
        dataBinding.setLoginModel(viewModel) // 设置ViewModel，这样就可以在XML文件中直接使用ViewModel了
    }

    override fun contentViewId(): Int = R.layout.activity_bind_phone

    override fun getContext(): BindPhoneActivity = this

    override fun quite() = finish()

    override fun onDestroy() {
        countdown.cancel()
        super.onDestroy()
    }

    override fun sendCaptchaResult(isSuccess: Boolean) {
        // On failure the timer is cancelled and onFinish is called directly to reset secondsLeft
        // to 0 and restore the label, since CountDownTimer.cancel does not call onFinish itself.
        if (isSuccess) countdown.start() else {
            countdown.cancel()
            countdown.onFinish()
        }
    }

    /**
     * Enables the code button only for an 11-character phone with no countdown running; onTick
     * separately forces it disabled every second.
     */
    fun updateGetCodeColor() {
        if (isPhoneValid && secondsLeft <= 0) {
            dataBinding.submitButton.setTextColor(resources.getColor(R.color.color_333333))
            dataBinding.submitButton.isEnabled = true
        } else {
            dataBinding.submitButton.setTextColor(resources.getColor(R.color.color_33333366))
            dataBinding.submitButton.isEnabled = false
        }
    }
}
