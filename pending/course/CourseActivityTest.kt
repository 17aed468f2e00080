package cn.melberix.android.kids.lite.module.course.view

import android.app.Activity
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.course.model.CodeLink
import cn.melberix.android.kids.lite.module.course.model.CourseDetail
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.ide.data.CommitBcmSuccessEvent
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE
import cn.melberix.android.kids.lite.module.ide.data.PreviewEvent
import cn.melberix.android.kids.lite.module.ide.data.StudyFinishedEvent
import cn.melberix.android.kids.lite.routeUri
import cn.melberix.android.kids.lite.views.LinkView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StartRoutes

/** Job 24: a coding lesson's links (CourseActivity on CourseDetailViewModel). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class CourseActivityTest {
    private val s = CourseTestSupport
    private lateinit var token: String

    @Before
    fun setUp() {
        token = s.login()
    }

    private fun open(detail: CourseDetail, courseId: Long, packageId: Long): CourseActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val params = CourseDetailParams().apply {
            termsId = detail.course.termId.toString()
            this.courseId = courseId.toString()
            coursePackageId = packageId
            coursePackageType = "NORMAL"
            jumpType = "NORMAL_JUMP"
        }
        CourseActivity.startActivity(host, params, detail)
        s.holdFrames()
        return Robolectric.buildActivity(CourseActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun link(activity: CourseActivity, type: CodeLink.TYPE) = activity.mViewModel.links.first { it.type == type.value }

    private fun tapLink(activity: CourseActivity, type: CodeLink.TYPE) {
        val position = activity.mViewModel.links.indexOfFirst { it.type == type.value }
        val rv = activity.mDataBinding.recyclerView
        rv.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1600, 400)
        val holder: RecyclerView.ViewHolder = rv.findViewHolderForAdapterPosition(position)!!
        s.tap(holder.itemView.findViewById<LinkView>(R.id.link_view))
    }

    @Test
    fun scannedLessonOpensItsLinksAndThePreviewUnlocksTheClass() {
        StartRoutes.buy(s.server, token)
        s.addLesson(24, 2401, 24001)
        val scan = Robolectric.buildActivity(ScanQRActivity::class.java).create().get()
        routeUri(scan, Uri.parse("melberix://rocket/course_preview?term_id=2401&course_id=24001&package_id=24"))
        val started = s.awaitStarted(scan)
        assertEquals(CourseActivity::class.java.name, started.component?.className)
        s.holdFrames()
        val activity = Robolectric.buildActivity(CourseActivity::class.java, started).setup().get()

        assertTrue(link(activity, CodeLink.TYPE.PREVIEW).isUnlock)
        assertFalse(link(activity, CodeLink.TYPE.COURSE).isUnlock)
        tapLink(activity, CodeLink.TYPE.PREVIEW)
        assertEquals(CoursePreviewActivity::class.java.name, s.awaitStarted(activity).component?.className)

        EventBus.getDefault().post(PreviewEvent())
        assertTrue(link(activity, CodeLink.TYPE.COURSE).isUnlock)
        tapLink(activity, CodeLink.TYPE.COURSE)
        val ide = s.awaitStarted(activity)
        assertEquals("class", ide.getStringExtra("tab"))
        assertEquals(24001L, ide.getParcelableExtra<CourseIDE>("data")!!.course_id)
    }

    @Test
    fun unboughtLessonKeepsEveryLinkLocked() {
        s.addLesson(25, 2501, 25001)
        val activity = open(s.fetchDetail(2501, 25001), 25001, 25)
        assertTrue(activity.mViewModel.links.none { it.isUnlock })
        tapLink(activity, CodeLink.TYPE.PREVIEW)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun finishingTheClassUnlocksTheWorkAndSubmittedWorkWaitsForReview() {
        StartRoutes.buy(s.server, token)
        s.addLesson(26, 2601, 26001)
        val activity = open(s.fetchDetail(2601, 26001), 26001, 26)
        assertFalse(link(activity, CodeLink.TYPE.WORK).isUnlock)

        EventBus.getDefault().post(StudyFinishedEvent(26001))
        assertTrue(link(activity, CodeLink.TYPE.WORK).isUnlock)
        assertEquals(CodeLink.State.NOT_COMMIT, link(activity, CodeLink.TYPE.WORK).status)

        EventBus.getDefault().post(CommitBcmSuccessEvent(26001))
        assertEquals("UNREVIEW", activity.mViewModel.work!!.reviewState)
        assertEquals(CodeLink.State.UNREVIEW, link(activity, CodeLink.TYPE.WORK).status)
        assertTrue(link(activity, CodeLink.TYPE.VIDEO_SIGN).isUnlock)
        // Only a FREE lesson's work passes without review and opens the report at once.
        assertFalse(activity.mViewModel.studyReport!!.wasUnlock)
    }
}
