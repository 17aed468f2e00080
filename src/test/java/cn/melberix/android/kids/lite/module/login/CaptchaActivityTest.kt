package cn.melberix.android.kids.lite.module.login

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.login.LoginTestSupport.latestToastText
import cn.melberix.android.kids.lite.module.login.LoginTestSupport.waitFor
import cn.melberix.android.kids.lite.module.login.view.CaptchaActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.AccountRoutes
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/** The code login page the bind-phone dialogs lead to (CaptchaActivity). */
@RunWith(RobolectricTestRunner::class)
class CaptchaActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = LoginTestSupport.setUp(app)

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun theCodeSentToThePhoneLogsIn() {
        val activity = Robolectric.buildActivity(CaptchaActivity::class.java, Intent(app, CaptchaActivity::class.java)).setup().get()
        val phone = LoginTestSupport.freshPhone()
        // This page keeps the phone number in code_input and the code in phone_input.
        activity.findViewById<EditText>(R.id.code_input).setText(phone)
        activity.findViewById<View>(R.id.submit_button).performClick()
        waitFor("the code was sent") { latestToastText() == app.getString(R.string.send_captcha_success) }
        activity.findViewById<EditText>(R.id.phone_input).setText(AccountRoutes.lastSmsCode(phone))
        activity.findViewById<View>(R.id.next_button).performClick()
        waitFor("the login finished") { activity.isFinishing }
        assertEquals(phone, MelbeRixAccount.getPhoneNumber())
    }
}
