package cn.melberix.android.kids.lite.module.login

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.accountManager.view.AccountManagerActivity
import cn.melberix.android.kids.lite.module.login.LoginTestSupport.latestToastText
import cn.melberix.android.kids.lite.module.login.LoginTestSupport.waitFor
import cn.melberix.android.kids.lite.module.login.view.AccountLoginActivity
import cn.melberix.android.kids.lite.module.login.view.BindWeChatByCodeActivity
import cn.melberix.android.kids.lite.module.login.view.LoginMainActivity
import cn.melberix.android.kids.lite.module.login.view.ResetPwdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/** Account and password login (AccountLoginActivity, LoginMainModel.loginByAccount). */
@RunWith(RobolectricTestRunner::class)
class AccountLoginActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = LoginTestSupport.setUp(app)

    private fun open(): AccountLoginActivity =
        Robolectric.buildActivity(AccountLoginActivity::class.java, Intent(app, AccountLoginActivity::class.java)).setup().get()

    private fun AccountLoginActivity.login(account: String, password: String) {
        findViewById<EditText>(R.id.et_account).setText(account)
        findViewById<EditText>(R.id.et_pwd).setText(password)
        findViewById<View>(R.id.cb_layout).performClick()
        findViewById<View>(R.id.tv_login).performClick()
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun theStoredPasswordLogsInAndOffersWeChatBinding() {
        val activity = open()
        activity.login(LoginTestSupport.SEED_PHONE, LoginTestSupport.SEED_PASSWORD)
        waitFor("the login finished") { activity.isFinishing }
        assertTrue(MelbeRixAccount.isLogin())
        assertEquals(LoginTestSupport.SEED_PHONE, MelbeRixAccount.getPhoneNumber())
        assertEquals(BindWeChatByCodeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWrongPasswordIsToldAndLogsNobodyIn() {
        val activity = open()
        activity.login(LoginTestSupport.SEED_PHONE, "Wrong2024pass")
        waitFor("the refusal was told") { latestToastText() == app.getString(R.string.login_error_AC32) }
        assertFalse(MelbeRixAccount.isLogin())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aWeakPasswordLogsInAndOffersToResetIt() {
        val activity = open()
        activity.login("weakparent", "12345678")
        val reset = { activity.window.decorView.findViewById<View>(R.id.btn_dialog_common_one) }
        waitFor("the weak password dialog shows") { reset()?.isShown == true }
        assertTrue(MelbeRixAccount.isLogin())
        reset()!!.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AccountManagerActivity::class.java.name, next.component!!.className)
        assertEquals(AccountManagerActivity.RESET_PWD, next.getStringExtra(AccountManagerActivity.TARGET))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anEmptyPasswordSendsNothing() {
        val activity = open()
        activity.login(LoginTestSupport.SEED_PHONE, "")
        assertEquals(app.getString(R.string.login_prompt), latestToastText())
        assertFalse(MelbeRixAccount.isLogin())
    }

    @Test
    fun forgottenPasswordOpensThePasswordReset() {
        val activity = open()
        activity.findViewById<View>(R.id.ftv_forget_password).performClick()
        assertEquals(ResetPwdActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun backReturnsToTheCodeLoginPage() {
        val activity = open()
        activity.onBackPressed()
        assertEquals(LoginMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
