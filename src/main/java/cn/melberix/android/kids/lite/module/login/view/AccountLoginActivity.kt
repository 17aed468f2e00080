/*
 * Shows the account-and-password login form and hands its input to LoginMainModel, which answers
 * through the LoginView callbacks this activity implements. start packs the optional destination
 * uri as an extra. initViews reads it, gives it to the view model and keeps it, so clickBack can
 * hand it back to LoginMainActivity. The login button acts only while the agreement box is ticked;
 * a tap on the box's row or on the agreement's leading words toggles it. The close button and
 * system back both reopen the phone login page and finish this one, while quite only finishes.
 */
package cn.melberix.android.kids.lite.module.login.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.base.activity.BaseActivity
import cn.melberix.android.kids.lite.databinding.ActivityLoginAccountBinding
import cn.melberix.android.kids.lite.module.login.viewmodel.LoginMainModel
import cn.melberix.android.kids.lite.utils.ToastHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Account (phone or user name) and password login, opened from the login page's account button.
 * The login itself is LoginMainModel.loginByAccount; the optional "uri" extra is where a finished
 * login leads, as on the login page.
 */
class AccountLoginActivity : BaseActivity<ActivityLoginAccountBinding, LoginMainModel>(), LoginView,
    View.OnClickListener {
    companion object {
        fun start(context: Context?, uri: Uri?) {
            val intent = Intent(context, AccountLoginActivity::class.java)
            intent.putExtra("uri", uri)
            context?.startActivity(intent)
        }
    }

    var uri: Uri? = null

    override fun contentViewId(): Int = R.layout.activity_login_account

    override fun createLoadView() = mDataBinding.loading

    override fun initViews() {
        setViewModel(LoginMainModel(this))
        // The extra may be absent; uri then stays null and is passed on as null, both to the view
        // model and to LoginMainActivity on back.
        uri = intent.getParcelableExtra("uri")
        viewModel.setUri(uri)
    }

    override fun initEvents() {
        mDataBinding.loginMainModel = viewModel
    }

    override fun init() {
        mDataBinding.tvLogin.setOnClickListener(this)
        mDataBinding.ivClose.setOnClickListener(this)
        mDataBinding.ivEye.setOnClickListener(this)
        mDataBinding.ftvForgetPassword.setOnClickListener(this)
        mDataBinding.cbLayout.setOnClickListener(this)
        // The password starts masked, which matches the eye's unselected state that the iv_eye
        // branch reads.
        mDataBinding.etPwd.transformationMethod = PasswordTransformationMethod.getInstance()

        mDataBinding.tvAgreement.text = viewModel.buildAgreementText()
        mDataBinding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight keeps a tapped link span from flashing a coloured background.
        mDataBinding.tvAgreement.highlightColor = resources.getColor(android.R.color.transparent)
        // A tap on the agreement's leading words ticks the box, as a tap on its row does.
        viewModel.clickedLiveData.observe(this) {
            mDataBinding.cbAgreement.isChecked = !mDataBinding.cbAgreement.isChecked
        }
    }

    override fun isStatusBarDarkFont(): Boolean = false

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_login -> {
                if (mDataBinding.cbAgreement.isChecked) {
                    SoundPoolManager.getInstanceLazy().playDefault(R.raw.sound_select_default)
                    // The account is trimmed at both ends, but the password is sent as typed, so
                    // spaces in it count.
                    viewModel.loginByAccount(mDataBinding.etAccount.text.toString().trim(),
                        mDataBinding.etPwd.text.toString(), this)
                } else {
                    ToastHelper.show(getString(R.string.first_protocol_please))
                }
            }
            R.id.iv_eye -> {
                // Shows or hides the password; the eye is selected while it shows.
                val shown = !mDataBinding.ivEye.isSelected
                mDataBinding.ivEye.isSelected = shown
                mDataBinding.etPwd.transformationMethod = if (shown) HideReturnsTransformationMethod.getInstance()
                else PasswordTransformationMethod.getInstance()
                // Puts the cursor back at the end of the text after the transformation change; a
                // null text gives position 0.
                mDataBinding.etPwd.setSelection(mDataBinding.etPwd.text?.length ?: 0)
            }
            R.id.ftv_forget_password -> ResetPwdActivity.start(this)
            R.id.cb_layout -> mDataBinding.cbAgreement.isChecked = !mDataBinding.cbAgreement.isChecked
            R.id.iv_close -> clickBack()
        }
        // This runs after every branch, including taps on views the when does not match.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onBackPressed() {
        // Back does not just finish: it goes through clickBack, like the close button.
        clickBack()
    }

    /** Back leads to the phone and code login page this screen was opened from. */
    override fun clickBack() {
        LoginMainActivity.start(this, uri, LoginMainActivity.getAgreed())
        finish()
    }

    override fun getContext(): AccountLoginActivity = this

    override fun quite() {
        // Unlike clickBack, this closes the screen without reopening the login page.
        finish()
    }

    override fun sendCaptchaResult(success: Boolean) {
    }
}
