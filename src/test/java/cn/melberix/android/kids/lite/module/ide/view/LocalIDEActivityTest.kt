package cn.melberix.android.kids.lite.module.ide.view

import android.content.Intent
import android.os.Looper
import android.view.View
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.module.ide.data.WorkIDE
import cn.melberix.android.kids.lite.module.parentcenter.view.ChildrenLockDialog
import android.widget.TextView
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import com.melberix.liu.block.event.NativeEV
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import stubs.server.WorksRoutes
import wendu.dsbridge.OnReturnValue
import wendu.dsbridge.X5DWebView
import java.time.Duration
import cn.melberix.android.kids.lite.AppHttpTestSupport

/**
 * The block-coding IDE on a new free work: LocalIDEActivity loads the IDE page, asks it to
 * open the blank project, and on back saves it, uploads it through the page and records the cloud
 * work on the server and in the local Realm row.
 */
@RunWith(RobolectricTestRunner::class)
class LocalIDEActivityTest {

    private val toPage = mutableListOf<NativeEV>()

    @Subscribe
    fun onNative(ev: NativeEV) {
        toPage.add(ev)
    }

    @Before
    fun setUp() {
        StubServer.start()
        // The privacy agreement given, as SplashActivity does: the account and other services start.
        KidsApplicationLike.initServices()
        EventBus.getDefault().register(this)
    }

    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<LocalIDEActivity>>()

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        // The screens go away as Android would end them, so none hears the next test's events.
        opened.forEach { it.pause().stop().destroy() }
        idle()
    }

    private fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** Waits (up to 5 s) for a request to the server to come back to the main thread. */
    private fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle(20)
        }
    }

    /** The last command sent to the page, as {method, data}. */
    private fun command(name: String): Pair<NativeEV, JSONObject> {
        val ev = toPage.last { JSONObject(it.params).optString("method") == name }
        return ev to JSONObject(ev.params)
    }

    @Suppress("UNCHECKED_CAST")
    private fun NativeEV.pageAnswers(value: Any) = (back as OnReturnValue<Any>).onValue(value)

    /** Opens the IDE on a free work as the works screens do, and lets its page finish loading. */
    private fun openIde(workId: String, isNew: Boolean): LocalIDEActivity {
        val app = RuntimeEnvironment.getApplication()
        val row = WorksRB().apply {
            id = workId
            author = MelbeRixAccountHelper.getUserId()
            create_time = 1L
            update_time = 1L
        }
        RealmDBHelper.getInstance().insertOrUpdate(row)
        val intent = Intent(app, LocalIDEActivity::class.java)
            .putExtra("data", WorkIDE(free_work_id = workId, is_new = isNew))
            .putExtra("works_rb", row)
        val controller = Robolectric.buildActivity(LocalIDEActivity::class.java, intent).setup()
        opened.add(controller)
        val activity = controller.get()
        idle()
        activity.onPageFinished(true)
        idle()
        return activity
    }

    /** The page calls the app through the bridge (window._dsbridge.call). */
    private fun LocalIDEActivity.pageCalls(method: String, data: JSONObject): String {
        val webView = findViewById<android.view.ViewGroup>(R.id.layout_ide).getChildAt(0) as X5DWebView
        val call = X5DWebView::class.java.getDeclaredMethod("call", String::class.java, String::class.java)
        call.isAccessible = true
        return call.invoke(webView, method, JSONObject().put("data", data.toString()).toString()) as String
    }

    private fun <T : View> LocalIDEActivity.popup(type: Class<T>): T? {
        val content = findViewById<android.view.ViewGroup>(android.R.id.content)
        return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance(type).lastOrNull()
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun newFreeWorkOpensTheBlankProjectAndIsUploadedOnBack() {
        val app = RuntimeEnvironment.getApplication()
        // The row OpenCourseViewModel.createWork writes before it opens the IDE.
        val row = WorksRB().apply {
            id = "1001"
            author = MelbeRixAccountHelper.getUserId()
            create_time = 1L
            update_time = 1L
        }
        RealmDBHelper.getInstance().insertOrUpdate(row)
        val intent = Intent(app, LocalIDEActivity::class.java)
            .putExtra("data", WorkIDE(free_work_id = "1001", is_new = true))
            .putExtra("works_rb", row)
        val controller = Robolectric.buildActivity(LocalIDEActivity::class.java, intent).setup()
        opened.add(controller)
        val activity = controller.get()
        idle()

        val webView = activity.findViewById<android.view.ViewGroup>(R.id.layout_ide).getChildAt(0)
        assertEquals("file:///android_asset/webpage/index.html?api_env=production",
            (webView as X5DWebView).url)
        val loadView = activity.findViewById<View>(R.id.loadView)
        assertEquals(View.VISIBLE, loadView.visibility)

        // The page has loaded: the IDE is told its materials and buttons, and to open the blank
        // project of this work.
        activity.onPageFinished(true)
        idle()
        assertEquals("JK", command("set_materials").second.getJSONObject("data").getString("main"))
        val (load, loadRequest) = command("load_local_project")
        assertEquals("1001", loadRequest.getJSONObject("data").getString("id"))
        load.pageAnswers("{\"is_success\":true}")
        idle()
        assertEquals(View.GONE, loadView.visibility)

        // Back saves the project through the page, then uploads it.
        activity.onBackPressed()
        idle()
        command("save_project").first.pageAnswers("{\"is_success\":true}")
        idle()
        val (upload, uploadRequest) = command("upload_project")
        assertEquals(0L, uploadRequest.getJSONObject("data").getLong("work_id"))
        upload.pageAnswers("{\"is_success\":true,\"work_id\":555,\"preview_url\":\"http://127.0.0.1/p.png\"}")

        val server = StubServer.start()
        idleUntil("the free work save") {
            RealmDBHelper.getInstance().findProjectById("1001")?.cloud_work_id == 555L
        }
        val saved = WorksRoutes.freeWorks(server).single { it.get("workId").asLong == 555L }
        assertEquals("http://127.0.0.1/p.png", saved.get("workCover").asString)
        val local = RealmDBHelper.getInstance().findProjectById("1001")
        assertNotNull(local)
        assertEquals("http://127.0.0.1/p.png", local!!.preview_url)

        // Saved and stored, the IDE leaves once the page says whether the hat block was used.
        idle()
        command("is_using_hat_block").first.pageAnswers(false)
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun resettingTheProjectWaitsForTheParentsAnswer() {
        val activity = openIde("2002", isNew = true)
        command("load_local_project").first.pageAnswers("{\"is_success\":true}")
        idle()
        toPage.clear()

        // The IDE's reset box asks for the parent lock first.
        activity.pageCalls("dispatch_event", JSONObject().put("event", "open_native_component")
            .put("data", JSONObject().put("component", "check_box").toString()))
        idle(500)
        val lock = activity.popup(ChildrenLockDialog::class.java)
        assertNotNull("the parent lock is asked", lock)
        val first = lock!!.findViewById<TextView>(R.id.firstFactor).text.toString().toInt()
        val second = lock.findViewById<TextView>(R.id.secondFactor).text.toString().toInt()
        val answer = first * second
        val wrong = if (answer == 9 || answer == 81) answer - 1 else answer + 1
        lock.type(wrong)
        idle(600)
        assertTrue("a wrong answer resets nothing", toPage.isEmpty())

        lock.type(lock.findViewById<TextView>(R.id.firstFactor).text.toString().toInt() *
            lock.findViewById<TextView>(R.id.secondFactor).text.toString().toInt())
        idle(200)
        // Unlocked: the project is saved, then the blank project is loaded again as a reset.
        command("save_project").first.pageAnswers("{\"is_success\":true}")
        idle()
        val (reset, request) = command("load_local_project")
        assertEquals("2002", request.getJSONObject("data").getString("id"))
        reset.pageAnswers("{\"is_success\":true}")
        idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadView).visibility)
    }

    @Test
    fun offlineTheWorkIsKeptLocallyAndNotUploaded() {
        val activity = openIde("3003", isNew = true)
        command("load_local_project").first.pageAnswers("{\"is_success\":true}")
        idle()
        val cm = RuntimeEnvironment.getApplication()
            .getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)

        activity.onBackPressed()
        idle()
        command("save_project").first.pageAnswers("{\"is_success\":true}")
        idle()

        assertTrue("nothing is uploaded offline",
            toPage.none { JSONObject(it.params).optString("method") == "upload_project" })
        val local = RealmDBHelper.getInstance().findProjectById("3003")!!
        assertEquals(0L, local.cloud_work_id)
        assertTrue(local.preview_url.endsWith("/project/3003/preview.jpg"))
        assertTrue(local.update_time > 1L)
    }

    private fun ChildrenLockDialog.type(value: Int) {
        val keys = listOf(R.id.digitKey0, R.id.digitKey1, R.id.digitKey2, R.id.digitKey3, R.id.digitKey4,
            R.id.digitKey5, R.id.digitKey6, R.id.digitKey7, R.id.digitKey8, R.id.digitKey9)
        value.toString().forEach { findViewById<View>(keys[it - '0']).performClick() }
    }
}
