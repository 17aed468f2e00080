/*
 * Drives AccountManagerActivity and its fragments against the test server: each test logs in or
 * creates an account through LoginTestSupport, opens the activity on a target screen, and waits
 * for the expected fragment to be on top before it types and taps. Results are checked both on the
 * server, through AccountRoutes, LoginRoutes or a fresh MelbeRixAccount call, and on screen, by
 * collecting the text of every TextView in the window. Replies arrive on other threads, so the
 * tests poll with waitFor instead of asserting straight away. Setup runs before each test, and an
 * @After hook lets outstanding HTTP calls finish.
 */
package cn.melberix.android.kids.lite.module.accountManager

import android.app.Application
import android.net.ConnectivityManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.AuthResultVO
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.callback.IResultCallback
import cn.melberix.android.kids.lite.module.accountManager.view.AccountManagerActivity
import cn.melberix.android.kids.lite.module.accountManager.view.AccountManagerFragment
import cn.melberix.android.kids.lite.module.accountManager.view.BindNewPhoneNumFragment
import cn.melberix.android.kids.lite.module.accountManager.view.BindPhoneNumFragment
import cn.melberix.android.kids.lite.module.accountManager.view.EditDeliveryAddressFragment
import cn.melberix.android.kids.lite.module.accountManager.view.ModifyPasswordFragment
import cn.melberix.android.kids.lite.module.accountManager.view.ResetPwdFragment
import cn.melberix.android.kids.lite.module.accountManager.view.SettingAccountFragment
import cn.melberix.android.kids.lite.module.accountManager.view.SettingPwdFragment
import cn.melberix.android.kids.lite.module.accountManager.viewmodel.AccountManagerVM
import cn.melberix.android.kids.lite.module.login.LoginTestSupport
import cn.melberix.android.kids.lite.module.login.LoginTestSupport.waitFor
import cn.melberix.android.kids.lite.views.FontTextInputLayout
import cn.melberix.android.kids.lite.views.FontTextInputLayout2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.AccountRoutes
import stubs.server.LoginRoutes
import stubs.server.StubServer
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After
import android.widget.NumberPicker
import com.google.gson.JsonParser

