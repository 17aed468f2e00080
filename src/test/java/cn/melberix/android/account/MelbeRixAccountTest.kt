/*
 * Each test starts StubServer and builds the SDK in the @Before, then drives one account flow
 * through `call`, which blocks the test until a success or failure listener answers. Success is
 * judged by a null failure code, and the SDK's own state (isLogin, cached user info, phone number,
 * token) is checked alongside the answer. SMS codes are never received; they are read back from
 * what AccountRoutes recorded for the phone. After each test the thread waits for the HTTP clients
 * to drain.
 */
package cn.melberix.android.account

import android.app.Application
import android.os.Looper
import cn.melberix.android.account.bean.AccountLoginResultVO
import cn.melberix.android.account.bean.ProtocolInfo
import cn.melberix.android.account.bean.ProtocolsListResult
import cn.melberix.android.account.bean.ResetPasswordVO
import cn.melberix.android.account.bean.SilentLoginResultVO
import cn.melberix.android.account.bean.TicketCheckoutVO
import cn.melberix.android.account.bean.TicketResult
import cn.melberix.android.account.bean.UpdateInformationVO
import cn.melberix.android.account.bean.UserInfoVO
import cn.melberix.android.account.listener.NetFailResultListener
import cn.melberix.android.account.listener.NetSuccessResultListener
import cn.melberix.android.account.util.PlatformConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.AccountRoutes
import stubs.server.StubServer
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * The account SDK as the app drives it (utils.AccountHelper), against the account server
 * stand-in on 127.0.0.1 (the base_url setting).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MelbeRixAccountTest {
    /**
     * The Robolectric application, used both for SDK setup and for every SDK call that takes a
     * context.
     */
    private val context: Application = RuntimeEnvironment.getApplication()

    /** What a request answered: its result, or the failure code. */
    private class Outcome<T> {
        // The fields are volatile because a listener may set them on a thread other than the
        // polling one; done is written after value or code, so a reader that sees done true also
        // sees the result.
        @Volatile var value: T? = null
        @Volatile var code: String? = null
        @Volatile var done = false
    }

    /**
     * Starts the request with listeners that fill one Outcome, then polls for up to 10 s. The test
     * fails if neither listener ran, so every caller gets a finished outcome whose code is null on
     * success.
     */
    private fun <T> call(start: (NetSuccessResultListener<T>, NetFailResultListener) -> Unit): Outcome<T> {
        val outcome = Outcome<T>()
        start(NetSuccessResultListener { outcome.value = it; outcome.done = true },
            NetFailResultListener { code, _ -> outcome.code = code; outcome.done = true })
        val deadline = System.currentTimeMillis() + 10_000
        while (!outcome.done && System.currentTimeMillis() < deadline) {
            // Runs whatever is queued on the main looper, since callbacks posted there run under
            // Robolectric only when the looper is idled. The 5 ms sleep gives the network threads
            // time between passes.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue("the request got no answer", outcome.done)
        return outcome
    }

    @Before
    fun initAccountSdk() {
        // The server must be listening before the SDK is configured and any request goes out.
        StubServer.start()
        // As AccountHelper.initAccountSdk sets the SDK up.
        PlatformConfig.setContext(context)
        MelbeRixAccount.Builder::class.java.newInstance()
            .init(context, PID)
            .setDebug(false)
            .setChannel("test")
            .setWeChatAppKey("YOUR_WECHAT_APP_ID")
            .setEnv(0)
            .createOnekeyLoginBuilder()
            .setProtocolMap(linkedMapOf("用户隐私协议" to "https://platform.example/protocols/rocket-service.html"))
            .setAppType(MelbeRixAccount.AppType.APP_ROCKET)
            .setShanyanAppId("YOUR_SHANYAN_APP_ID")
            .buildOnekeyLoginBuilder()
            .build()
    }

    /**
     * Asks for a login code and requires that the request did not fail. It then returns the code
     * the route recorded for this phone; the `!!` fails the test if none was recorded.
     */
    private fun sendSilentLoginCode(phone: String): String {
        val sent = call<String> { ok, fail -> MelbeRixAccount.getSilentLoginCapcha(context, phone, ok, fail) }
        assertNull(sent.code)
        return AccountRoutes.lastSmsCode(phone)!!
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun passwordLoginWithTheStoredPasswordLogsIn() {
        val login = call<AccountLoginResultVO> { ok, fail ->
            MelbeRixAccount.loginByAccount(context, "13800000001", "Melberix2024", ok, fail)
        }
        assertNull(login.code)
        // The stored password is not flagged as weak in the answer's auth part.
        assertFalse(login.value!!.auth.isIs_weak_password)
        assertTrue(MelbeRixAccount.isLogin())
        assertEquals("Parent", MelbeRixAccount.getCachedUserInfo()!!.nickname)
        assertEquals("13800000001", MelbeRixAccount.getPhoneNumber())
    }

    @Test
    fun passwordLoginWithAWrongPasswordIsRefused() {
        val login = call<AccountLoginResultVO> { ok, fail ->
            MelbeRixAccount.loginByAccount(context, "13800000001", "Melberix2025", ok, fail)
        }
        // A wrong password yields AC3_2, and no session is started.
        assertEquals("AC3_2", login.code)
        assertFalse(MelbeRixAccount.isLogin())
    }

    @Test
    fun passwordLoginOfAnUnknownAccountIsRefused() {
        val login = call<AccountLoginResultVO> { ok, fail ->
            MelbeRixAccount.loginByAccount(context, "13899999999", "Melberix2024", ok, fail)
        }
        // An unknown account yields a different code (AC3_3) from a wrong password, and nothing is
        // cached.
        assertEquals("AC3_3", login.code)
        assertNull(MelbeRixAccount.getCachedUserInfo())
    }

    @Test
    fun smsLoginWithTheSentCodeMakesAndLogsInTheAccount() {
        // Each SMS test uses its own number, so the code read back and the account made belong to
        // that test only.
        val phone = "13700000001"
        val code = sendSilentLoginCode(phone)
        val login = call<SilentLoginResultVO> { ok, fail ->
            MelbeRixAccount.silentLogin(phone, code, listOf("-1", "-1", "-1"), ok, fail)
        }
        assertNull(login.code)
        // A number with no account gets one made on its first SMS login, and the answer marks it
        // as a first login.
        assertTrue(login.value!!.isIs_first_login)
        assertTrue(MelbeRixAccount.isLogin())
        assertEquals(phone, MelbeRixAccount.getPhoneNumber())
    }

    @Test
    fun smsLoginWithAWrongCodeIsRefused() {
        val phone = "13700000002"
        val code = sendSilentLoginCode(phone)
        // Picks a six-digit code sure to differ from the sent one: if "000000" was sent it uses
        // "000001", otherwise, e.g. for "482913", it uses "000000".
        val wrong = if (code == "000000") "000001" else "000000"
        val login = call<SilentLoginResultVO> { ok, fail -> MelbeRixAccount.silentLogin(phone, wrong, listOf(), ok, fail) }
        assertEquals("AC3_13", login.code)
        assertFalse(MelbeRixAccount.isLogin())
    }

    @Test
    fun smsLoginWithAnExpiredCodeIsRefused() {
        val phone = "13700000003"
        val code = sendSilentLoginCode(phone)
        // Moves the route's clock 6 min (360 000 ms) ahead, past the code's validity, so the same
        // code now fails with the wrong-code error AC3_13.
        AccountRoutes.advanceClock(6 * 60 * 1000L)
        val login = call<SilentLoginResultVO> { ok, fail -> MelbeRixAccount.silentLogin(phone, code, listOf(), ok, fail) }
        assertEquals("AC3_13", login.code)
        assertFalse(MelbeRixAccount.isLogin())
    }

    @Test
    fun protocolsAreListedAndSignedByTheLoggedInUser() {
        val list = call<ProtocolsListResult> { ok, fail -> MelbeRixAccount.getProtocolList(PID, ok, fail) }
        // The list comes in server order, service terms before privacy.
        assertEquals(listOf("userserviceProtocol", "privacyProtocol"), list.value!!.protocolList.map { it.protocolCode })

        val phone = "13700000004"
        val code = sendSilentLoginCode(phone)
        // The default protocol ids ("-1") sign nothing, so all protocols are left to sign.
        call<SilentLoginResultVO> { ok, fail -> MelbeRixAccount.silentLogin(phone, code, listOf("-1", "-1", "-1"), ok, fail) }
        val unsigned = call<List<ProtocolInfo>> { ok, fail -> MelbeRixAccount.requestNoSignProtocols(ok, fail) }
        assertEquals(3, unsigned.value!!.size)

        // Signing every id from the unsigned list answers with all three, and a second query then
        // finds none left.
        val signed = call<List<ProtocolInfo>> { ok, fail ->
            MelbeRixAccount.signProtocols(unsigned.value!!.map { it.id }, ok, fail)
        }
        assertEquals(3, signed.value!!.size)
        val left = call<List<ProtocolInfo>> { ok, fail -> MelbeRixAccount.requestNoSignProtocols(ok, fail) }
        assertTrue(left.value!!.isEmpty())
    }

    @Test
    fun aResetPasswordReplacesTheOldOne() {
        val phone = "13700000005"
        // The account is first made by SMS login, so the reset acts on an existing password
        // account.
        call<SilentLoginResultVO> { ok, fail -> MelbeRixAccount.silentLogin(phone, sendSilentLoginCode(phone), listOf(), ok, fail) }
        val sent = call<String> { ok, fail -> MelbeRixAccount.getResetPasswordCaptcha(context, phone, ok, fail) }
        assertNull(sent.code)
        // As AccountHelper does it: the code is exchanged for a ticket, and the ticket resets.
        val ticket = call<TicketResult> { ok, fail ->
            MelbeRixAccount.checkoutResetTicket(ok, fail, TicketCheckoutVO().apply {
                phone_number = phone
                // Read after the reset request, so it is the reset code rather than the earlier
                // login code.
                captcha = AccountRoutes.lastSmsCode(phone)
            })
        }
        val reset = call<String> { ok, fail ->
            MelbeRixAccount.resetPassword(ok, fail, ResetPasswordVO().apply {
                this.ticket = ticket.value!!.ticket
                password = "Kids2024new"
                confirm_password = "Kids2024new"
            })
        }
        assertNull(reset.code)
        // The new password now logs in.
        val login = call<AccountLoginResultVO> { ok, fail -> MelbeRixAccount.loginByAccount(context, phone, "Kids2024new", ok, fail) }
        assertNull(login.code)
        // A ticket resets once.
        val again = call<String> { ok, fail ->
            MelbeRixAccount.resetPassword(ok, fail, ResetPasswordVO().apply {
                this.ticket = ticket.value!!.ticket
                password = "Kids2024other"
                confirm_password = "Kids2024other"
            })
        }
        // Reusing the spent ticket is refused with AC3_27.
        assertEquals("AC3_27", again.code)
    }

    @Test
    fun aProfileChangeIsWhatTheCacheThenHolds() {
        val phone = "13700000006"
        call<SilentLoginResultVO> { ok, fail -> MelbeRixAccount.silentLogin(phone, sendSilentLoginCode(phone), listOf(), ok, fail) }
        val changed = call<UserInfoVO> { ok, fail ->
            MelbeRixAccount.changeAccountInfo(UpdateInformationVO().nickname("Dino").sex(1), ok, fail)
        }
        assertNull(changed.code)
        // The cache reflects the change with no new login or profile fetch.
        assertEquals("Dino", MelbeRixAccount.getCachedUserInfo()!!.nickname)
        assertEquals(1, MelbeRixAccount.getCachedUserInfo()!!.sex)
    }

    @Test
    fun logoutEndsTheSessionAndClearsTheCachedAccount() {
        // Logs in by account name rather than phone. No code is asserted; the token being set
        // shows the login succeeded.
        call<AccountLoginResultVO> { ok, fail -> MelbeRixAccount.loginByAccount(context, "kidparent", "Melberix2024", ok, fail) }
        assertNotNull(MelbeRixAccount.getAccountToken())
        // Only success or failure matters here, so the result type is Any.
        val logout = call<Any> { ok, fail -> MelbeRixAccount.logout(ok, fail) }
        assertNull(logout.code)
        assertFalse(MelbeRixAccount.isLogin())
        assertNull(MelbeRixAccount.getCachedUserInfo())
    }

    private companion object {
        /**
         * The platform id passed both to SDK init and to the protocol list query.
         */
        const val PID = "YOUR_PLATFORM_PID"
    }
}
