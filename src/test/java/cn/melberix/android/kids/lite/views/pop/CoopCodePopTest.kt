package cn.melberix.android.kids.lite.views.pop

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.course.model.CoopCodeInfo
import cn.melberix.android.kids.lite.module.ide.data.CoopCommandEV
import cn.melberix.android.kids.lite.module.ide.view.CoopIDEActivity
import cn.melberix.android.kids.lite.routeUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.greenrobot.eventbus.EventBus
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.Shadows.shadowOf
import stubs.server.IdeRoutes
import stubs.server.StubServer
import java.time.Duration
import cn.melberix.android.kids.lite.AppHttpTestSupport

/**
 * Co-op coding: /kids_cooperate shows the co-op code popup; the four digits a child types
 * are checked with the co-op service (through its address setting) and a code a teacher opened a
 * class under leads, once the success animation has played, into CoopIDEActivity with that class,
 * which logs into the class's room and then asks for the screen recording the teacher watches;
 * in the room the page's custom commands get the room's answer.
 * The host marks windows visible (robolectric.areWindowsMarkedVisible) while the popup shows: a
 * window the host leaves invisible never makes the animation's drawable visible, and Lottie holds
 * the play until it is.
 */
@RunWith(RobolectricTestRunner::class)
class CoopCodePopTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        KidsApplicationLike.initServices()
        System.setProperty(WINDOWS_VISIBLE, "true")
    }

    @After
    fun tearDown() {
        System.clearProperty(WINDOWS_VISIBLE)
    }

    private fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    private fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle(20)
        }
    }

    private fun openPopup(): Pair<ActivityController<AppCompatActivity>, CoopCodePop> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val host = controller.get()
        routeUrl(host, "melberix://rocket/kids_cooperate")
        idle(500)
        val content = host.findViewById<ViewGroup>(android.R.id.content)
        val pop = (0 until content.childCount).map { content.getChildAt(it) }
            .filterIsInstance<CoopCodePop>().single()
        return controller to pop
    }

    private fun CoopCodePop.type(code: String) {
        code.forEach { d -> findViewById<View>(resources.getIdentifier("tv_$d", "id", context.packageName)).performClick() }
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun aTeachersCodeOpensTheCoopIdeWhichLogsIntoTheClassRoom() {
        IdeRoutes.openCoopClass(server, 2468, 77L, 9001L)
        val (host, pop) = openPopup()

        pop.type("2468")
        idle(1000)
        idleUntil("the code check") { pop.status == pop.STATUS_SUCCESS }
        assertEquals(View.VISIBLE, pop.findViewById<View>(R.id.iv_success).visibility)

        // The success animation ends and opens the co-op IDE with the teacher's class.
        var started: android.content.Intent? = null
        idleUntil("the co-op IDE is opened") {
            started = shadowOf(host.get()).nextStartedActivity
            started != null
        }
        assertEquals(CoopIDEActivity::class.java.name, started!!.component?.className)
        val info = started!!.getParcelableExtra<CoopCodeInfo>("coop_code_info")!!
        assertEquals(2468, info.coopId)
        assertEquals(77L, info.teacher_id)
        assertEquals(9001L, info.room_id)

        // The IDE covers the popup's screen; it logs into the class's room, and once in, asks for
        // the screen recording, whose consent the system then asks for.
        System.clearProperty(WINDOWS_VISIBLE)
        host.pause().stop()
        val ide = Robolectric.buildActivity(CoopIDEActivity::class.java, started).setup().get()
        idleUntil("the room login") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(ide.getString(R.string.permission_v2_screen_record_title), shadowOf(ask).title.toString())

        // In the room, the page's custom command is sent and the page gets the room's answer (0: sent).
        val answers = mutableListOf<Any>()
        EventBus.getDefault().post(CoopCommandEV("{}", wendu.dsbridge.CompletionHandler { answers.add(it) }))
        idle()
        assertEquals(listOf<Any>(0), answers)
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val consent = shadowOf(ide).nextStartedActivityForResult.intent
        val projection = ide.getSystemService(android.media.projection.MediaProjectionManager::class.java)
        assertTrue(consent.filterEquals(projection.createScreenCaptureIntent()))
    }

    @Test
    fun aCodeNoTeacherOpenedIsRefusedAndTheChildMayTypeAgain() {
        val (host, pop) = openPopup()

        pop.type("1357")
        idle(1000)
        idleUntil("the code check") { pop.status == pop.STATUS_ERROR }

        val notice = pop.findViewById<android.widget.TextView>(R.id.tv_error_notice)
        assertEquals(View.VISIBLE, notice.visibility)
        assertEquals(pop.context.getString(R.string.check_fail_notice), notice.text.toString())
        assertEquals(View.VISIBLE, pop.findViewById<View>(R.id.coop_code_input).visibility)
        assertEquals("", pop.inputLayout!!.findViewById<android.widget.TextView>(R.id.tv_coop_code1).text.toString())
        idle(2000)
        assertNull(shadowOf(host.get()).nextStartedActivity)
    }

    private companion object {
        const val WINDOWS_VISIBLE = "robolectric.areWindowsMarkedVisible"
    }
}