/** The account screens (AccountManagerActivity and its fragments) against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountManagerActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = LoginTestSupport.setUp(app)

    /**
     * TARGET picks the screen the activity opens on; setup takes it through create, start and
     * resume.
     */
    private fun open(target: String): AccountManagerActivity {
        val controller = Robolectric.buildActivity(AccountManagerActivity::class.java,
            android.content.Intent(app, AccountManagerActivity::class.java).putExtra(AccountManagerActivity.TARGET, target))
        return controller.setup().get()
    }

    /**
     * The last fragment in the manager's list is treated as the screen on top.
     */
    private fun AccountManagerActivity.top(): Fragment = supportFragmentManager.fragments.last()

    private inline fun <reified F : Fragment> AccountManagerActivity.waitForTop(): View {
        // Polls until the top fragment has the wanted type and its view exists, because the
        // transaction and the view creation happen after the tap has returned.
        waitFor("${F::class.java.simpleName} is on top") { supportFragmentManager.fragments.lastOrNull() is F && top().view != null }
        return top().requireView()
    }

    /**
     * Collects TextView text in tree order; EditText is a TextView, so typed input is included as
     * well.
     */
    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun AccountManagerActivity.shows(text: String) = texts(window.decorView).contains(text)

    /**
     * The custom input layouts keep their EditText in etContent, so the text goes there; any other
     * kind of view is left unchanged.
     */
    private fun View.input(id: Int, text: String) {
        when (val v = findViewById<View>(id)) {
            is FontTextInputLayout -> v.etContent.setText(text)
            is FontTextInputLayout2 -> v.etContent.setText(text)
            is EditText -> v.setText(text)
        }
    }

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    /** The overview as the account screen shows it once its data has loaded. */
    private fun openOverview(): AccountManagerActivity {
        val activity = open(AccountManagerActivity.ACCOUNT_MANGE)
        activity.waitForTop<AccountManagerFragment>()
        // Ready means the load_view spinner is no longer visible and the username label has been
        // drawn.
        waitFor("the account loaded") { activity.top().requireView().findViewById<View>(R.id.load_view).visibility != View.VISIBLE && activity.shows(app.getString(R.string.account_username)) }
        LoginTestSupport.settle()
        return activity
    }

    private fun privacy(): AuthResultVO {
        var result: AuthResultVO? = null
        // Reads the account's current privacy info from the server; the error callback throws with
        // its code.
        MelbeRixAccount.getPrivacyInfo({ result = it }, { code, _ -> throw AssertionError(code) })
        waitFor("the account answered") { result != null }
        return result!!
    }

    private fun accountWithPassword(password: String): Pair<String, String> {
        LoginTestSupport.newAccountBySms()
        // The last eight digits of nanoTime make a user name that differs from one test to the
        // next.
        val name = "kid" + System.nanoTime().toString().takeLast(8)
        // done counts completed calls; each wait checks for its own count, so the password is only
        // set after the name has been.
        var done = 0
        MelbeRixAccount.changeUserName(name, { done++ }, { code, _ -> throw AssertionError(code) })
        waitFor("the name was set") { done == 1 }
        MelbeRixAccount.setDefaultPassword(password, password, { done++ }, { code, _ -> throw AssertionError(code) })
        waitFor("the password was set") { done == 2 }
        return name to password
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun theOverviewShowsTheAccount() {
        LoginTestSupport.loginWithPassword(LoginTestSupport.SEED_PHONE, LoginTestSupport.SEED_PASSWORD)
        val activity = openOverview()
        // The seeded account's user name; the phone and the authenticated status are checked on
        // the same overview.
        waitFor("the user name shows") { activity.shows("kidparent") }
        assertTrue(activity.shows(LoginTestSupport.SEED_PHONE))
        assertTrue(activity.shows(app.getString(R.string.account_status_authenticated)))
    }

    @Test
    fun aNewPhoneNumberIsBoundWithTheCodeSentToIt() {
        val oldPhone = LoginTestSupport.newAccountBySms()
        val newPhone = LoginTestSupport.freshPhone()
        val activity = openOverview()
        activity.top().requireView().click(R.id.view_bg_bind_phone)
        val page = activity.waitForTop<BindNewPhoneNumFragment>()
        // The form takes the current number as well as the new one, and the code is sent to the
        // new number.
        page.input(R.id.et_old_phone, oldPhone)
        page.input(R.id.et_new_phone, newPhone)
        page.click(R.id.tv_send_code)
        // lastSmsCode returns the code the server sent to that number, so the test can type it as
        // a user would.
        waitFor("the code was sent to the new number") { AccountRoutes.lastSmsCode(newPhone) != null }
        page.input(R.id.et_verification_code, AccountRoutes.lastSmsCode(newPhone)!!)
        page.click(R.id.tv_complete)
        waitFor("the account page is back") { activity.top() is AccountManagerFragment }
        // Checked on the server first, then on the refreshed overview.
        assertEquals(newPhone, privacy().phone_number)
        waitFor("the overview shows the new number") { activity.shows(newPhone) }
    }

    @Test
    fun anAccountWithNoPhoneTapsThePhoneRowToBindOne() {
        LoginTestSupport.loginWithPassword("nophoneparent", LoginTestSupport.SEED_PASSWORD)
        val activity = openOverview()
        val row = activity.top().requireView().findViewById<View>(R.id.view_bg_bind_phone)
        // getLocationInWindow gives the row's top-left corner in window coordinates, and the tap
        // below is aimed at the row's centre.
        val at = IntArray(2).also { row.getLocationInWindow(it) }
        // A real tap, sent to the window: it reaches whichever view lies on top at the row's centre.
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + row.width / 2f, at[1] + row.height / 2f, 0))
        }
        activity.waitForTop<BindPhoneNumFragment>()
    }

    @Test
    fun offlineTheCodeButtonSendsNothingAndCanBeTappedAgain() {
        LoginTestSupport.loginWithPassword("nophoneparent", LoginTestSupport.SEED_PASSWORD)
        // BINDING_PHONE opens the bind screen directly, without going through the overview.
        val page = open(AccountManagerActivity.BINDING_PHONE).waitForTop<BindPhoneNumFragment>()
        val phone = LoginTestSupport.freshPhone()
        page.input(R.id.et_phone_num, phone)
        // A null active network makes the app see the device as offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        page.click(R.id.tv_send_code)
        LoginTestSupport.settle()
        // No code was sent to the number, and the button stays enabled for another try.
        assertNull(AccountRoutes.lastSmsCode(phone))
        assertTrue(page.findViewById<View>(R.id.tv_send_code).isEnabled)
    }

    @Test
    fun aNewAccountSetsItsUserNameThenItsFirstPassword() {
        LoginTestSupport.newAccountBySms()
        val activity = openOverview()
        // With no user name set yet, the account row leads to a one-button dialog instead of the
        // password screen.
        activity.top().requireView().click(R.id.view_account_row)
        // No user name yet: the screen asks to set one first.
        waitFor("the dialog shows") { activity.window.decorView.findViewById<View>(R.id.btn_dialog_common_one)?.isShown == true }
        activity.window.decorView.findViewById<View>(R.id.btn_dialog_common_one).performClick()
        val namePage = activity.waitForTop<SettingAccountFragment>()
        val name = "kid" + System.nanoTime().toString().takeLast(8)
        namePage.input(R.id.et_account, name)
        namePage.click(R.id.tv_setting_pwd)
        val passwordPage = activity.waitForTop<SettingPwdFragment>()
        passwordPage.input(R.id.et_pwd, "Kids2024first")
        passwordPage.click(R.id.tv_save)
        // isHas_password turns true once the server has stored the password.
        waitFor("the password was set") { privacy().isHas_password }
        assertEquals(name, privacy().username)
        // Logging in with the new name and password shows that both were saved.
        LoginTestSupport.loginWithPassword(name, "Kids2024first")
    }

    @Test
    fun thePasswordIsChangedWithTheOldOne() {
        // The account already has a name and a password, so the account row opens the
        // change-password screen and not the set-name dialog.
        val (name, password) = accountWithPassword("Kids2024old")
        val activity = openOverview()
        activity.top().requireView().click(R.id.view_account_row)
        val page = activity.waitForTop<ModifyPasswordFragment>()
        page.input(R.id.et_old_pwd, password)
        page.input(R.id.et_new_pwd, "Kids2024new")
        page.input(R.id.et_confirm_pwd, "Kids2024new")
        page.click(R.id.tv_save)
        // Success is only shown by the toast, so the wait compares its text with the resource
        // string.
        waitFor("the change was told") { LoginTestSupport.latestToastText() == app.getString(R.string.modify_password_success) }
        LoginTestSupport.loginWithPassword(name, "Kids2024new")
    }

    @Test
    fun aWrongOldPasswordChangesNothing() {
        val (name, password) = accountWithPassword("Kids2024keep")
        val activity = openOverview()
        activity.top().requireView().click(R.id.view_account_row)
        val page = activity.waitForTop<ModifyPasswordFragment>()
        page.input(R.id.et_old_pwd, "Kids2024nope")
        page.input(R.id.et_new_pwd, "Kids2024new")
        page.input(R.id.et_confirm_pwd, "Kids2024new")
        page.click(R.id.tv_save)
        waitFor("the refusal was told") { LoginTestSupport.latestToastText() == app.getString(R.string.password_error) }
        // The old password still logs in, which shows the failed change left it as it was.
        LoginTestSupport.loginWithPassword(name, password)
    }

    @Test
    fun aForgottenOldPasswordIsReplacedWithAnSmsCode() {
        val (name, _) = accountWithPassword("Kids2024lost")
        // The reset form asks for the account's bound phone, which is read from the server.
        val phone = privacy().phone_number
        val activity = openOverview()
        activity.top().requireView().click(R.id.view_account_row)
        activity.waitForTop<ModifyPasswordFragment>().click(R.id.tv_forget_pwd)
        val page = activity.waitForTop<ResetPwdFragment>()
        page.input(R.id.et_phone_num, phone)
        page.click(R.id.tv_send_code)
        waitFor("the code was sent") { LoginTestSupport.latestToastText() == app.getString(R.string.code_tip) }
        page.input(R.id.et_verification_code, AccountRoutes.lastSmsCode(phone)!!)
        page.input(R.id.tv_new_pwd, "Kids2024found")
        page.click(R.id.tv_reset)
        // The new password ends the session: the account screen closes, logged out.
        waitFor("the screen closed") { activity.isFinishing }
        assertFalse(MelbeRixAccount.isLogin())
        // The password set through the SMS reset is accepted at the next login.
        LoginTestSupport.loginWithPassword(name, "Kids2024found")
    }

    @Test
    fun anAccountWithNoAddressShowsNone() {
        LoginTestSupport.newAccountBySms()
        val activity = openOverview()
        // A missing address must not show the literal text null anywhere, neither on the overview
        // nor on the edit screen.
        assertFalse(texts(activity.window.decorView).any { it.contains("null") })
        activity.top().requireView().click(R.id.ll_address)
        val page = activity.waitForTop<EditDeliveryAddressFragment>()
        LoginTestSupport.settle()
        assertFalse(texts(page).any { it.contains("null") })
    }

    @Test
    fun theDeliveryAddressIsSavedWithThePickedArea() {
        LoginTestSupport.loginWithPassword(LoginTestSupport.SEED_PHONE, LoginTestSupport.SEED_PASSWORD)
        val activity = openOverview()
        activity.top().requireView().click(R.id.ll_address)
        val page = activity.waitForTop<EditDeliveryAddressFragment>()
        page.input(R.id.et_delivery_owner, "Li Lei")
        page.input(R.id.et_delivery_phone, "13900000009")
        page.input(R.id.et_detail_address, "1 Garden Road")
        // The area row opens the province / city / district picker.
        page.click(R.id.ll_select_area)
        // The area picker is a separate Dialog, so it is reached through ShadowDialog and not
        // through the page.
        waitFor("the picker shows") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Confirming without turning any wheel takes the entries each wheel showed when it opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_complete).performClick()
        waitFor("the area shows") { texts(page).any { it.startsWith("北京市") } }
        page.click(R.id.btn_save)
        // The account id is looked up from the session token to find the saved record on the
        // server.
        val id = AccountRoutes.accountOf(MelbeRixAccount.getAccountToken())!!
        waitFor("the address was saved") { LoginRoutes.deliveryInfoOf(StubServer.start(), id) != null }
        val saved = LoginRoutes.deliveryInfoOf(StubServer.start(), id)!!
        assertEquals("Li Lei", saved.get("parentName").asString)
        // The server's area record holds the district by name.
        assertEquals("东城区", saved.getAsJsonObject("area").get("districtName").asString)
        // The overview joins province, city, district and street with no separators.
        waitFor("the overview shows the address") { activity.shows("北京市北京市东城区1 Garden Road") }
    }

    @Test
    fun loadingTheAccountReportsSuccessToItsCaller() {
        LoginTestSupport.loginWithPassword(LoginTestSupport.SEED_PHONE, LoginTestSupport.SEED_PASSWORD)
        var loaded: Any? = null
        // Calls the view model directly, with no screen; the success callback stores the loaded
        // value and failure throws an AssertionError.
        AccountManagerVM().loadUserInfo(callback = object : IResultCallback<Any> {
            override fun success(t: Any?) { loaded = t }
            override fun failure() = throw AssertionError("the load failed")
        })
        waitFor("the load reported success") { loaded != null }
    }

    @Test
    fun aProvinceWithNoCityListLeavesTheOthersPickable() = pickAProvinceWhileOneHasNoCities(2, "广东省广州市")

    @Test
    fun aProvinceWithNoCityListCanBePickedItself() = pickAProvinceWhileOneHasNoCities(1, "天津市")

    private fun pickAProvinceWhileOneHasNoCities(wheel: Int, shown: String) {
        // The server lists a province with no cities (sorted between Beijing and Guangdong).
        val provinces = StubServer.start().seed.getAsJsonArray("provinces")
        // A province with an id and a name but no list of cities.
        val empty = JsonParser.parseString("{\"id\":\"120000\",\"name\":\"天津市\"}")
        provinces.add(empty)
        try {
            LoginTestSupport.loginWithPassword(LoginTestSupport.SEED_PHONE, LoginTestSupport.SEED_PASSWORD)
            val activity = openOverview()
            activity.top().requireView().click(R.id.ll_address)
            val page = activity.waitForTop<EditDeliveryAddressFragment>()
            page.click(R.id.ll_select_area)
            waitFor("the picker shows") { ShadowDialog.getLatestDialog()?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog()
            // The user turns the province wheel (Tianjin second, Guangdong third).
            val wheels = mutableListOf<NumberPicker>()
            fun collect(v: View) { if (v is NumberPicker) wheels += v else if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) } }
            collect(dialog.window!!.decorView)
            // setValueInternal with notify set to true is how a scroll ends, so the listeners that
            // refill the city and district wheels run; plain setValue does not notify them.
            NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
                .apply { isAccessible = true }.invoke(wheels[0], wheel, true)
            dialog.findViewById<View>(R.id.tv_complete).performClick()
            // For the province with no cities, only its own name is shown; for the province after
            // it, province and city are shown together.
            waitFor("the area shows") { texts(page).any { it.startsWith(shown) } }
        } finally {
            provinces.remove(empty)
        }
    }
}
