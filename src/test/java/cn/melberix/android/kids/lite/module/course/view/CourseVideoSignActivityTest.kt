/*
 * Tests CourseVideoSignActivity, reached from a lesson's video sign link and also started directly
 * with a detail that has no video work. The first test moves the stub server through stages:
 * review state "UNREVIEW", then a registered sign video, then a teacher check. After each stage it
 * taps the same upload button, so successive taps give a toast, then the waiting-for-teacher
 * layout, then the comment result. The second test checks that startFromCourseDetail refuses to
 * start anything.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.app.Activity
import android.view.View
import android.widget.TextView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.course.CourseTestSupport
import cn.melberix.android.kids.lite.module.course.model.CodeLink
import cn.melberix.android.kids.lite.module.login.LoginTestSupport.latestToastText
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
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/** The lesson's video sign link opens the sign page, which follows the sign video from upload to the teacher's check. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class CourseVideoSignActivityTest {
    private val s = CourseTestSupport

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun signVideoGoesFromUploadToTheTeachersComment() {
        s.setUp()
        StartRoutes.buy(s.server, s.login())
        s.addLesson(31, 3101, 31001)
        // Registered before the lesson opens, so the teacher name given here is the one the
        // waiting layout later shows.
        CourseDetailRoutes.review(s.server, 31001, "UNREVIEW", "", "Teacher Wang", "")
        val lesson = s.openLesson(3101, 31001, 31)
        s.tapLink(lesson, CodeLink.TYPE.VIDEO_SIGN)
        val sign = Robolectric.buildActivity(CourseVideoSignActivity::class.java, s.awaitStarted(lesson)).setup().get()
        // Polls because the page's state comes from the stub server asynchronously; a visible
        // sv_video marks the upload state.
        s.waitFor("the upload page is shown") { sign.findViewById<View>(R.id.sv_video).visibility == View.VISIBLE }

        // The recording guide opens over the page and its close button removes it.
        s.tap(sign.findViewById(R.id.ftv_record_video))
        val guide = sign.findViewById<View>(R.id.dialog_layout)
        s.tap(guide.findViewById(R.id.iv_close))
        // After the close tap the guide's layout is gone from the activity, so a fresh lookup
        // returns null.
        assertNull(sign.findViewById<View>(R.id.dialog_layout))

        // Checked before anything was uploaded: the page says so and stays.
        s.tap(sign.findViewById(R.id.ftv_upload))
        // With no sign video on the server yet, the upload button only shows this toast, and the
        // page keeps its upload state, as the next assertion checks.
        s.waitFor("the page told nothing was uploaded") { latestToastText() == sign.getString(R.string.toast_not_uploaded) }
        assertEquals(View.VISIBLE, sign.findViewById<View>(R.id.sv_video).visibility)

        // Only once the server holds the video does the same button lead to the waiting layout.
        CourseDetailRoutes.uploadSignVideo(s.server, 31001, "http://127.0.0.1:18080/cdn/sign/31001.mp4")
        s.tap(sign.findViewById(R.id.ftv_upload))
        s.waitFor("the video waits for the teacher") { sign.findViewById<View>(R.id.commentingLayout).visibility == View.VISIBLE }
        assertEquals("Teacher Wang", sign.findViewById<TextView>(R.id.ftv_teacher).text.toString())

        // Adds the teacher's comment on the server; the third tap on the same button then shows
        // commentResultLayout with that text.
        CourseDetailRoutes.checkSignVideos(s.server, 31001, "Clear voice, well done")
        s.tap(sign.findViewById(R.id.ftv_upload))
        s.waitFor("the teacher's comment is shown") { sign.findViewById<View>(R.id.commentResultLayout).visibility == View.VISIBLE }
        assertEquals("Clear voice, well done", sign.findViewById<TextView>(R.id.comment).text.toString())
    }

    @Test
    fun detailWithoutVideoWorkOpensNothing() {
        s.setUp()
        StartRoutes.buy(s.server, s.login())
        s.addLesson(35, 3501, 35001)
        // The detail is fetched normally, and only videoWork is cleared to null, so the refusal
        // below comes from that field alone.
        val detail = s.fetchDetail(3501, 35001).apply { videoWork = null }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CourseVideoSignActivity.startFromCourseDetail(host, detail)
        // Nothing is started from the host; the only outcome is the fixed toast text checked next.
        assertNull(shadowOf(host).nextStartedActivity)
        assertEquals("数据异常", latestToastText())
    }
}
