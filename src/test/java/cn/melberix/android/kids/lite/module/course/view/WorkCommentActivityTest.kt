/*
 * Tests WorkCommentActivity, reached in three ways. setUp gives every test a bought lesson
 * 32/3201/32001 whose work the stub server marks "PASS", with a comment, a teacher and a .bcm work
 * file. The first test opens the page from the lesson's work link, reads the comment and teacher
 * line, and taps the action to reach the IDE with tab "work" and the work and course ids. The
 * second starts the page directly with a final true and expects the action to start nothing. The
 * third passes only packageId, so the page toasts param_error and finishes.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.course.CourseTestSupport
import cn.melberix.android.kids.lite.module.course.model.CodeLink
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE
import cn.melberix.android.kids.lite.module.login.LoginTestSupport.latestToastText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.CourseDetailRoutes
import stubs.server.StartRoutes
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/** The teacher's comment on a work (the lesson's work link once reviewed), and reopening the work in the IDE. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class WorkCommentActivityTest {
    private val s = CourseTestSupport

    @Before
    fun setUp() {
        s.setUp()
        StartRoutes.buy(s.server, s.login())
        s.addLesson(32, 3201, 32001)
        // Registered before any test opens the lesson or fetches its detail, so every test sees
        // the work as reviewed.
        CourseDetailRoutes.review(s.server, 32001, "PASS", "Nice loop!", "Teacher Li",
            "http://127.0.0.1:18080/cdn/works/3200101.bcm")
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun reviewedWorkShowsTheCommentAndReopensInTheIde() {
        val lesson = s.openLesson(3201, 32001, 32)
        s.tapLink(lesson, CodeLink.TYPE.WORK)
        val page = Robolectric.buildActivity(WorkCommentActivity::class.java, s.awaitStarted(lesson)).setup().get()
        assertEquals("Nice loop!", page.findViewById<TextView>(R.id.ftv_desc).text.toString())
        // The teacher line is the review's teacher name followed by a fixed suffix.
        assertEquals("Teacher Li点评", page.findViewById<TextView>(R.id.ftv_teacher).text.toString())

        s.tap(page.findViewById(R.id.ftv_action))
        val ide = s.awaitStarted(page)
        assertEquals("work", ide.getStringExtra("tab"))
        val data = ide.getParcelableExtra<CourseIDE>("data")!!
        // 3200101 is the number in the reviewed work's file name given in setUp, and course_id is
        // the lesson's id.
        assertEquals(3200101L, data.course_work_id)
        assertEquals(32001L, data.course_id)
    }

    @Test
    fun fromAMathCourseTheActionOpensNoIde() {
        val detail = s.fetchDetail(3201, 32001)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Arguments are the fetched work and course, package 32, "NORMAL" and true; the test's
        // name reads that final true as a math-course start, and with it the action button starts
        // nothing.
        WorkCommentActivity.start(host, detail.work, detail.course, 32, "NORMAL", true)
        val page = Robolectric.buildActivity(WorkCommentActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        s.tap(page.findViewById(R.id.ftv_action))
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun pageWithoutItsWorkSaysSoAndCloses() {
        val page = Robolectric.buildActivity(WorkCommentActivity::class.java,
            Intent(Intent.ACTION_VIEW).putExtra("packageId", 32L)).setup().get()
        assertTrue(page.isFinishing)
        assertEquals(page.getString(R.string.param_error), latestToastText())
    }
}
