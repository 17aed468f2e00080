package com.melberix.liu.block.bridge

import android.app.Application
import android.util.Log
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.dbbridge.IdeJsBridge
import org.robolectric.RuntimeEnvironment
import cn.melberix.android.kids.lite.dbbridge.ProjectBridge
import cn.melberix.android.kids.lite.module.ide.data.LoadBcmEV
import com.melberix.liu.block.event.NativeEV
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.OnReturnValue

/**
 * The IDE's native side: what the app sends the IDE page (ProjectBridge commands posted as
 * NativeEV for the web view) and what the page asks the app (JsApi file calls, answered through
 * CocosManager inside the app's files folder).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IdeBridgeProtocolTest {

    private val sent = mutableListOf<NativeEV>()
    private val loads = mutableListOf<LoadBcmEV>()
    private lateinit var app: Application

    @Subscribe
    fun onNative(ev: NativeEV) {
        sent.add(ev)
    }

    @Subscribe
    fun onLoad(ev: LoadBcmEV) {
        loads.add(ev)
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // As the Application does at start: the log, then the IDE host's context.
        LogHelper.init("test", File(app.filesDir, "log").path, Log.DEBUG, false)
        CocosManager.setContext(app)
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    /** Calls a JsApi file method the way the page does and returns the JSON answer. */
    private fun pageCalls(api: JsApi, method: String, data: JSONObject): JSONObject {
        var answer: Any? = null
        val request = JSONObject().put("method", method).put("data", data.toString())
        api.webview_call_async(request.toString(), CompletionHandler<Any> { answer = it })
        assertNotNull("no answer to $method", answer)
        return JSONObject(answer.toString())
    }

    @Test
    fun loadingAProjectAsksThePageAndItsReplyComesBackTaggedWithItsSource() {
        ProjectBridge.loadLocalProject("42", "{\"version\":9}", "reset")

        val ev = sent.single()
        assertEquals("native_call_async", ev.method)
        val request = JSONObject(ev.params)
        assertEquals("load_local_project", request.getString("method"))
        assertEquals("42", request.getJSONObject("data").getString("id"))
        assertEquals("{\"version\":9}", request.getJSONObject("data").getString("bcm"))

        // The page answers a failed load; the IDE screen hears it with the source it asked for.
        @Suppress("UNCHECKED_CAST")
        (ev.back as OnReturnValue<Any>).onValue("{\"is_success\":false,\"error_msg\":\"network_error\"}")
        val load = loads.single()
        assertFalse(load.is_success)
        assertEquals("network_error", load.code)
        assertEquals("reset", load.source)
    }

    @Test
    fun thePageWritesAndReadsProjectFilesInsideTheAppFolder() {
        val api = JsApi(null)
        val bcm = "{\"version\":9,\"project\":{}}"
        val write = pageCalls(api, "write_file",
            JSONObject().put("path", "project/7").put("fileName", "project.bcm").put("data", bcm))
        assertTrue(write.getBoolean("is_success"))
        assertEquals(bcm, File(app.filesDir, "project/7/project.bcm").readText())

        val read = pageCalls(api, "read_file", JSONObject().put("path", "project/7/project.bcm"))
        assertTrue(read.getBoolean("is_success"))
        assertEquals(bcm, read.getString("result"))

        // Any other file travels as Base64 both ways.
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4e, 0x47, 0, 1, 2)
        val b64 = android.util.Base64.encodeToString(png, android.util.Base64.DEFAULT)
        assertTrue(pageCalls(api, "write_file",
            JSONObject().put("path", "project/7").put("fileName", "preview.png").put("data", b64))
            .getBoolean("is_success"))
        assertArrayEquals(png, File(app.filesDir, "project/7/preview.png").readBytes())
    }

    @Test
    fun thePageCannotWriteOutsideTheAppFolder() {
        val api = JsApi(null)
        val answer = pageCalls(api, "write_file",
            JSONObject().put("path", "../shared_prefs").put("fileName", "x.bcm").put("data", "{}"))
        assertFalse(answer.getBoolean("is_success"))
        assertFalse(File(app.filesDir.parentFile, "shared_prefs/x.bcm").exists())
    }

    /** A call the bridge can no longer serve (its host already released) is still answered, so the page does not wait. */
    @Test
    fun aCallTheReleasedBridgeCannotServeIsStillAnswered() {
        val answer = pageCalls(JsApi(null), "get_data", JSONObject().put("table_name", "works"))
        assertFalse(answer.getBoolean("success"))
    }

    /** The page hands over its project list: the works are stored and the page hears "true". */
    @Test
    fun theProjectListThePageSendsIsStoredAndAnswered() {
        RealmDBHelper.init(app)
        var answer: Any? = null
        val works = JSONArray().put(JSONObject().put("id", "page-1").put("video_course_title", "Rocket"))
        val request = JSONObject().put("method", "project_list").put("data", works.toString())
        JsApi(IdeJsBridge(null)).webview_call_async(request.toString(), CompletionHandler<Any> { answer = it })
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals("true", answer)
        assertEquals("Rocket", RealmDBHelper.getInstance().realm().where(WorksRB::class.java).equalTo("id", "page-1").findFirst()!!.video_course_title)
    }
}
