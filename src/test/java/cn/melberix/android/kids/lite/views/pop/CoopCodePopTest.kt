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
    fun aTeachersCodeOpensTheCoopIdeWithItsClass() {
        IdeRoutes.openCoopClass(server, 2468, 77L, 9001L)
        val (host, pop) = openPopup()

        pop.type("2468")
        idle(1000)
        idleUntil("the code check") { pop.status == pop.STATUS_SUCCESS }

        idleUntil("the co-op screen") { shadowOf(host).nextStartedActivity?.also { started = it } != null }
        assertEquals(CoopIDEActivity::class.java.name, started!!.component!!.className)
        val info = started!!.getParcelableExtra<CoopCodeInfo>("coop_code_info")!!
        assertEquals(2468, info.coopId)
        assertEquals(77L, info.teacher_id)
        assertEquals(9001L, info.room_id)
    }

    private var started: android.content.Intent? = null

    @Test
    fun aCodeNoTeacherOpenedIsRefusedAndTheChildMayTypeAgain() {
        val (host, pop) = openPopup()

        pop.type("1357")
        idle(1000)
        idleUntil("the code check") { pop.status == pop.STATUS_ERROR }

        assertEquals(View.VISIBLE, pop.findViewById<View>(R.id.tv_error_notice).visibility)
        assertEquals(View.VISIBLE, pop.findViewById<View>(R.id.coop_code_input).visibility)
        assertEquals(0, pop.inputLayout!!.getCode())
        idle(2000)
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
