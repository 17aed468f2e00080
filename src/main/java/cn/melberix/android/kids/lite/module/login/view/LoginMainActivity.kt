/*
 * Runs the phone-and-captcha login screen and hands WeChat, WeChat-scan and account logins to
 * LoginMainModel, which gets this activity back as its LoginView. Typing in either field runs the
 * TextWatcher callbacks, which refresh the captcha link and the login button. A 60-second
 * CountDownTimer drives the captcha link once the model reports a successful send through
 * sendCaptchaResult. The uri extra, read in initViews, can start a WeChat login on its own and
 * decides what back navigation does. An EventBus subscription closes the page when a login event
 * reports success, and the shared agreed flag lets callers pre-accept the agreement.
 */
package cn.melberix.android.kids.lite.module.login.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.base.activity.BaseActivity
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.databinding.ActivityLoginMainBinding
import cn.melberix.android.kids.lite.isForceLogin
import cn.melberix.android.kids.lite.isLoginPath
import cn.melberix.android.kids.lite.module.login.data.LoginEvent
import cn.melberix.android.kids.lite.module.login.viewmodel.LoginMainModel
import cn.melberix.android.kids.lite.navigate
import cn.melberix.android.kids.lite.needLogin
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.isValidPhoneNumber
import cn.melberix.android.kids.lite.views.LoadView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Watches both input fields and handles every tap itself through the implemented interfaces.
 */
