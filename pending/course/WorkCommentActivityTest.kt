package cn.melberix.android.kids.lite.module.course.view

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.CourseDetailRoutes
import stubs.server.StartRoutes

/** Job 32: the teacher's comment on a work, and reopening the work in the IDE. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class WorkCommentActivityTest {
    private val s = CourseTestSupport

    private fun open(fromMathCourse: Boolean): WorkCommentActivity {
        StartRoutes.buy(s.server, s.login())
        s.addLesson(32, 3201, 32001)
        CourseDetailRoutes.review(s.server, 32001, "PASS", "Nice loop!", "Teacher Li",
            "http://127.0.0.1:18080/cdn/works/3200101.bcm")
        val detail = s.fetchDetail(3201, 32001)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WorkCommentActivity.start(host, detail.work, detail.course, 32, "NORMAL", fromMathCourse)
        return Robolectric.buildActivity(WorkCommentActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
    }

    @Test
    fun reviewedWorkShowsTheCommentAndReopensInTheIde() {
        val page = open(false)
        assertEquals("Nice loop!", page.findViewById<TextView>(R.id.ftv_desc).text.toString())
        assertEquals("Teacher Li点评", page.findViewById<TextView>(R.id.ftv_teacher).text.toString())

        s.tap(page.findViewById(R.id.ftv_action))
        val ide = s.awaitStarted(page)
        assertEquals("work", ide.getStringExtra("tab"))
        val data = ide.getParcelableExtra<CourseIDE>("data")!!
        assertEquals(3200101L, data.course_work_id)
        assertEquals(32001L, data.course_id)
    }

    @Test
    fun fromAMathCourseTheActionOpensNoIde() {
        val page = open(true)
        s.tap(page.findViewById(R.id.ftv_action))
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun pageWithoutItsWorkCloses() {
        val page = Robolectric.buildActivity(WorkCommentActivity::class.java,
            Intent(Intent.ACTION_VIEW).putExtra("packageId", 32L)).setup().get()
        assertTrue(page.isFinishing)
    }
}
