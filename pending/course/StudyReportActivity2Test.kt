package cn.melberix.android.kids.lite.module.course.view

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.webkit.WebView
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.ide.data.CompleteBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.MathRoutes
import stubs.server.StartRoutes

/** Job 33: the study report of a finished lesson, and its page's bridge (StudyReportJS). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class StudyReportActivity2Test {
    private val s = CourseTestSupport

    private fun courseActivity(courseId: Long, termId: Long): CourseActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val params = CourseDetailParams().apply {
            termsId = termId.toString()
            this.courseId = courseId.toString()
            coursePackageId = 33
            jumpType = "NORMAL_JUMP"
        }
        CourseActivity.startActivity(host, params, s.fetchDetail(termId, courseId))
        s.holdFrames()
        return Robolectric.buildActivity(CourseActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun finishedLessonOpensItsReportWhosePageCopiesTheLink() {
        StartRoutes.buy(s.server, s.login())
        s.addLesson(33, 3301, 33001)
        HttpManager.getInstance().getService(MainApi::class.java).completeStudy(CompleteBean(3301, 33001)).blockingFirst()
        val course = courseActivity(33001, 3301)
        val before = MathRoutes.state(s.server).reportClicks.size

        s.tap(course.mDataBinding.ivStudyReport)
        val started = s.awaitStarted(course)
        assertEquals(StudyReportActivity2::class.java.name, started.component?.className)
        assertEquals("http://127.0.0.1:18080/report/33001.html", started.getStringExtra("url"))
        s.await { MathRoutes.state(s.server).reportClicks.size > before }
        assertEquals("33001", MathRoutes.state(s.server).reportClicks.last().get("courseId").asString)

        val report = Robolectric.buildActivity(StudyReportActivity2::class.java, started).setup().get()
        val page = s.find(report.window.decorView, WebView::class.java)!!
        val bridge = shadowOf(page).getJavascriptInterface("_dsbridge")
        bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(bridge, "copy_link", "{\"data\":{\"url\":\"http://127.0.0.1:18080/report/33001.html?share=1\"}}")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("http://127.0.0.1:18080/report/33001.html?share=1", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any { it.action == "ShareReportEvent" })
    }

    @Test
    fun reportOfAnUnfinishedLessonStaysShut() {
        StartRoutes.buy(s.server, s.login())
        s.addLesson(34, 3401, 34001)
        val course = courseActivity(34001, 3401)
        s.tap(course.mDataBinding.ivStudyReport)
        assertNull(shadowOf(course).nextStartedActivity)
    }
}
