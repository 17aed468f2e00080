package cn.melberix.android.kids.lite.module.course.view

import android.app.Activity
import android.view.View
import android.widget.TextView
import cn.melberix.android.kids.lite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.CourseDetailRoutes
import stubs.server.StartRoutes

/** Job 31: the video sign page follows the sign video from upload to the teacher's check. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class CourseVideoSignActivityTest {
    private val s = CourseTestSupport

    @Test
    fun signVideoGoesFromUploadToTheTeachersComment() {
        StartRoutes.buy(s.server, s.login())
        s.addLesson(31, 3101, 31001)
        CourseDetailRoutes.review(s.server, 31001, "UNREVIEW", "", "Teacher Wang", "")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CourseVideoSignActivity.startFromCourseDetail(host, s.fetchDetail(3101, 31001))
        val sign = Robolectric.buildActivity(CourseVideoSignActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        s.await { sign.findViewById<View>(R.id.sv_video).visibility == View.VISIBLE }

        CourseDetailRoutes.uploadSignVideo(s.server, 31001, "http://127.0.0.1:18080/cdn/sign/31001.mp4")
        s.tap(sign.findViewById(R.id.ftv_upload))
        s.await { sign.findViewById<View>(R.id.commentingLayout).visibility == View.VISIBLE }
        assertEquals("Teacher Wang", sign.findViewById<TextView>(R.id.ftv_teacher).text.toString())

        CourseDetailRoutes.checkSignVideos(s.server, 31001, "Clear voice, well done")
        s.tap(sign.findViewById(R.id.ftv_upload))
        s.await { sign.findViewById<View>(R.id.commentResultLayout).visibility == View.VISIBLE }
        assertEquals("Clear voice, well done", sign.findViewById<TextView>(R.id.comment).text.toString())
    }

    @Test
    fun detailWithoutVideoWorkOpensNothing() {
        StartRoutes.buy(s.server, s.login())
        s.addLesson(35, 3501, 35001)
        val detail = s.fetchDetail(3501, 35001).apply { videoWork = null }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CourseVideoSignActivity.startFromCourseDetail(host, detail)
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
