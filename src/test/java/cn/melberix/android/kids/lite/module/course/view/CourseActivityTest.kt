/*
 * Drives CourseActivity end to end against the stub server. setUp logs a fresh student in, and
 * each test may record a purchase with StartRoutes.buy. Each test then registers a lesson and
 * opens it through the scanner's course_preview route with openLesson. Progress is pushed in by
 * posting EventBus events (PreviewEvent, StudyFinishedEvent, CommitBcmSuccessEvent), and the
 * results are read from the view model's links list. Each test uses its own package, term and
 * lesson ids, so catalogue entries left by other tests on the shared server do not collide.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.net.Uri
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.listener.RealmResult
import cn.melberix.android.kids.lite.db.table.FreeCourseDB
import cn.melberix.android.kids.lite.module.course.CourseTestSupport
import cn.melberix.android.kids.lite.module.course.model.CodeLink
import cn.melberix.android.kids.lite.module.guide.view.GuideVideoActivity
import cn.melberix.android.kids.lite.module.ide.data.CommitBcmSuccessEvent
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE
import cn.melberix.android.kids.lite.module.ide.data.PreviewEvent
import cn.melberix.android.kids.lite.module.ide.data.StudyFinishedEvent
import cn.melberix.android.kids.lite.module.login.LoginTestSupport.latestToastText
import cn.melberix.android.kids.lite.routeUri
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.CourseDetailRoutes
import stubs.server.RewardsRoutes
import stubs.server.StartRoutes
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/** A coding lesson's links (CourseActivity on CourseDetailViewModel), opened by the lesson's route. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class CourseActivityTest {
    /**
     * A short alias for the CourseTestSupport object that holds the shared helpers.
     */
    private val s = CourseTestSupport
    /**
     * Session token of the student logged in by setUp; StartRoutes.buy needs it to record a
     * purchase for that student.
     */
    private lateinit var token: String

    @Before
    fun setUp() {
        // Resets the account SDK, sets the buy status to 0 and turns the curriculum switch off
        // before logging in, so every test starts as a student who has not bought.
        s.setUp()
        token = s.login()
    }

    /**
     * Reads the view model's links afresh on each call, so it sees changes made by posted events.
     * first throws if the lesson has no link of that type, which fails the test.
     */
    private fun link(activity: CourseActivity, type: CodeLink.TYPE) = activity.mViewModel.links.first { it.type == type.value }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun scannedLessonOpensItsLinksAndThePreviewUnlocksTheClass() {
        // Unlike buyAndFetchStatus, this records the purchase on the server only; the app's cached
        // buy status stays at the 0 set in setUp.
        StartRoutes.buy(s.server, token)
        // Package 24 with term 2401 holds lesson 24001; addLesson also creates chapter 240
        // (packageId times 10).
        s.addLesson(24, 2401, 24001)
        // openLesson takes term, course, package, which is not the package, term, course order
        // that addLesson uses.
        val activity = s.openLesson(2401, 24001, 24)

        // For a buyer, the preview link starts unlocked while the class link stays locked.
        assertTrue(link(activity, CodeLink.TYPE.PREVIEW).isUnlock)
        assertFalse(link(activity, CodeLink.TYPE.COURSE).isUnlock)
        s.tapLink(activity, CodeLink.TYPE.PREVIEW)
        assertEquals(CoursePreviewActivity::class.java.name, s.awaitStarted(activity).component?.className)

        // The next line checks the class link at once, without running the looper.
        EventBus.getDefault().post(PreviewEvent())
        assertTrue(link(activity, CodeLink.TYPE.COURSE).isUnlock)
        s.tapLink(activity, CodeLink.TYPE.COURSE)
        // The class link of a normal lesson starts the IDE with tab "class" and a CourseIDE parcel
        // that carries the lesson id.
        val ide = s.awaitStarted(activity)
        assertEquals("class", ide.getStringExtra("tab"))
        assertEquals(24001L, ide.getParcelableExtra<CourseIDE>("data")!!.course_id)
    }

    @Test
    fun aVideoLessonsClassPlaysItsTeachingVideo() {
        StartRoutes.buy(s.server, token)
        s.addLesson(28, 2801, 28001)
        // Setting the lesson's attribute to VIDEO on the server makes the class link open
        // GuideVideoActivity instead of the IDE.
        CourseDetailRoutes.state(s.server, 28001).attribute = "VIDEO"
        val activity = s.openLesson(2801, 28001, 28)
        // The class link stays locked until the preview is reported, so the event is posted before
        // the tap.
        EventBus.getDefault().post(PreviewEvent())

        s.tapLink(activity, CodeLink.TYPE.COURSE)
        assertEquals(GuideVideoActivity::class.java.name, s.awaitStarted(activity).component?.className)
    }

    /** Coins the server sent for a link and not shown yet are shown on the lesson's page. */
    @Test
    fun aLinksAwardShowsItsCoins() {
        // No purchase is made here: the award's coins are shown to a student who has not bought.
        s.addLesson(29, 2901, 29001)
        // The award is keyed by term and lesson ids as strings and by the COURSE link type, and it
        // is worth 5 coins.
        RewardsRoutes.addLinkAward(s.server, "2901", "29001", CodeLink.TYPE.COURSE.value, 5)
        val activity = s.openLesson(2901, 29001, 29)
        // The coin view is filled after the page opens, so the test waits for it instead of
        // checking at once.
        s.waitFor("the coins are shown") { activity.mDataBinding.coinView.coin == 5 }
        assertEquals(5, link(activity, CodeLink.TYPE.COURSE).awardDetails!!.single().num)
    }

    @Test
    fun unboughtLessonKeepsEveryLinkLockedAndSaysSo() {
        // No purchase is made, so the buy status stays 0.
        s.addLesson(25, 2501, 25001)
        val activity = s.openLesson(2501, 25001, 25)
        assertTrue(activity.mViewModel.links.none { it.isUnlock })
        // Tapping a locked link starts nothing and toasts no_unlock_tip instead.
        s.tapLink(activity, CodeLink.TYPE.PREVIEW)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_unlock_tip), latestToastText())
    }

    @Test
    fun aCodeOfALessonTheServerDoesNotKnowOpensNothingAndSaysSo() {
        // The scanner is only created, not resumed; it serves as the activity the route starts
        // from.
        val scanner = Robolectric.buildActivity(ScanQRActivity::class.java).create().get()
        Thread.sleep(600) // the router drops a second route to the same path within 500 ms (wall clock)
        // Lesson 27001 is never added to the catalogue, so the server does not know it.
        routeUri(scanner, Uri.parse("melberix://rocket/course_preview?term_id=2701&course_id=27001&package_id=27"))
        s.waitFor("the refusal was told") {
            latestToastText() == RuntimeEnvironment.getApplication().getString(R.string.p_content_openCourseInfoError)
        }
        assertNull(shadowOf(scanner).nextStartedActivity)
    }

    @Test
    fun finishingTheClassUnlocksTheWorkAndSubmittedWorkWaitsForReview() {
        StartRoutes.buy(s.server, token)
        s.addLesson(26, 2601, 26001)
        val activity = s.openLesson(2601, 26001, 26)
        assertFalse(link(activity, CodeLink.TYPE.WORK).isUnlock)

        // StudyFinishedEvent carries lesson id 26001; it unlocks the work link in the NOT_COMMIT
        // state.
        EventBus.getDefault().post(StudyFinishedEvent(26001))
        assertTrue(link(activity, CodeLink.TYPE.WORK).isUnlock)
        assertEquals(CodeLink.State.NOT_COMMIT, link(activity, CodeLink.TYPE.WORK).status)

        // CommitBcmSuccessEvent for the same id moves the work to UNREVIEW and also unlocks the
        // video sign link.
        EventBus.getDefault().post(CommitBcmSuccessEvent(26001))
        assertEquals("UNREVIEW", activity.mViewModel.work!!.reviewState)
        assertEquals(CodeLink.State.UNREVIEW, link(activity, CodeLink.TYPE.WORK).status)
        assertTrue(link(activity, CodeLink.TYPE.VIDEO_SIGN).isUnlock)
        // Only a FREE lesson's work passes without review and opens the report at once.
        assertFalse(activity.mViewModel.studyReport!!.wasUnlock)
    }

    /** A guest who finished a lesson on this device and handed in no work sees the work's star dark. */
    @Test
    fun aGuestsFinishedLessonWithoutWorkKeepsTheWorkStarDark() {
        // Clearing the account cache logs the student out again, so the lesson is opened as a
        // guest.
        MelbeRixAccount.clearAccountCache()
        s.addLesson(31, 3101, 31001)
        var stored = false
        // Marks lesson 31001 as studied in the local Realm table; course_id is stored as a string.
        RealmDBHelper.getInstance().updateFreeCourseStudyStatus(FreeCourseDB().apply { course_id = "31001"; study_status = true },
            object : RealmResult<FreeCourseDB> {
                override fun onSuccess(result: List<FreeCourseDB>?) { stored = true }
                override fun onError(e: Throwable?) {}
            })
        // The write reports through its callback. If onError is called instead, stored stays false
        // and waitFor fails after 10 s.
        s.waitFor("the finished lesson was stored") { stored }
        val activity = s.openLesson(3101, 31001, 31)
        // The work link takes the stored state only some time after the page opens, so the test
        // waits for the unlock.
        s.waitFor("the work took the stored state") { link(activity, CodeLink.TYPE.WORK).isUnlock }
        assertEquals(CodeLink.State.NOT_COMMIT, link(activity, CodeLink.TYPE.WORK).status)
        // With no work handed in, the unlocked work link's star stays dark.
        assertFalse(link(activity, CodeLink.TYPE.WORK).isStarLight)
    }
}
