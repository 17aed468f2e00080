/*
 * Drives the MengXin page under Robolectric: it opens the page by route or builds its fragment
 * directly, reaches the page's native bridge object, and checks Bluetooth enabling, back-key
 * handling and course-work submission against a stub server. setUp initialises the account SDK and
 * grants Bluetooth permissions before each test, and awaitHttpCalls waits for the app's HTTP calls
 * after each. Page-to-native calls are imitated by invoking the web view's private call method
 * reflectively. Answers come back through CompletionHandler callbacks, so the tests idle or poll
 * the main looper before reading them.
 */
package cn.melberix.android.kids.lite.module.mengxin.ui

import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.permission.PermissionGroups
import cn.melberix.android.kids.lite.module.mengxin.model.MengXinWorksBean
import cn.melberix.android.kids.lite.routeUri
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.RobotRoutes
import stubs.server.StubServer
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.X5DWebView
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * The MengXin programming page (/mengxin → WebViewActivity → MengXinFragment) and the
 * native side its page calls through DSBridge.
 */
@RunWith(RobolectricTestRunner::class)
class MengXinTest {

    private lateinit var app: Application
    private lateinit var adapter: BluetoothAdapter

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // As the application does once privacy is agreed: the account SDK signs every request.
        MelbeRixAccountHelper.initAccountSdk(app)
        // Kept as a field so the Bluetooth test can switch the adapter on and off through its
        // shadow.
        adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(app).grantPermissions(*PermissionGroups.bluetoothPermissions())
    }

    /**
     * Runs the tasks posted to the main looper, so dialogs, results and bridge callbacks posted
     * there become visible to the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** What dsbridge.js does: a call into the page's native side, by name, with JSON arguments. */
    private fun pageCall(web: X5DWebView, method: String, args: String): String {
        // The bridge's call(method, args) is not public, so it is looked up with getDeclaredMethod
        // and opened with isAccessible; its return value is read as a String.
        val call = X5DWebView::class.java.getDeclaredMethod("call", String::class.java, String::class.java)
        call.isAccessible = true
        return call.invoke(web, method, args) as String
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun thePageTurnsBluetoothOnAndBackClosesIt() {
        // The adapter starts off so that checkBluetooth has to prompt the user.
        shadowOf(adapter).setEnabled(false)
        // The user's route: melberix://rocket/mengxin opens the MengXin page.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        routeUri(host, Uri.parse("melberix://rocket/mengxin"))
        // nextStartedActivity is the intent that routeUri launched from the host, so building
        // WebViewActivity with it reproduces the routed launch.
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fl_content_layout) as MengXinFragment
        val web = fragment.requireView().findViewById<X5DWebView>(R.id.web_mengxin)
        // The bridge object is registered: opened stand-alone there is no course work.
        assertEquals("", JsonParser.parseString(pageCall(web, "getWorksInfo", "{\"data\":null}"))
            .asJsonObject.get("data").asString)

        // The page asks for Bluetooth; it is off, so the user is asked to turn it on.
        var answer: Boolean? = null
        // The answer stays null until the enable request's result is delivered, which the
        // assertions below check.
        MengXinFragment.MengXinInterface(fragment).checkBluetooth(null, CompletionHandler { answer = it })
        idle()
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals(app.getString(R.string.mengxin_bluetooth_message), shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Tapping the positive button starts an activity for result. Its intent is reused below to
        // deliver that result.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        assertEquals(null, answer)
        // The adapter is turned on before RESULT_OK arrives, so the answer delivered is true.
        shadowOf(adapter).setEnabled(true)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        idle()
        assertEquals(true, answer)

        // Back: the page is asked whether it handles it; it does not, so the page closes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idle()
        // The page side is first initialised, then answers call id 1 with data false and complete
        // true. That answer means the page did not handle back, so the activity finishes.
        pageCall(web, "_dsb.dsinit", "{}")
        pageCall(web, "_dsb.returnValue", "{\"data\":{\"id\":1,\"data\":false,\"complete\":true}}")
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aCourseWorkIsSubmittedToTheServer() {
        // The stub server receives the submission, and its stored records are inspected
        // afterwards.
        val server = StubServer.start()
        val works = MengXinWorksBean(course_id = "301", term_id = "12", step_id = "5", course_name = "萌芯",
            work_id = "77", link_id = "9", reviewState = "", user_id = "1001")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The fragment is built directly with the works bean and FROM_COURSE rather than through a
        // route.
        val fragment = MengXinFragment.newInstance(works, MengXinFragment.FROM_COURSE)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        var answer: String? = null
        MengXinFragment.MengXinInterface(fragment).submitWorks(null, CompletionHandler { answer = it })
        // The submission answers over HTTP, so the loop polls for up to 5 seconds, sleeping 20 ms
        // and idling the looper each round. If no answer arrives, the assertion below fails.
        val deadline = System.currentTimeMillis() + 5000
        while (answer == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
        assertTrue(JsonParser.parseString(answer).asJsonObject.get("is_success").asBoolean)
        // The last stored record should carry the bean's values, for example course_id "301" and
        // work_id "77".
        val saved = RobotRoutes.records(server).last()
        assertEquals("301", saved["course_id"])
        assertEquals("77", saved["work_id"])
    }

    @Test
    fun withoutACourseWorkNothingIsSubmitted() {
        val server = StubServer.start()
        // The count is taken first, so the final check proves that no new record was added,
        // whatever records already existed.
        val before = RobotRoutes.records(server).size
        // Built without an intent, so the fragment holds no course work.
        val activity = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fl_content_layout) as MengXinFragment
        var answer: String? = null
        MengXinFragment.MengXinInterface(fragment).submitWorks(null, CompletionHandler { answer = it })
        // One idle is enough here, because no HTTP call is expected and the answer is is_success
        // false.
        idle()
        assertEquals(false, JsonParser.parseString(answer).asJsonObject.get("is_success").asBoolean)
        assertEquals(before, RobotRoutes.records(server).size)
    }
}