class LoginMainActivity : BaseActivity<ActivityLoginMainBinding, LoginMainModel>(), LoginView,
    TextWatcher, View.OnClickListener {
    companion object Companion {
        /**
         * Lives in the companion object, so it is shared by every instance and kept until changed;
         * start sets it before launching.
         */
        private var agreed = false

        fun getAgreed(): Boolean = agreed

        fun setAgreed(value: Boolean) {
            agreed = value
        }

        /**
         * The flag is stored even when context is null, although no activity is started in that
         * case.
         */
        fun start(context: Context?, uri: Uri?, agreed: Boolean) {
            setAgreed(agreed)
            val intent = Intent(context ?: return, LoginMainActivity::class.java)
            intent.putExtra("uri", uri)
            context?.startActivity(intent)
        }

        const val FROM_COURSE_PATH = "FROM_COURSE_PATH"

        // 自动微信登录
        const val AUTO_WECHAT_LOGIN = "AUTO_WECHAT_LOGIN"

        // 自动微信扫码登录
        const val AUTO_WECHAT_CODE_LOGIN = "AUTO_WECHAT_CODE_LOGIN"

        /**
         * Login-type codes kept as strings; none of them is referenced inside this class.
         */
        const val CAPTCHA_LOGIN = "1"
        const val WECHAT_LOGIN = "2"
        const val QQ_LOGIN = "3"
        const val ACCOUNT_LOGIN = "4"
        const val WECHAT_CODE_LOGIN = "6"
        const val ONE_KEY_LOGIN = "8"
    }

    /**
     * Set from the intent in initViews and then read by init and onBackPressed.
     */
    var uri: Uri? = null

    /**
     * Lets the model reach this activity through the LoginView contract.
     */
    override fun getContext(): LoginMainActivity = this@LoginMainActivity

    /**
     * Both the phone and captcha fields route here, so any edit re-evaluates the captcha link and
     * the login button.
     */
    override fun afterTextChanged(inputStr: Editable?) {
        updateGetCodeColor()
        updateSubmitButton()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Model-triggered back goes through the same uri-aware logic as the hardware back key.
     */
    override fun clickBack() {
        onBackPressed()
    }

    override fun contentViewId(): Int = R.layout.activity_login_main

    override fun createLoadView(): LoadView = mDataBinding.loading

    @SuppressLint("SetTextI18n")
    var countdown: CountDownTimer = object : CountDownTimer(60000L, 1000) {
        override fun onFinish() {
            // Zero, not -1, marks a finished countdown; either value lets updateGetCodeColor
            // re-enable the link when the phone is valid.
            countdownSeconds = 0
            updateGetCodeColor()
            mDataBinding.tvCaptcha.text = getString(R.string.get_captcha_code)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59 999 ms left shows 59 and 1 500 ms shows 1.
            countdownSeconds = (millisUntilFinished / 1000).toInt()
            findViewById<FontTextView>(R.id.tv_captcha).text =
                "${countdownSeconds}${getString(R.string.captcha_retry)}"
            mDataBinding.tvCaptcha.isEnabled = false
            mDataBinding.tvCaptcha.setTextColor(resources.getColor(R.color.en_blue_e5f0ff))
        }

    }

    /**
     * -1 means no countdown has run yet, a positive value is the seconds still shown, and 0 means
     * the countdown has ended.
     */
    var countdownSeconds: Int = -1

    private fun handleWechatCodeLogin(autoImg: ImageView) {
        viewModel.onWechatPopClick(autoImg)
    }

    private fun handleWechatLogin(autoImg: ImageView) {
        viewModel.onWechatLoginClick(autoImg)
    }

    override fun init() {
        val autoImg = mDataBinding.ivAutoLogin
        // 登录路径下，根据 uri 的 fragment 自动触发微信登录或微信扫码登录
        if (isLoginPath(uri)) {
            val fragment = uri?.fragment
            if (fragment == AUTO_WECHAT_LOGIN) {
                // Posting defers the automatic login until init has returned and the view's queue
                // runs, instead of starting it mid-setup.
                autoImg.post {
                    handleWechatLogin(autoImg)
                }
            } else if (fragment == AUTO_WECHAT_CODE_LOGIN) {
                autoImg.post {
                    handleWechatCodeLogin(autoImg)
                }
            }
        }
        // onLoginEvent closes this page when a login finishes elsewhere.
        EventBus.getDefault().register(this)
        // The button and link states are computed from these two fields, so both need the same
        // watcher.
        mDataBinding.etPhone.addTextChangedListener(this)
        mDataBinding.etCaptcha.addTextChangedListener(this)
        mDataBinding.tvCaptcha.setOnClickListener(this)
        mDataBinding.tvLogin.setOnClickListener(this)
        mDataBinding.ivWechatLogin.setOnClickListener(this)
        mDataBinding.ivAccountLogin.setOnClickListener(this)
        mDataBinding.ivWechatCode.setOnClickListener(this)
        mDataBinding.clAgreement.setOnClickListener(this)

        val tvAgreement: TextView = mDataBinding.tvAgreement
        // LinkMovementMethod makes clickable spans in the agreement text respond to taps, and the
        // transparent highlight keeps a tapped span from being tinted.
        tvAgreement.text = viewModel.buildAgreementText()
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        tvAgreement.highlightColor = resources.getColor(android.R.color.transparent)

        updateSubmitButton()
        // Posted so that layoutOtherLogin and tvAgreement have measured positions when they are
        // compared.
        mDataBinding.layoutOtherLogin.post {
            resetBottomMargin()
        }

        // An agreement toggle raised from the model flips the checkbox exactly as a direct tap
        // does.
        viewModel.clickedLiveData.observe(this) {
            mDataBinding.cbAgreement.isChecked = !mDataBinding.cbAgreement.isChecked
            updateSubmitButton()
        }

        window?.decorView?.setOnSystemUiVisibilityChangeListener { // 每次系统切换全屏都会设置视图全屏遮挡（隐藏）虚拟按键
            onSystemUiVisibilityChanged(it)
        }
    }

    /**
     * When the visible agreement text reaches down to or below the top of the other-login row, the
     * account icon's bottom margin is set to 0.
     */
    private fun resetBottomMargin() {
        val tvAgreement: View = mDataBinding.tvAgreement
        if (tvAgreement.visibility == View.VISIBLE && mDataBinding.layoutOtherLogin.top <= mDataBinding.tvAgreement.bottom) {
            val params = mDataBinding.ivAccountLogin.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = 0
        }
    }

    private fun onSystemUiVisibilityChanged(it: Int) {
        // A cleared FULLSCREEN bit means the bars came back, so the immersive setup is applied
        // again.
        if (it and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
            // 重新设置沉浸式全屏
            initImmersionBar()
        }
    }

    override fun initEvents() {
        mDataBinding.model = viewModel
    }

    /**
     * Checks length only: any 6 characters pass.
     */
    private fun isCodeValid(): Boolean {
        return mDataBinding.etCaptcha.text.length == 6
    }

    /**
     * Length-only check; the captcha button runs the stricter isValidPhoneNumber before sending.
     */
    private fun isPhoneValid(): Boolean {
        return mDataBinding.etPhone.text.length == 11
    }

    /**
     * The button is enabled once phone and code have the right lengths, while its background also
     * needs the checkbox or the shared agreed flag. With both lengths right and neither set, it
     * stays enabled but is drawn as disabled.
     */
    private fun updateSubmitButton() {
        if (isPhoneValid() && isCodeValid()) {
            mDataBinding.tvLogin.isEnabled = true
            if (mDataBinding.cbAgreement.isChecked || agreed) {
                mDataBinding.tvLogin.setBackgroundResource(R.drawable.bg_btn_submit)
            } else {
                mDataBinding.tvLogin.setBackgroundResource(R.drawable.bg_btn_submit_disable)
            }
        } else {
            mDataBinding.tvLogin.setBackgroundResource(R.drawable.bg_btn_submit_disable)
            mDataBinding.tvLogin.isEnabled = false
        }
    }

    override fun isStatusBarDarkFont(): Boolean {
        return false
    }

    /**
     * If the uri needs login, is not forced and is not the login path, the uri goes to navigate,
     * which is handed super.onBackPressed as its callback. In every other case, including a null
     * uri, the page simply goes back.
     */
    override fun onBackPressed() {
        uri?.let {
            if (needLogin(it) && !isForceLogin(it) && !isLoginPath(it)) {
                navigate(this, it, true) {
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }
        } ?: run {
            super.onBackPressed()
        }
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        // Every branch falls through to the tracking call at the end, so each click is recorded
        // exactly once.
        when (view?.id) {
            R.id.tv_captcha -> {
                val phoneNum = mDataBinding.etPhone.text.toString().trim()
                if (!phoneNum.isValidPhoneNumber()) {
                    ToastHelper.showStyled(getString(R.string.hint_valid_phone),
                        false)
                    // This branch returns early, so it records the click itself.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return
                }
                viewModel.sendSilentLoginCaptcha(phoneNum)

            }
            R.id.tv_login -> {
                // Only the checkbox is checked here: the agreed flag does not allow the login on
                // its own.
                if (mDataBinding.cbAgreement.isChecked) {
                    SoundPoolManager.getInstanceLazy()
                        .playDefault(R.raw.sound_select_default)
                    val captcha = mDataBinding.etCaptcha.text.toString()
                    val phone = mDataBinding.etPhone.text.toString()
                    viewModel.silentLogin(phone, captcha)
                } else {
                    ToastHelper.show(getString(R.string.first_protocol_please))
                }
            }
            R.id.iv_account -> {
                viewModel.onAccountLoginClick(view)
            }
            R.id.iv_we_chat -> {
                if (mDataBinding.cbAgreement.isChecked) {
                    viewModel.onWechatLoginClick(view)
                } else {
                    ToastHelper.show(getString(R.string.first_protocol_please))
                }
            }
            R.id.iv_scan -> {
                if (mDataBinding.cbAgreement.isChecked) {
                    viewModel.onWechatPopClick(view)
                } else {
                    ToastHelper.show(getString(R.string.first_protocol_please))
                }
            }
            // The agreement row toggles the checkbox and repaints the button, whose background
            // depends on it.
            R.id.cb_layout -> {
                SoundPoolManager.getInstanceLazy()
                    .playDefault(R.raw.sound_select_default)
                mDataBinding.cbAgreement.isChecked = !mDataBinding.cbAgreement.isChecked
                updateSubmitButton()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onDestroy() {
        // Stops pending ticks so they cannot update views of a destroyed page, and drops the
        // EventBus registration made in init.
        countdown.cancel()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread; events with login false are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: LoginEvent) {
        if (loginEvent.login) {
            finish()
        }
    }

    override fun quite() {
        finish()
    }

    /**
     * On failure, cancel stops any running timer and onFinish is called by hand to reset the label
     * and counter to the idle state.
     */
    override fun sendCaptchaResult(success: Boolean) {
        if (success) {
            countdown.start()
        } else {
            countdown.cancel()
            countdown.onFinish()
        }
    }

    /**
     * The link is active only when the phone has 11 characters and no countdown is running
     * (countdownSeconds 0 or -1); otherwise it is greyed out and disabled.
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

    override fun initViews() {
        // The model receives this activity as its LoginView, which is how sendCaptchaResult, quite
        // and clickBack are reached.
        setViewModel(LoginMainModel(this))

        uri = intent.getParcelableExtra("uri")
        viewModel.setUri(uri)
    }
}
