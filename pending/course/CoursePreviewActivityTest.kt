package cn.melberix.android.kids.lite.module.course.view

import android.app.Activity
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.views.page.FlipView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.CourseDetailRoutes
import stubs.server.StartRoutes

/** Job 30: the lesson preview (page flip) reports the preview read, which opens the class. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class CoursePreviewActivityTest {
    private val s = CourseTestSupport

    @Test
    fun previewFlipsItsPagesAndOpensTheClass() {
        StartRoutes.buy(s.server, s.login())
        s.addLesson(30, 3001, 30001)
        val detail = s.fetchDetail(3001, 30001)
        assertFalse(detail.course.wasUnlock)

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CoursePreviewActivity.startActivity(host, detail)
        val preview = Robolectric.buildActivity(CoursePreviewActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        s.await { CourseDetailRoutes.prepares(s.server).contains(30001L) }

        val flip = s.find(preview.window.decorView, FlipView::class.java)!!
        assertEquals(detail.preview.prepareUrls.size, flip.adapter!!.count)
        assertTrue(AppPrefs.getBoolean("enter_preview_first_time", false))
        assertTrue(s.fetchDetail(3001, 30001).course.wasUnlock)
    }
}
