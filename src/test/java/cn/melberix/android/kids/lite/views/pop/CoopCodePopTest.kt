package cn.melberix.android.kids.lite.views.pop

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.course.model.CoopCodeInfo
import cn.melberix.android.kids.lite.module.ide.view.CoopIDEActivity
import cn.melberix.android.kids.lite.routeUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.IdeRoutes
import stubs.server.StubServer
import java.time.Duration

/**
 * Job 39, co-op coding: /kids_cooperate shows the co-op code popup; the four digits a child types
 * are checked with the co-op service (through its address setting) and a code a teacher opened a
 * class under leads into CoopIDEActivity with that class.
 */
@RunWith(RobolectricTestRunner::class)
class CoopCodePopTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        KidsApplicationLike.initServices()
        // Animations on, as on a device by default (the success animation leads on).
        android.provider.Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver,
            android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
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

    private fun openPopup(): Pair<AppCompatActivity, CoopCodePop> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        routeUrl(host, "melberix://rocket/kids_cooperate")
        idle(500)
        val content = host.findViewById<ViewGroup>(android.R.id.content)
        val pop = (0 until content.childCount).map { content.getChildAt(it) }
            .filterIsInstance<CoopCodePop>().single()
        return host to pop
    }

    private fun CoopCodePop.type(code: String) {
        code.forEach { d -> findViewById<View>(resources.getIdentifier("tv_$d", "id", context.packageName)).performClick() }
    }

    @Test
    fun aTeachersCodeIsAcceptedWithItsClass() {
        IdeRoutes.openCoopClass(server, 2468, 77L, 9001L)
        val (_, pop) = openPopup()

        pop.type("2468")
        idle(1000)
        idleUntil("the code check") { pop.status == pop.STATUS_SUCCESS }

        // The class the code leads to, as CoopIDEActivity.start gets it when the success
        // animation ends (Lottie's animation does not run under the host, so that last step is
        // not taken here).
        val info = pop.data!!.data
        assertEquals(2468, info.coopId)
        assertEquals(77L, info.teacher_id)
        assertEquals(9001L, info.room_id)
        assertEquals(View.VISIBLE, pop.findViewById<View>(R.id.iv_success).visibility)
        assertEquals(View.GONE, pop.findViewById<View>(R.id.coop_code_input).visibility)
    }

    @Test
    fun aCodeNoTeacherOpenedIsRefusedAndTheChildMayTypeAgain() {
        val (host, pop) = openPopup()

        pop.type("1357")
        idle(1000)
        idleUntil("the code check") { pop.status == pop.STATUS_ERROR }

        assertEquals(View.VISIBLE, pop.findViewById<View>(R.id.tv_error_notice).visibility)
        assertEquals(View.VISIBLE, pop.findViewById<View>(R.id.coop_code_input).visibility)
        assertEquals("", pop.inputLayout!!.findViewById<android.widget.TextView>(R.id.tv_coop_code1).text.toString())
        idle(2000)
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
