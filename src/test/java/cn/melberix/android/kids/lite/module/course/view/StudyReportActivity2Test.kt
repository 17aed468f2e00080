/*
 * Checks the lesson page's study report button for a finished and an unfinished lesson. The first
 * test marks lesson 33001 complete through the app's own MainApi client before opening the lesson.
 * It then taps the report button and checks the started intent's url and the click recorded by the
 * stub server. Inside the built report activity it calls the WebView's _dsbridge interface with
 * copy_link and checks the clipboard and the ShareReportEvent broadcast. The second test skips
 * completion, so the tap starts nothing and shows the report_lock toast.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.content.ClipboardManager
import android.content.Context
import android.webkit.WebView
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.course.CourseTestSupport
import cn.melberix.android.kids.lite.module.login.LoginTestSupport.latestToastText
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
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/** The study report of a finished lesson (the lesson page's report button), and its page's bridge (StudyReportJS). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class StudyReportActivity2Test {
    private val s = CourseTestSupport

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun finishedLessonOpensItsReportWhosePageCopiesTheLink() {
        s.setUp()
        StartRoutes.buy(s.server, s.login())
        s.addLesson(33, 3301, 33001)
        // blockingFirst waits for the completion call before the lesson opens, so the page loads
        // with the lesson already finished.
        HttpManager.getInstance().getService(MainApi::class.java).completeStudy(CompleteBean(3301, 33001)).blockingFirst()
        val course = s.openLesson(3301, 33001, 33)
        // The count is taken before the tap, so the wait below looks only for a new entry,
        // whatever the list already held.
        val before = MathRoutes.state(s.server).reportClicks.size

        s.tap(course.mDataBinding.ivStudyReport)
        val started = s.awaitStarted(course)
        assertEquals(StudyReportActivity2::class.java.name, started.component?.className)
        assertEquals("http://127.0.0.1:18080/report/33001.html", started.getStringExtra("url"))
        s.waitFor("the report click was sent") { MathRoutes.state(s.server).reportClicks.size > before }
        // The recorded click carries courseId as a string, so it is compared with "33001", not a
        // number.
        assertEquals("33001", MathRoutes.state(s.server).reportClicks.last().get("courseId").asString)

        val report = Robolectric.buildActivity(StudyReportActivity2::class.java, started).setup().get()
        val page = s.find(report.window.decorView, WebView::class.java)!!
        // The bridge is fetched by its registered name, and its call method is invoked
        // reflectively with the method name and a JSON payload whose data.url is the link to copy,
        // as the page's script would call it.
        val bridge = shadowOf(page).getJavascriptInterface("_dsbridge")
        bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(bridge, "copy_link", "{\"data\":{\"url\":\"http://127.0.0.1:18080/report/33001.html?share=1\"}}")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("http://127.0.0.1:18080/report/33001.html?share=1", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The application's shadow keeps every broadcast sent, so the share event is found by its
        // action alone.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any { it.action == "ShareReportEvent" })
    }

    @Test
    fun reportOfAnUnfinishedLessonStaysShutAndSaysSo() {
        s.setUp()
        StartRoutes.buy(s.server, s.login())
        s.addLesson(34, 3401, 34001)
        val course = s.openLesson(3401, 34001, 34)
        s.tap(course.mDataBinding.ivStudyReport)
        // A locked report starts no activity from the lesson page; the toast is the only response.
        assertNull(shadowOf(course).nextStartedActivity)
        assertEquals(course.getString(R.string.report_lock), latestToastText())
    }
}
