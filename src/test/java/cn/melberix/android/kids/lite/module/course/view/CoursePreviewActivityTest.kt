/*
 * Drives a bought lesson from its lesson page into the preview activity and checks what viewing
 * the preview changes. The test logs in, buys through the stub server and adds lesson
 * 30/3001/30001. It then taps the preview link and builds CoursePreviewActivity from the intent
 * the lesson page started. It waits until the stub server has recorded a prepare for course 30001,
 * and only then checks the flip pages, the first-time preference, the class link and the fetched
 * detail's unlock flag.
 */
package cn.melberix.android.kids.lite.module.course.view

import cn.melberix.android.kids.lite.module.course.CourseTestSupport
import cn.melberix.android.kids.lite.module.course.model.CodeLink
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.views.page.FlipView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.CourseDetailRoutes
import stubs.server.StartRoutes

/**
 * The lesson's preview link opens the preview (page flip), which reports the preview read
 * (POST app/courses/prepare) and so opens the class link of the lesson page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class CoursePreviewActivityTest {
    private val s = CourseTestSupport

    @Test
    fun previewFlipsItsPagesAndOpensTheClass() {
        s.setUp()
        StartRoutes.buy(s.server, s.login())
        s.addLesson(30, 3001, 30001)
        val lesson = s.openLesson(3001, 30001, 30)
        // A lambda rather than a value, so each call re-reads the view model's links; the later
        // unlock assertion sees the list as it is after the preview.
        val classLink = { lesson.mViewModel.links.first { it.type == CodeLink.TYPE.COURSE.value } }
        assertFalse(classLink().isUnlock)

        s.tapLink(lesson, CodeLink.TYPE.PREVIEW)
        val preview = Robolectric.buildActivity(CoursePreviewActivity::class.java, s.awaitStarted(lesson)).setup().get()
        // Polls because the report reaches the stub server asynchronously; the unlock checks below
        // depend on it having landed.
        s.waitFor("the preview was reported read") { CourseDetailRoutes.prepares(s.server).contains(30001L) }

        val flip = s.find(preview.window.decorView, FlipView::class.java)!!
        assertEquals(2, flip.adapter!!.count)
        assertTrue(AppPrefs.getBoolean("enter_preview_first_time", false))
        assertTrue(classLink().isUnlock)
        assertTrue(s.fetchDetail(3001, 30001).course.wasUnlock)
    }
}
