package cn.melberix.android.kids.lite.module.login

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.login.LoginTestSupport.latestToastText
import cn.melberix.android.kids.lite.module.login.LoginTestSupport.settle
import cn.melberix.android.kids.lite.module.login.LoginTestSupport.waitFor
import cn.melberix.android.kids.lite.module.login.view.AccountLoginActivity
import cn.melberix.android.kids.lite.module.login.view.BindWeChatByCodeActivity
import cn.melberix.android.kids.lite.module.login.view.LoginMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.AccountRoutes
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/** The login page (LoginMainActivity and LoginMainModel): SMS code login, WeChat, the way to password login. */
@RunWith(RobolectricTestRunner::class)
class LoginMainActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = LoginTestSupport.setUp(app)

    private fun open(): LoginMainActivity =
        Robolectric.buildActivity(LoginMainActivity::class.java, Intent(app, LoginMainActivity::class.java)).setup().get()

    private fun LoginMainActivity.click(id: Int) = findViewById<View>(id).performClick()

    private fun LoginMainActivity.sendCode(phone: String): String {
        findViewById<EditText>(R.id.et_account).setText(phone)
        click(R.id.tv_captcha)
        waitFor("the code was sent") { latestToastText() == app.getString(R.string.send_captcha_success) }
        return AccountRoutes.lastSmsCode(phone)!!
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun smsCodeLogsInAndOffersWeChatBinding() {
        val activity = open()
        val phone = LoginTestSupport.freshPhone()
        activity.findViewById<EditText>(R.id.et_pwd).setText(activity.sendCode(phone))
        activity.click(R.id.cb_layout)
        activity.click(R.id.tv_login)
        waitFor("the login finished") { activity.isFinishing }
        assertTrue(MelbeRixAccount.isLogin())
        assertEquals(phone, MelbeRixAccount.getPhoneNumber())
        // WeChat is not installed here, so binding it is offered by QR code.
        assertEquals(BindWeChatByCodeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSuccessfulLoginShowsNoErrorToast() {
        val activity = open()
        activity.findViewById<EditText>(R.id.et_pwd).setText(activity.sendCode(LoginTestSupport.freshPhone()))
        activity.click(R.id.cb_layout)
        activity.click(R.id.tv_login)
        waitFor("the login finished") { activity.isFinishing }
        assertNotEquals(app.getString(R.string.version_information_error), latestToastText())
    }

    @Test
    fun aWrongCodeLogsNobodyInAndSaysSo() {
        val activity = open()
        val code = activity.sendCode(LoginTestSupport.freshPhone())
        activity.findViewById<EditText>(R.id.et_pwd).setText(if (code == "000000") "000001" else "000000")
        activity.click(R.id.cb_layout)
        activity.click(R.id.tv_login)
        waitFor("the refusal was told") { latestToastText() == app.getString(R.string.login_error_AC313) }
        assertFalse(MelbeRixAccount.isLogin())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun withoutTheAgreementTickedNothingIsSent() {
        val activity = open()
        val phone = LoginTestSupport.freshPhone()
        activity.findViewById<EditText>(R.id.et_pwd).setText(activity.sendCode(phone))
        activity.click(R.id.tv_login)
        settle()
        assertEquals(app.getString(R.string.first_protocol_please), latestToastText())
        assertFalse(MelbeRixAccount.isLogin())
    }

    @Test
    fun anInvalidPhoneGetsNoCode() {
        val activity = open()
        val phone = "12345678901"
        activity.findViewById<EditText>(R.id.et_account).setText(phone)
        activity.click(R.id.tv_captcha)
        settle()
        assertNull(AccountRoutes.lastSmsCode(phone))
        assertEquals(app.getString(R.string.hint_valid_phone), latestToastText())
    }

    @Test
    fun weChatLoginWithoutWeChatInstalledSaysSo() {
        val activity = open()
        activity.click(R.id.cb_layout)
        activity.click(R.id.iv_we_chat)
        waitFor("the failure was told") { latestToastText() == app.getString(R.string.login_error_800034) }
        assertFalse(MelbeRixAccount.isLogin())
    }

    @Test
    fun weChatQrLoginOpensTheQrCodePopup() {
        val activity = open()
        activity.click(R.id.cb_layout)
        activity.click(R.id.iv_scan)
        settle()
        val qr = activity.window.decorView.findViewById<ImageView>(R.id.iv_wechat_qrcode_image)
        assertNotNull(qr)
        assertTrue(qr.isShown)
    }

    @Test
    fun theAccountButtonLeadsToPasswordLogin() {
        val activity = open()
        activity.click(R.id.iv_account)
        assertEquals(AccountLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
