package cn.melberix.android.kids.lite.module.math.view

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.CourseOverall
import cn.melberix.android.kids.lite.module.course.model.Link
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.server.MathRoutes
import stubs.server.StubServer
import java.time.Duration

/**
 * PENDING (not compiled): the first step shows, but the cover between steps stays in its countdown after
 * the first video ends, so step s2 is never shown within the wait; to be finished.
 *
 *
 * The steps of a math link (job 25): the screen shows the link's first step; each finished step
 * moves on behind the cover; after the last one the link record is saved on the server, the next
 * link's unlock state is asked for and an unlocked next link opens on its own steps screen.
 */
@RunWith(RobolectricTestRunner::class)
class MathStepsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // The host has no video decoder: every video is given a 3-second length and starts rendering 10 ms in.
        ShadowMediaPlayer.setMediaInfoProvider {
            ShadowMediaPlayer.MediaInfo(3000, 0).apply { scheduleInfoAtOffset(10, 3, 0) }
        }
        server = StubServer.start()
        // As the application does once the privacy terms are accepted: the account SDK (device headers of the requests).
        MelbeRixAccountHelper.initAccountSdk(RuntimeEnvironment.getApplication())
    }

    @After
    fun resetMedia() {
        ShadowMediaPlayer.resetStaticState()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        assertTrue(what, condition())
    }

    /** A copy of the stand-in's built-in course (its own course id, so other tests' records do not count), as the app reads it. */
    private fun course(paid: Boolean): Pair<CourseDetailParams, CourseOverall> {
        val id = (600000 + System.nanoTime() % 100000).toString()
        val state = MathRoutes.state(server)
        val copy = state.courses[MathRoutes.COURSE_ID]!!.overall.deepCopy()
        state.courses[id] = MathRoutes.Course(copy, !paid)
        copy.getAsJsonArray("linkList")[0].asJsonObject.addProperty("isUnlock", true)
        val params = CourseDetailParams().apply {
            courseId = id
            termsId = MathRoutes.TERM_ID
            coursePackageId = MathRoutes.PACKAGE_ID
        }
        return params to Gson().fromJson(copy, CourseOverall::class.java)
    }

    private fun openFirstLink(params: CourseDetailParams, overall: CourseOverall): MathStepsActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val first = overall.linkList[0]
        MathStepsActivity.start(host, params, overall.courseName ?: "", first, ArrayList(overall.linkList),
            overall.mathlandVersion, overall.mathGameVersion, false, false)
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(MathStepsActivity::class.java, intent).setup().get()
    }

    private fun shownStep(screen: MathStepsActivity): MathStepFragment<*, *> =
        screen.supportFragmentManager.fragments.filterIsInstance<MathStepFragment<*, *>>().single { it.isVisible }

    /** The link's video steps play to their end one after the other (each video finishes its step). */
    private fun playAllSteps(screen: MathStepsActivity, stepIds: List<String>) {
        for (id in stepIds) {
            waitFor("step $id is shown") { shownStep(screen).currentStep?.id == id }
        }
    }

    @Test
    fun stepsOfALinkThenTheNextLinkOpens() {
        val (params, overall) = course(paid = false)
        val screen = openFirstLink(params, overall)

        val first = shownStep(screen)
        assertTrue(first is VideoTechStepFragment)
        assertEquals("s1", first.currentStep?.id)

        playAllSteps(screen, listOf("s1", "s2"))
        waitFor("the steps screen closed") { screen.isFinishing }

        val records = MathRoutes.state(server).stepRecords.filter { it.get("courseId")?.asString == params.courseId }
        assertTrue("the link record was saved", records.isNotEmpty())
        assertTrue("the first link is complete on the server", MathRoutes.link(server, params.courseId, "101")!!.get("isComplete").asBoolean)
        val checks = MathRoutes.state(server).unlockChecks.filter { it.get("courseId")?.asString == params.courseId }
        assertEquals("102", checks.last().get("linkId").asString)

        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MathStepsActivity::class.java.name, next.component?.className)
        assertEquals("102", (next.getParcelableExtra<Link>("KEY_LINK"))?.id)
    }

    /** A paid course not bought: the next link stays locked, so no next steps screen opens. */
    @Test
    fun lockedNextLinkDoesNotOpen() {
        val (params, overall) = course(paid = true)
        val screen = openFirstLink(params, overall)

        playAllSteps(screen, listOf("s1", "s2"))
        waitFor("the steps screen closed") { screen.isFinishing }

        assertTrue(MathRoutes.state(server).unlockChecks.any { it.get("courseId")?.asString == params.courseId })
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
