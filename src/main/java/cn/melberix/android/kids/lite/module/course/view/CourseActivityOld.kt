/*
 * Shows one course's detail page as up to seven task cards: preview, study, real video, challenge,
 * work, video sign and study report. initData reads the CourseDetail and its params from the
 * intent and copies each sub-task into its own field. For guests it also reads flags from the
 * local free-course record, then fades and scales the displayed cards in, and refreshCards binds
 * each card's lock, star, reward and review state. EventBus events from other screens change those
 * cached models in place, set pending-reward flags and rebind. onResume then plays a delayed
 * reward effect for each pending task whose reward is not yet marked sent. Card taps open the IDE,
 * video, comment, sign or report screens, and IDE launches first find or create a local work
 * record keyed by course and user.
 */
package cn.melberix.android.kids.lite.module.course.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.PreferenceUtils
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.databinding.ActivityCourseOldBinding
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.listener.RealmResult
import cn.melberix.android.kids.lite.db.table.FreeCourseDB
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.http.net.BaseCourseViewModel2
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.module.course.model.ChallengeTask
import cn.melberix.android.kids.lite.module.course.model.Course
import cn.melberix.android.kids.lite.module.course.model.CourseDetail
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.DetailSourceWizard
import cn.melberix.android.kids.lite.module.course.model.PlaceholderItem
import cn.melberix.android.kids.lite.module.course.model.Preview
import cn.melberix.android.kids.lite.module.course.model.RealVideo
import cn.melberix.android.kids.lite.module.course.model.StudyReport
import cn.melberix.android.kids.lite.module.course.model.StudyReportReq
import cn.melberix.android.kids.lite.module.course.model.VideoWork
import cn.melberix.android.kids.lite.module.course.model.Work
import cn.melberix.android.kids.lite.module.guide.view.GuideVideoActivity
import cn.melberix.android.kids.lite.module.ide.data.CommitBcmSuccessEvent
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE
import cn.melberix.android.kids.lite.module.ide.data.MediaBean
import cn.melberix.android.kids.lite.module.ide.data.PreviewEvent
import cn.melberix.android.kids.lite.module.ide.data.QuestionUpdateEvent
import cn.melberix.android.kids.lite.module.ide.data.ShareReportEvent
import cn.melberix.android.kids.lite.module.ide.data.StudyFinishedEvent
import cn.melberix.android.kids.lite.module.ide.data.UploadVideoSuccessEvent
import cn.melberix.android.kids.lite.module.ide.view.CourseIDEActivity
import cn.melberix.android.kids.lite.module.main.data.CourseReloadEvent
import cn.melberix.android.kids.lite.module.main.data.StartCourseTrack
import cn.melberix.android.kids.lite.module.math.model.CourseDetailClickBean
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.ProjectPathUtils.randomId as createID
import cn.melberix.android.kids.lite.utils.hasEnoughStorageSpace
import cn.melberix.android.kids.lite.utils.showSpaceNotEnoughPop
import cn.melberix.android.kids.lite.views.LoadView
import cn.melberix.android.kids.lite.views.TaskCardViewV3
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives EventBus events only between the register call at the start of initData and the
 * unregister call in onDestroy. Most handlers and builders below dereference course, work,
 * videoWork, studyReport and courseDetailParams with !!, so they expect initData to have filled
 * them from a non-null detail.
 */
class CourseActivityOld : BaseActivity2<ActivityCourseOldBinding, BaseViewModel2>() {

    /**
     * Created and registered in initData whether or not a detail was passed, and unregistered in
     * onDestroy; its only effect is to raise pendingReportSend.
     */
    private var statusReceiver: BroadcastReceiver? = null

    /**
     * Taken from the "courseDetailParams" intent extra; supplies package id and type, terms id,
     * attribute, jump type and the go-back flag used by the click handlers, the IDE builders and
     * onBackPressed.
     */
    private var courseDetailParams: CourseDetailParams? = null

    /**
     * Taken from the "detail" intent extra; initData splits its preview, course, realVideo,
     * challengeTask, work, videoWork and studyReport into the fields below, and the report click
     * handler reads its study report URL directly.
     */
    private var courseDetail: CourseDetail? = null

    /**
     * The per-task models below are read by the bind methods and changed in place by the EventBus
     * handlers, after which refreshCards redraws the cards from them.
     */
    private var course: Course? = null

    private var realVideo: RealVideo? = null

    private var challengeTask: ChallengeTask? = null

    private var work: Work? = null

    private var videoWork: VideoWork? = null

    private var preview: Preview? = null

    private var studyReport: StudyReport? = null

    /**
     * Set by onStudyFinishEvent, and for guests by bindCourseCard when the local record shows the
     * study was finished after the screen opened; sendPendingRewards plays the study reward only
     * while course.sourceWizard.wasSent is still false.
     */
    private var pendingStudySend: Boolean = false

    /**
     * Set by onWorkFinishEvent, and in the guest branch of bindWorkCard, which sets it true when a
     * work URL appeared since opening and false when none exists; it gates the work reward in
     * sendPendingRewards.
     */
    private var pendingWorkSend: Boolean = false

    /**
     * Set only by onUploadVideoSuccessEvent when the video work moves out of "UNUPLOAD"; gates the
     * sign card's reward effect.
     */
    private var pendingVideoSend: Boolean = false

    /**
     * Set by onPreviewEvent; sendPendingRewards checks it for the preview card before any other
     * card.
     */
    private var pendingPreviewSend: Boolean = false

    /**
     * Raised both by the "ShareReportEvent" broadcast receiver and by the ShareReportEvent bus
     * event; none of the pending flags is reset after its effect plays, so wasSent on each
     * sourceWizard is what stops repeats.
     */
    private var pendingReportSend: Boolean = false

    /**
     * Guest-only snapshot of the local study_status, filled by the initData lookup. bindCourseCard
     * compares the current local value with it: true then true gives a lit star, and false then
     * true keeps the star gray, flips this to true and queues the study reward.
     */
    private var studyStatusPassed: Boolean = false

    /**
     * Guest-only flag for whether the local record already had a work_bcm_url when the page
     * opened. bindWorkCard uses it to tell an older submission (lit star at once) from a new one
     * (gray star plus pending reward).
     */
    private var workBcmSubmitted: Boolean = false

    companion object {

        /**
         * The extra keys "courseDetailParams" and "detail" must match the ones initData reads;
         * both objects travel as parcelables.
         */
        @JvmStatic
        fun startActivity(context: Context, courseDetailParams: CourseDetailParams, detail: CourseDetail) {
            val intent = Intent(context, CourseActivityOld::class.java)
            intent.putExtra("courseDetailParams", courseDetailParams)
            intent.putExtra("detail", detail)
            context.startActivity(intent)
        }
    }

    /**
     * Only a plain view model is created here; the course reload on back press builds its own
     * BaseCourseViewModel2.
     */
    override fun createViewModel() = BaseViewModel2()

    /**
     * Observer for the reload started in onBackPressed: SUCCESS hides the loader and closes the
     * page, ERROR hides it and shows a toast but keeps the page open, LOADING shows the loader,
     * and null or other states do nothing.
     */
    private fun onLoadStateChanged(activity: CourseActivityOld, state: LoadState?) {
        when (state) {
            LoadState.SUCCESS -> {
                activity.findViewById<LoadView>(R.id.load_view).hide()
                activity.finish()
            }

            LoadState.ERROR -> {
                activity.findViewById<LoadView>(R.id.load_view).hide()
                ToastHelper.showResStyled(R.string.failed_to_update_course)
            }

            LoadState.LOADING -> activity.findViewById<LoadView>(R.id.load_view).showLoading()
            else -> {
            }
        }
    }

    /**
     * Built in initData before any card listener is attached, which trackClick needs because it
     * dereferences this with !!.
     */
    private var clickBean: CourseDetailClickBean? = null


    /**
     * Reuses the one shared bean and overwrites its element and link name on every tap. It also
     * stores the link code under "link_name" in preferences, which onDestroy clears to an empty
     * string. The codes are "0" preview, "1" study, "2" real video, "3" challenge, "4" work, "5"
     * sign and "6" report.
     */
    private fun trackClick(link: String) {
        clickBean!!.element = "enter"
        clickBean!!.linkName = link
        PreferenceUtils.putString(
            "link_name", link
        )
        EventTracker.sendCodeCourseDetailClick(clickBean!!)
    }

    /**
     * Filled once by prepareCardAnimation, in its fixed card order and only with displayed cards;
     * the list index sets each card's start delay in animateCardsIn.
     */
    private var taskCards = ArrayList<TaskCardViewV3>(7)
    /**
     * Gets its base fields from the params in initData and is reported each time the study card is
     * tapped, locked or not.
     */
    private var trackData = StartCourseTrack()

    /**
     * Controls the reward badge, which is separate from the star. awardType 0 hides it; 1 uses
     * pink icons and any other non-zero value uses purple. The badge is LIGHT only when the reward
     * was sent and the user is logged in, otherwise GRAY, and the amount reads "+" plus
     * awardAmount, so 5 gives "+5".
     */
    private fun applyRewardState(v: TaskCardViewV3, wizard: DetailSourceWizard) {
        v.rewardVisible = wizard.awardType != 0
        val awardType = wizard.awardType
        if (awardType != 0) {
            v.rewardRes = if (awardType == 1) R.drawable.icon_course_reward_cmpet_pink else R.drawable.icon_course_reward_cmpet_purple
            v.rewardResGray = if (wizard.awardType == 1) R.drawable.icon_course_reward_cmpet_pink_gary else R.drawable.icon_course_reward_cmpet_purple_gary
            if (wizard.wasSent) {
                if (MelbeRixAccountHelper.isLoggedIn()) {
                    v.rewardState = AwardView.State.LIGHT
                } else {
                    v.rewardState = AwardView.State.GRAY
                }
            } else {
                v.rewardState = AwardView.State.GRAY
            }
            v.amount = "+" + wizard.awardAmount
        }
    }

    /**
     * Sets only the lock state and hides star and reward; with no challenge task it changes
     * nothing, and prepareCardAnimation has already decided visibility.
     */
    private fun bindChallengeCard() {
        val task = challengeTask ?: return
        with(findViewById<TaskCardViewV3>(R.id.tcv_challenge)) {
            setUnlock(task.wasUnlock)
            starVisible = false
            rewardVisible = false
        }
    }

    /**
     * The study card shows only when the course is marked for display. Locked shows a LOCK star;
     * unlocked and logged in derives the star from userCourseStatus; unlocked guests read it from
     * the local free-course record. For example, a logged-in FINISH_CLASS with awardType 2 and
     * wasSent false gives a GRAY star. After sendPendingRewards marks it sent, the next bind gives
     * LIGHT.
     */
    private fun bindCourseCard() {
        with(findViewById<TaskCardViewV3>(R.id.tcv_study)) {
            starRes = R.drawable.icon_course_lock_star
            starResGray = R.drawable.icon_course_star_out
        }
        val c = course
        if (c != null && c.wasDisplayCourse) {
            findViewById<TaskCardViewV3>(R.id.tcv_study).visibility = View.VISIBLE
            findViewById<TaskCardViewV3>(R.id.tcv_study).setUnlock(course!!.wasUnlock)
            if (course!!.wasUnlock) {
                findViewById<TaskCardViewV3>(R.id.tcv_study).starVisible = true
                if (MelbeRixAccountHelper.isLoggedIn()) {
                    // A userCourseStatus other than these two leaves the star state from the
                    // previous bind.
                    when (course!!.userCourseStatus) {
                        "FINISH_CLASS" -> {
                            if (course!!.sourceWizard.awardType == 0) {
                                findViewById<TaskCardViewV3>(R.id.tcv_study).apply {
                                    starState = AwardView.State.LIGHT
                                }
                            } else {
                                if (course!!.sourceWizard.wasSent) {
                                    findViewById<TaskCardViewV3>(R.id.tcv_study).apply {
                                        starState = AwardView.State.LIGHT
                                    }
                                } else {
                                    findViewById<TaskCardViewV3>(R.id.tcv_study).apply {
                                        starState = AwardView.State.GRAY
                                    }
                                }
                            }

                        }

                        "UNATTEND_CLASS" -> {
                            findViewById<TaskCardViewV3>(R.id.tcv_study).apply {
                                starState = AwardView.State.GRAY
                            }
                        }
                    }

                } else {
                    // Guests have no server progress, so the star comes from the locally stored
                    // record for this course id, delivered through the callback.
                    RealmDBHelper.getInstance()
                        .findFreeCourseById("${course!!.id}", object : RealmResult<FreeCourseDB> {
                            override fun onError(error: Throwable) {
                                LogHelper.debugObject("CourseActivity", error)
                            }

                            override fun onSuccess(results: MutableList<FreeCourseDB>) {
                                if (results.isNotEmpty()) {
                                    val freeCourse = results[0]
                                    // If the study was already passed when the page opened, the
                                    // star simply follows the local status.
                                    if (studyStatusPassed) {
                                        if (freeCourse?.study_status == true) {
                                            findViewById<TaskCardViewV3>(R.id.tcv_study).apply {
                                                starState = AwardView.State.LIGHT
                                            }
                                        } else {
                                            findViewById<TaskCardViewV3>(R.id.tcv_study).apply {
                                                starState = AwardView.State.GRAY
                                            }
                                        }
                                    } else {
                                        // The study was finished after opening: the star stays
                                        // gray for now, and the pending flag makes the next
                                        // onResume play the reward. studyStatusPassed flips so
                                        // that later binds take the lit branch above.
                                        if (freeCourse?.study_status == true) {
                                            findViewById<TaskCardViewV3>(R.id.tcv_study).apply {
                                                starState = AwardView.State.GRAY
                                            }
                                            pendingStudySend = true
                                            studyStatusPassed = true
                                        } else {
                                            findViewById<TaskCardViewV3>(R.id.tcv_study).apply {
                                                starState = AwardView.State.GRAY
                                            }
                                            pendingStudySend = false
                                            studyStatusPassed = false
                                        }
                                    }
                                } else {
                                    findViewById<TaskCardViewV3>(R.id.tcv_study).apply {
                                        starState = AwardView.State.GRAY
                                    }
                                }


                            }

                        })
                }
            } else {
                // A locked course still shows the star, in LOCK state.
                findViewById<TaskCardViewV3>(R.id.tcv_study).apply {
                    starVisible = true
                    starState = AwardView.State.LOCK
                }
            }
        } else {
            findViewById<TaskCardViewV3>(R.id.tcv_study).apply {
                visibility = View.GONE
            }
        }
        // Runs even when the card was hidden above, and needs course to be non-null.
        applyRewardState(findViewById(R.id.tcv_study), course!!.sourceWizard)
    }

    /**
     * An unlocked preview sets its star state to LIGHT but hides it. A locked one only switches
     * the state to LOCK and keeps whatever star visibility the card had.
     */
    private fun bindPreviewCard() {
        with(findViewById<TaskCardViewV3>(R.id.tcv_preview)) {
            starRes = R.drawable.icon_course_lock_star
            starResGray = R.drawable.icon_course_star_out
        }
        if (preview != null && preview!!.wasDisplayPreview) {
            findViewById<TaskCardViewV3>(R.id.tcv_preview).setUnlock(preview!!.wasUnlock)
            findViewById<TaskCardViewV3>(R.id.tcv_preview).visibility = View.VISIBLE
            if (preview!!.wasUnlock) {
                findViewById<TaskCardViewV3>(R.id.tcv_preview).apply {
                    starVisible = false
                    starState = AwardView.State.LIGHT
                }
            } else {
                findViewById<TaskCardViewV3>(R.id.tcv_preview).apply {
                    starState = AwardView.State.LOCK
                }
            }
        } else {
            findViewById<TaskCardViewV3>(R.id.tcv_preview).apply {
                visibility = View.GONE
            }
        }
        // The reward badge is bound only when a preview model exists.
        preview?.run { applyRewardState(findViewById(R.id.tcv_preview), sourceWizard) }
    }

    /**
     * Logged-in users get the server's unlock state. Guests get the report unlocked only once the
     * local record holds a work_bcm_url, so the report opens after a local work submission. The
     * star is hidden in every branch that sets it.
     */
    private fun bindReportCard() {
        with(findViewById<TaskCardViewV3>(R.id.tcv_report)) {
            starRes = R.drawable.icon_course_lock_star
            starResGray = R.drawable.icon_course_star_out
        }
        if (studyReport != null && studyReport!!.wasDisplayStudyReport) {
            findViewById<TaskCardViewV3>(R.id.tcv_report).visibility = View.VISIBLE
            if (MelbeRixAccountHelper.isLoggedIn()) {
                findViewById<TaskCardViewV3>(R.id.tcv_report).apply {
                    setUnlock(studyReport!!.wasUnlock)
                }
                if (studyReport!!.wasUnlock) {
                    findViewById<TaskCardViewV3>(R.id.tcv_report).apply {
                        starVisible = false
                    }
                } else {
                    findViewById<TaskCardViewV3>(R.id.tcv_report).apply {
                        starVisible = false
                        starState = AwardView.State.LOCK
                    }
                }
            } else {
                // With no local record, the guest branch leaves the report card as it was.
                RealmDBHelper.getInstance()
                    .findFreeCourseById("${course!!.id}", object : RealmResult<FreeCourseDB> {
                        override fun onError(error: Throwable) {
                            LogHelper.debugObject("CourseActivity", error)
                        }

                        override fun onSuccess(results: MutableList<FreeCourseDB>) {
                            if (results.isNotEmpty()) {
                                val freeCourse = results[0]
                                if (TextUtils.isEmpty(freeCourse?.work_bcm_url)) {
                                    findViewById<TaskCardViewV3>(R.id.tcv_report).apply {
                                        starVisible = false
                                        starState = AwardView.State.LOCK
                                    }
                                } else {
                                    findViewById<TaskCardViewV3>(R.id.tcv_report).apply {
                                        setUnlock(true)
                                        starVisible = false
                                    }
                                }
                            }
                        }

                    })
            }
        } else {
            findViewById<TaskCardViewV3>(R.id.tcv_report).apply {
                visibility = View.GONE
            }
        }
        // Needs studyReport to be non-null even when the card was hidden above.
        applyRewardState(findViewById(R.id.tcv_report), studyReport!!.sourceWizard)
    }

    /**
     * Maps the video work's checkStatus when unlocked: "CHECKED" gives a lit star and PASS;
     * "UNUPLOAD" gives a star lit only if wasStar, with NOT_COMMIT; "UNCHECK" gives a star by the
     * award rule, with UNREVIEW. Any other status keeps the previous star and work states.
     */
    private fun bindVideoSignCard() {
        with(findViewById<TaskCardViewV3>(R.id.tcv_sign)) {
            starRes = R.drawable.icon_course_lock_star
            starResGray = R.drawable.icon_course_star_out
        }
        if (videoWork != null && videoWork!!.wasDisplayVideoWork) {
            findViewById<TaskCardViewV3>(R.id.tcv_sign).apply {
                visibility = View.VISIBLE
                setUnlock(videoWork!!.wasUnlock)
                starVisible = work!!.wasUnlock
            }
            if (videoWork!!.wasUnlock) {
                when (videoWork!!.checkStatus) {
                    "CHECKED" -> {
                        findViewById<TaskCardViewV3>(R.id.tcv_sign).apply {
                            starState = AwardView.State.LIGHT
                            workState = TaskCardViewV3.State.PASS
                        }
                    }

                    "UNUPLOAD" -> {
                        if (videoWork!!.wasStar) {
                            findViewById<TaskCardViewV3>(R.id.tcv_sign).apply {
                                starState = AwardView.State.LIGHT
                            }
                        } else {
                            findViewById<TaskCardViewV3>(R.id.tcv_sign).apply {
                                starState = AwardView.State.GRAY
                            }
                        }
                        findViewById<TaskCardViewV3>(R.id.tcv_sign).apply {
                            workState = TaskCardViewV3.State.NOT_COMMIT
                        }
                    }

                    "UNCHECK" -> {
                        // A task with no award (awardType 0) has nothing to wait for, so its star
                        // is lit at once; otherwise it stays gray until the reward is marked sent.
                        if (videoWork!!.sourceWizard.awardType == 0) {
                            findViewById<TaskCardViewV3>(R.id.tcv_sign).apply {
                                starState = AwardView.State.LIGHT
                            }
                        } else {
                            if (videoWork!!.sourceWizard.wasSent) {
                                findViewById<TaskCardViewV3>(R.id.tcv_sign).apply {
                                    starState = AwardView.State.LIGHT
                                }
                            } else {
                                findViewById<TaskCardViewV3>(R.id.tcv_sign).apply {
                                    starState = AwardView.State.GRAY
                                }
                            }
                        }
                        findViewById<TaskCardViewV3>(R.id.tcv_sign).apply {
                            workState = TaskCardViewV3.State.UNREVIEW
                        }
                    }
                }
            } else {
                findViewById<TaskCardViewV3>(R.id.tcv_sign).apply {
                    starVisible = true
                    starState = AwardView.State.LOCK
                }
            }
        } else {
            findViewById<TaskCardViewV3>(R.id.tcv_sign).apply {
                visibility = View.GONE
            }
        }
        // Needs videoWork to be non-null even when the sign card is hidden.
        applyRewardState(findViewById(R.id.tcv_sign), videoWork!!.sourceWizard)
    }

    /**
     * Called from initData and from every event handler that changes a task. A course whose
     * attribute is "VIDEO" shows only the study card path here: report, preview, work and sign are
     * hidden, and the method returns before the video and challenge cards are bound. Those two
     * then keep the state set by prepareCardAnimation.
     */
    private fun refreshCards() {
        bindCourseCard()
        if (course != null && TextUtils.equals(
                course?.attribute, "VIDEO"
            )
        ) {
            findViewById<TaskCardViewV3>(R.id.tcv_report).apply {
                visibility = View.GONE
            }
            findViewById<TaskCardViewV3>(R.id.tcv_preview).apply {
                visibility = View.GONE
            }
            findViewById<TaskCardViewV3>(R.id.tcv_work).apply {
                visibility = View.GONE
            }
            findViewById<TaskCardViewV3>(R.id.tcv_sign).apply {
                visibility = View.GONE
            }
            return
        }
        bindPreviewCard()
        bindWorkCard()
        bindVideoSignCard()
        bindReportCard()
        bindVideoCard()
        bindChallengeCard()
    }

    /**
     * Like bindChallengeCard, only the lock state is set, and nothing happens without a real-video
     * model.
     */
    private fun bindVideoCard() {
        val real = realVideo ?: return
        with(findViewById<TaskCardViewV3>(R.id.tcv_video)) {
            setUnlock(real.wasUnlock)
            starVisible = false
            rewardVisible = false
        }
    }

    /**
     * Logged-in users follow work.reviewState: "PASS" and "NOT_PASS" use the award star rule,
     * "NOT_SUBMIT" is gray and "NOT_PASS_AGAIN_REVIEW" or "UNREVIEW" shows pending review. Guests
     * derive everything from the local record and also write work.reviewState, so the work card's
     * click handler later routes "NOT_SUBMIT" to the IDE and "PASS" to the comment screen.
     */
    private fun bindWorkCard() {
        with(findViewById<TaskCardViewV3>(R.id.tcv_work)) {
            starRes = R.drawable.icon_course_lock_star
            starResGray = R.drawable.icon_course_star_out
        }
        if (work != null && work!!.wasDisplayWork) {
            findViewById<TaskCardViewV3>(R.id.tcv_work).apply {
                visibility = View.VISIBLE
                if (MelbeRixAccountHelper.isLoggedIn()) {
                    setUnlock(work!!.wasUnlock)
                    starVisible = work!!.wasUnlock
                    if (work!!.wasUnlock) {
                        when (work!!.reviewState) {
                            "PASS" -> {
                                applyWorkStar()
                                findViewById<TaskCardViewV3>(R.id.tcv_work).workState = TaskCardViewV3.State.PASS
                            }
                            "NOT_PASS" -> {
                                applyWorkStar()
                                findViewById<TaskCardViewV3>(R.id.tcv_work).workState = TaskCardViewV3.State.NOT_PASS
                            }
                            "NOT_SUBMIT" -> {
                                starState = AwardView.State.GRAY
                                findViewById<TaskCardViewV3>(R.id.tcv_work).workState = TaskCardViewV3.State.NOT_COMMIT
                            }
                            "NOT_PASS_AGAIN_REVIEW", "UNREVIEW" -> {
                                applyWorkReview()
                            }
                        }
                    } else {
                        starVisible = true
                        starState = AwardView.State.LOCK
                    }
                } else {
                    // Inside this apply block, starState, setUnlock and starVisible in the
                    // callback act on the work card captured as the receiver.
                    RealmDBHelper.getInstance()
                        .findFreeCourseById("${course!!.id}", object : RealmResult<FreeCourseDB> {
                            override fun onError(error: Throwable) {
                                LogHelper.debugObject("CourseActivity", error)
                            }

                            override fun onSuccess(results: MutableList<FreeCourseDB>) {
                                if (results.isNotEmpty()) {
                                    val freeCourse = results[0]
                                    if (freeCourse?.study_status == true) {
                                        setUnlock(true)
                                        // Worked cases for a guest who has studied: a submission
                                        // already there at open with the URL present gives a lit
                                        // star and PASS; the URL absent gives gray and NOT_COMMIT.
                                        // A new submission this visit (workBcmSubmitted false, URL
                                        // present) gives gray, PASS and a pending reward that
                                        // lights the star on the next resume.
                                        if (workBcmSubmitted) {
                                            if (TextUtils.isEmpty(freeCourse.work_bcm_url)) {
                                                starState = AwardView.State.GRAY
                                                work!!.reviewState = "NOT_SUBMIT"
                                                findViewById<TaskCardViewV3>(R.id.tcv_work).apply {
                                                    workState = TaskCardViewV3.State.NOT_COMMIT
                                                }
                                            } else {
                                                starState = AwardView.State.LIGHT
                                                work!!.reviewState = "PASS"
                                                findViewById<TaskCardViewV3>(R.id.tcv_work).apply {
                                                    workState = TaskCardViewV3.State.PASS
                                                }
                                            }
                                        } else {
                                            if (TextUtils.isEmpty(freeCourse.work_bcm_url)) {
                                                starState = AwardView.State.GRAY
                                                pendingWorkSend = false
                                                work!!.reviewState = "NOT_SUBMIT"
                                                findViewById<TaskCardViewV3>(R.id.tcv_work).apply {
                                                    workState = TaskCardViewV3.State.NOT_COMMIT
                                                }
                                            } else {
                                                starState = AwardView.State.GRAY
                                                pendingWorkSend = true
                                                work!!.reviewState = "PASS"
                                                findViewById<TaskCardViewV3>(R.id.tcv_work).apply {
                                                    workState = TaskCardViewV3.State.PASS
                                                }
                                            }
                                        }
                                    } else {
                                        // A guest who has not studied sees the work card locked
                                        // with a visible LOCK star.
                                        setUnlock(false)
                                        starVisible = true
                                        starState = AwardView.State.LOCK
                                    }
                                }
                            }
                        })
                }
            }
        } else {
            findViewById<TaskCardViewV3>(R.id.tcv_work).apply {
                visibility = View.GONE
            }
        }
        // Needs work to be non-null even when the work card is hidden.
        applyRewardState(findViewById(R.id.tcv_work), work!!.sourceWizard)
    }

    /**
     * Same star rule as elsewhere: no award lights the star, and otherwise it is lit only once the
     * reward is marked sent. Unlike applyRewardState, login state is not checked.
     */
    private fun applyWorkStar() {
        with(findViewById<TaskCardViewV3>(R.id.tcv_work)) {
            if (work!!.sourceWizard.awardType == 0) {
                starState = AwardView.State.LIGHT
            } else {
                if (work!!.sourceWizard.wasSent) {
                    starState = AwardView.State.LIGHT
                } else {
                    starState = AwardView.State.GRAY
                }
            }
        }
    }

    /**
     * Used for both the "NOT_PASS_AGAIN_REVIEW" and "UNREVIEW" states.
     */
    private fun applyWorkReview() {
        applyWorkStar()
        findViewById<TaskCardViewV3>(R.id.tcv_work).apply {
            workState = TaskCardViewV3.State.UNREVIEW
        }
    }

    /**
     * Runs on every onResume, so it fires when the user comes back from the IDE, video or other
     * screens. Each task whose pending flag is set and whose reward is not yet sent is marked sent
     * at once, so a second resume does not replay it, and its effect is posted on its card 1200 ms
     * later. A null preview returns before any card is checked, and the other four models are
     * dereferenced with !!.
     */
    private fun sendPendingRewards() {
        val p = preview ?: return
        if (p.sourceWizard.wasSent.not() && pendingPreviewSend) {
            preview!!.sourceWizard.wasSent = true
            val old = this
            findViewById<TaskCardViewV3>(R.id.tcv_preview).postDelayed({
                playPreviewEffect(old)
            }, 1200)
        }
        if (course!!.sourceWizard.wasSent.not() && pendingStudySend) {
            course!!.sourceWizard.wasSent = true
            val old = this
            findViewById<TaskCardViewV3>(R.id.tcv_study).postDelayed({
                playStudyEffect(old)
            }, 1200)
        }
        if (work!!.sourceWizard.wasSent.not() && pendingWorkSend) {
            work!!.sourceWizard.wasSent = true
            val old = this
            findViewById<TaskCardViewV3>(R.id.tcv_work).postDelayed({ playWorkEffect(old) }, 1200)
        }
        if (videoWork!!.sourceWizard.wasSent.not() && pendingVideoSend) {
            videoWork!!.sourceWizard.wasSent = true
            val old = this
            findViewById<TaskCardViewV3>(R.id.tcv_sign).postDelayed({ playSignEffect(old) }, 1200)
        }
        if (studyReport!!.sourceWizard.wasSent.not() && pendingReportSend) {
            studyReport!!.sourceWizard.wasSent = true
            val old = this
            findViewById<TaskCardViewV3>(R.id.tcv_report).postDelayed({ playReportEffect(old) }, 1200)
        }
    }

    /**
     * The five play*Effect methods differ only in the card id: a logged-in user also gets the
     * medal animation, and every user gets the star reward.
     */
    private fun playPreviewEffect(activity: CourseActivityOld) {
        if (MelbeRixAccountHelper.isLoggedIn()) {
            activity.findViewById<TaskCardViewV3>(R.id.tcv_preview).playMedalAnim()
        }
        activity.findViewById<TaskCardViewV3>(R.id.tcv_preview).showStarReward()
    }

    private fun playStudyEffect(activity: CourseActivityOld) {
        if (MelbeRixAccountHelper.isLoggedIn()) {
            activity.findViewById<TaskCardViewV3>(R.id.tcv_study).playMedalAnim()
        }
        activity.findViewById<TaskCardViewV3>(R.id.tcv_study).showStarReward()
    }

    private fun playWorkEffect(activity: CourseActivityOld) {
        if (MelbeRixAccountHelper.isLoggedIn()) {
            activity.findViewById<TaskCardViewV3>(R.id.tcv_work).playMedalAnim()
        }
        activity.findViewById<TaskCardViewV3>(R.id.tcv_work).showStarReward()
    }

    private fun playSignEffect(activity: CourseActivityOld) {
        if (MelbeRixAccountHelper.isLoggedIn()) {
            activity.findViewById<TaskCardViewV3>(R.id.tcv_sign).playMedalAnim()
        }
        activity.findViewById<TaskCardViewV3>(R.id.tcv_sign).showStarReward()
    }

    private fun playReportEffect(activity: CourseActivityOld) {
        if (MelbeRixAccountHelper.isLoggedIn()) {
            activity.findViewById<TaskCardViewV3>(R.id.tcv_report).playMedalAnim()
        }
        activity.findViewById<TaskCardViewV3>(R.id.tcv_report).showStarReward()
    }

    /**
     * Each card fades from 0 to 1 and scales 0 to 1.2 to 1 over 600 ms, starting i * 150 ms late.
     * The fourth card (i = 3) therefore starts at 450 ms and ends at 1050 ms. It relies on
     * prepareCardAnimation having set alpha to 0 first.
     */
    private fun animateCardsIn(cards: List<TaskCardViewV3>) {
        for (i in cards.indices) {
            val anim = ObjectAnimator.ofPropertyValuesHolder(
                cards[i],
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1.2f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1.2f, 1f)
            )
            anim.duration = 600
            anim.startDelay = i * 150L
            anim.start()
        }
    }

    /**
     * The challenge path always launches the IDE with type "class"; the lookup and launch happen
     * inside startIDEByChallenge's callback.
     */
    private fun startChallengeClassIde() {
        startIDEByChallenge(this, "class")
    }

    private fun startIdeForType(type: String) {
        startIDE(this, type)
    }

    /**
     * Each displayed card is added to taskCards and made fully transparent so animateCardsIn can
     * reveal it; the rest are set GONE. The order here (preview, study, video, challenge, work,
     * sign, report) is the stagger order. It also attaches every card's click listener, which
     * receives the card's unlock state. studyReport is read without a null check, unlike the
     * others.
     */
    private fun prepareCardAnimation() {
        if (preview != null && preview!!.wasDisplayPreview) {
            taskCards.add(findViewById(R.id.tcv_preview))
            findViewById<TaskCardViewV3>(R.id.tcv_preview).alpha = 0f
        } else {
            findViewById<TaskCardViewV3>(R.id.tcv_preview).visibility = View.GONE
        }
        if (course != null && course!!.wasDisplayCourse) {
            taskCards.add(findViewById(R.id.tcv_study))
            findViewById<TaskCardViewV3>(R.id.tcv_study).alpha = 0f
        } else {
            findViewById<TaskCardViewV3>(R.id.tcv_study).visibility = View.GONE
        }
        if (realVideo != null && realVideo!!.wasDisplay) {
            findViewById<TaskCardViewV3>(R.id.tcv_video).alpha = 0f
            taskCards.add(findViewById(R.id.tcv_video))
        } else {
            findViewById<TaskCardViewV3>(R.id.tcv_video).visibility = View.GONE
        }
        if (challengeTask != null && challengeTask!!.wasDisplay) {
            findViewById<TaskCardViewV3>(R.id.tcv_challenge).alpha = 0f
            taskCards.add(findViewById(R.id.tcv_challenge))
        } else {
            findViewById<TaskCardViewV3>(R.id.tcv_challenge).visibility = View.GONE
        }
        if (work != null && work!!.wasDisplayWork) {
            findViewById<TaskCardViewV3>(R.id.tcv_work).alpha = 0f
            taskCards.add(findViewById(R.id.tcv_work))
        } else {
            findViewById<TaskCardViewV3>(R.id.tcv_work).visibility = View.GONE
        }

        if (videoWork != null && videoWork!!.wasDisplayVideoWork) {
            findViewById<TaskCardViewV3>(R.id.tcv_sign).alpha = 0f
            taskCards.add(findViewById(R.id.tcv_sign))
        } else {
            findViewById<TaskCardViewV3>(R.id.tcv_sign).visibility = View.GONE
        }
        if (studyReport!!.wasDisplayStudyReport) {
            findViewById<TaskCardViewV3>(R.id.tcv_report).alpha = 0f
            taskCards.add(findViewById(R.id.tcv_report))
        } else {
            findViewById<TaskCardViewV3>(R.id.tcv_report).visibility = View.GONE
        }
        // The preview screen opens on any tap, whatever the lock state.
        findViewById<TaskCardViewV3>(R.id.tcv_preview).listener = listener@{ isUnlocked ->
            trackClick("0")
            CoursePreviewActivity.startActivity(this, courseDetail!!)
        }
        // The start-course event is reported before the lock check. A "VIDEO" course plays its
        // video with an empty work id, and any other course opens the IDE in "class" mode after a
        // local work lookup.
        findViewById<TaskCardViewV3>(R.id.tcv_study).listener = listener@{ isUnlocked ->
            trackClick("1")
            EventTracker.reportStartCourse(trackData)
            if (isUnlocked) {
                //判断剩余内存空间是否够用
                if (!hasEnoughStorageSpace()) {
                    showSpaceNotEnoughPop(findViewById<TaskCardViewV3>(R.id.tcv_study).context)
                    return@listener
                }
                if (course != null && TextUtils.equals(course?.attribute, "VIDEO")) {
                    GuideVideoActivity.startActivity(
                        this@CourseActivityOld,
                        createMediaBean(""),
                        courseDetailParams!!.coursePackageId
                    )
                } else {
                    startIdeForType("class")
                }
            } else {
                ToastHelper.showResStyled(R.string.not_unclock)
            }
        }
        // Unlocked taps route by review state: reviewed or pending states open the comment screen,
        // and "NOT_SUBMIT" opens the IDE in "work" mode. Any other state, or a null work, does
        // nothing.
        findViewById<TaskCardViewV3>(R.id.tcv_work).listener = listener@{ isUnlocked ->
            trackClick("4")
            if (isUnlocked) {
                if (work != null) {
                    when (work?.reviewState) {
                        "NOT_PASS_AGAIN_REVIEW", "NOT_PASS", "PASS", "UNREVIEW" -> {
                            WorkCommentActivity.start(
                                this@CourseActivityOld,
                                work,
                                course,
                                courseDetailParams!!.coursePackageId,
                                courseDetailParams!!.coursePackageType,
                                false
                            )
                        }

                        "NOT_SUBMIT" -> {
                            startIdeForType("work")
                        }
                    }
                }
            } else {
                ToastHelper.showResStyled(R.string.not_unclock)
            }
        }
        // A network check runs before the sign screen opens.
        findViewById<TaskCardViewV3>(R.id.tcv_sign).listener = listener@{ isUnlocked ->
            trackClick("5")
            if (isUnlocked) {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    CourseVideoSignActivity.startFromCourseDetail(this, courseDetail)
                } else {
                    ToastHelper.showResStyled(R.string.check_network)
                }
            } else {
                ToastHelper.showResStyled(R.string.not_unclock)
            }
        }
        // Opens the report URL with the account token, then submits a StudyReportReq on
        // lifecycleScope, which cancels it if the activity is destroyed. With null params the term
        // id is "", and the course id is the text "null", because Any?.toString gives "null". A
        // missing report or an empty URL shows the not-online toast.
        findViewById<TaskCardViewV3>(R.id.tcv_report).listener = listener@{ isUnlocked ->
            trackClick("6")
            if (isUnlocked) {
                if (courseDetail != null && courseDetail!!.studyReport != null && !TextUtils.isEmpty(
                        courseDetail!!.studyReport.url
                    )
                ) {
                    val url: String = courseDetail!!.studyReport.url
                    StudyReportActivity2.start(
                        this,
                        url,
                        true,
                        MelbeRixAccount.getAccountToken()
                    )
                    val termId = courseDetailParams?.termsId ?: ""
                    val courseId = courseDetailParams?.courseId.toString()

                    val req = StudyReportReq(termId, courseId, "")
                    lifecycleScope.launch {
                        SubmitStudyReport(req).submit()
                    }
                    return@listener
                }
                ToastHelper.showResStyled(R.string.research_not_online)
            } else {
                ToastHelper.showResStyled(R.string.not_unclock)
            }
        }
        // Plays the real-video URL through the guide video screen with an empty work id.
        findViewById<TaskCardViewV3>(R.id.tcv_video).listener = listener@{ isUnlocked ->
            trackClick("2")
            if (isUnlocked) {
                GuideVideoActivity.startActivity(
                    this, createMediaBeanByRealVideo(""), courseDetailParams!!.coursePackageId
                )
            } else {
                ToastHelper.showResStyled(R.string.not_unclock)
            }
        }
        // Unlike the study card, the storage check runs before the lock check, so even a locked
        // challenge can raise the space popup. The popup uses the study card's context.
        findViewById<TaskCardViewV3>(R.id.tcv_challenge).listener = listener@{ isUnlocked ->
            trackClick("3")
            //判断剩余内存空间是否够用
            if (!hasEnoughStorageSpace()) {
                showSpaceNotEnoughPop(findViewById<TaskCardViewV3>(R.id.tcv_study).context)
                return@listener
            }
            if (isUnlocked) {
                if (course != null && TextUtils.equals(
                        course?.attribute, "VIDEO"
                    )
                ) {
                    GuideVideoActivity.startActivity(
                        this@CourseActivityOld,
                        createMediaBeanByChallenge(""),
                        courseDetailParams!!.coursePackageId
                    )
                } else {
                    startChallengeClassIde()
                }
            } else {
                ToastHelper.showResStyled(R.string.not_unclock)
            }
        }
    }

    override fun contentViewId() = R.layout.activity_course_old

    /**
     * Plays a sound and then goes through onBackPressed, so the close button follows the same
     * reload-or-finish rules as the system back key.
     */
    private fun onCloseClicked(activity: CourseActivityOld, view: View) {
        SoundPoolManager.getInstanceLazy().playFirstSound()
        activity.onBackPressed()
    }

    override fun isLightStatusBarMode() = false

    /**
     * EventBus registration comes first; the receiver is registered at the end whether or not a
     * detail arrived, because onDestroy always unregisters both. All card setup is skipped when
     * the "detail" extra is missing.
     */
    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        intent?.let {
            courseDetailParams = it.getParcelableExtra("courseDetailParams")
            courseDetail = it.getParcelableExtra<CourseDetail>("detail")
        }
        clickBean = CourseDetailClickBean().apply {
            userId = MelbeRixAccountHelper.getUserId().toString()
            page = "sagment"
            if (courseDetailParams != null) {
                courseId = courseDetailParams?.courseId
            }
        }
        // Without params, trackData keeps its defaults.
        courseDetailParams?.let {
            trackData.setBaseTrackData(it)
        }
        if (courseDetail != null) {
            preview = courseDetail?.preview
            course = courseDetail?.course
            realVideo = courseDetail?.realVideo
            challengeTask = courseDetail?.challengeTask
            work = courseDetail?.work
            videoWork = courseDetail?.videoWork
            studyReport = courseDetail?.studyReport
            // Guests only. The flags filled here are read by the guest branches of bindCourseCard
            // and bindWorkCard, and they arrive through the callback.
            if (!MelbeRixAccountHelper.isLoggedIn()) {
                RealmDBHelper.getInstance()
                    .findFreeCourseById("${course!!.id}", object : RealmResult<FreeCourseDB> {
                        override fun onError(error: Throwable) {
                            LogHelper.verboseObject("CourseActivity", error)
                        }

                        override fun onSuccess(results: MutableList<FreeCourseDB>) {
                            if (results.isNotEmpty()) {
                                val freeCourse = results[0]
                                studyStatusPassed = freeCourse?.study_status ?: false
                                workBcmSubmitted = !TextUtils.isEmpty(freeCourse?.work_bcm_url)
                            }

                        }

                    })
            }

            // With a notch, the title is pinned to the top and pushed down by the notch height
            // plus half the gap between (dp_80 - notch) and the title's measured height, which
            // centres it in the band below the notch. For example, notch 60 px, dp_80 = 200 px and
            // title 50 px give targetHeight 140 and a margin increase of 60 + 45 = 105; the
            // division is integer.
            val statusHeight = com.lxj.xpopup.c.NotchScreenManager.getInstance().getNotchHeight(this)
            if (statusHeight != 0) {
                val lp =
                    mDataBinding.titleView.layoutParams as FrameLayout.LayoutParams
                lp.gravity = Gravity.TOP
                val targetHeight =
                    resources.getDimension(im.zego.videocapture.R.dimen.dp_80).toInt() - statusHeight
                // titleView is measured here with width at most dp_185 so a measured height exists
                // before it is used in the margin sum below.
                mDataBinding.titleView.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        resources.getDimension(im.zego.videocapture.R.dimen.dp_185).toInt(),
                        View.MeasureSpec.AT_MOST
                    ), View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 1, View.MeasureSpec.AT_MOST)
                )
                lp.topMargin += statusHeight + (targetHeight - mDataBinding.titleView.measuredHeight) / 2
                mDataBinding.titleView.layoutParams = lp
            }

            // Falls back to an empty title when the course or its name is null.
            mDataBinding.titleView.text = courseDetail?.course?.name ?: ""

            val old = this
            findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                onCloseClicked(old, it)
            }
            // The order matters: prepareCardAnimation must fill taskCards and zero the alphas
            // before the animation starts, and refreshCards then sets the per-card state and may
            // hide cards again.
            prepareCardAnimation()
            animateCardsIn(taskCards)
            refreshCards()
            EventTracker.sendSegmentPageVisit(courseDetailParams?.courseId)
        }
        // Any broadcast with action "ShareReportEvent" only raises pendingReportSend; the report
        // reward plays at the next onResume.
        statusReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                LogHelper.debug("CourseActivity", "isStudyReportReward = true")
                pendingReportSend = true
            }
        }
        // On API 26 and up the registration passes RECEIVER_VISIBLE_TO_INSTANT_APPS, and on API 33
        // and up also RECEIVER_NOT_EXPORTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                statusReceiver, IntentFilter("ShareReportEvent"),
                Context.RECEIVER_VISIBLE_TO_INSTANT_APPS or Context.RECEIVER_NOT_EXPORTED
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(
                statusReceiver, IntentFilter("ShareReportEvent"), Context.RECEIVER_VISIBLE_TO_INSTANT_APPS
            )
        } else {
            registerReceiver(statusReceiver, IntentFilter("ShareReportEvent"))
        }
    }

    /**
     * Events for other course ids are ignored. Only a video work still at "UNUPLOAD" is moved to
     * "UNCHECK", unlocked and queued for its reward; a matching course is rebound in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadVideoSuccessEvent(event: UploadVideoSuccessEvent) {
        LogHelper.info("CourseActivity", "UploadVideoSuccessEvent : ${event.courseId}")
        if (course == null) return
        if (course!!.id == event.courseId) {
            if (videoWork!!.checkStatus == "UNUPLOAD") {
                videoWork!!.wasUnlock = true
                videoWork!!.checkStatus = "UNCHECK"
                pendingVideoSend = true
            }
            refreshCards()
        }
    }

    /**
     * With no params the back press is swallowed and the page stays open. When needGoBackPathPage
     * is set, course data is reloaded and the page closes only on SUCCESS in onLoadStateChanged,
     * or at once if the call throws. Otherwise it simply finishes; super is never called.
     */
    override fun onBackPressed() {
        if (courseDetailParams == null) return
        if (courseDetailParams!!.needGoBackPathPage) {
            val viewModel = BaseCourseViewModel2()
            viewModel.loadState.observe(this) {
                onLoadStateChanged(this, it)
            }
            try {
                viewModel.getCourseDataAndGoActivity(
                    this,
                    courseDetailParams!!.coursePackageId,
                    courseDetailParams!!.termsId.toLong(),
                    courseDetailParams!!.attribute,
                    courseDetailParams!!.coursePackageName,
                    courseDetailParams!!
                )
            } catch (e: Exception) {
                e.printStackTrace()
                finish()
            }
        } else {
            finish()
        }
    }


    /**
     * Applies to this page whatever the event holds: it marks the preview prepared, unlocks the
     * study card and queues the preview reward.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreviewEvent(event: PreviewEvent?) {
        preview!!.userPrepareStatus = "FINISH_PREPARE"
        course!!.wasUnlock = true
        pendingPreviewSend = true
        refreshCards()
    }

    /**
     * Same effect as the broadcast receiver registered in initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareEvent(event: ShareReportEvent?) {
        pendingReportSend = true
    }


    /**
     * A page opened by the home course-update jump asks listeners to reload courses as it closes.
     * The shared "link_name" preference is cleared here.
     */
    override fun onDestroy() {
        courseDetailParams?.run {
            if (TextUtils.equals(jumpType, "HOME_PAGE_COURSE_UPDATE_JUMP")) {
                EventBus.getDefault().post(CourseReloadEvent())
            }
        }
        EventBus.getDefault().unregister(this)
        PreferenceUtils.putString(
            "link_name", ""
        )
        unregisterReceiver(statusReceiver)
        super.onDestroy()
    }

    /**
     * Each return to the foreground is where queued rewards from events or guest binds are played.
     */
    override fun onResume() {
        super.onResume()
        sendPendingRewards()
    }

    /**
     * Posts an empty PlaceholderItem to the bus each time the page stops.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().post(PlaceholderItem())
    }

    /**
     * course_attribute is assigned twice, and the value from courseDetailParams, set last, is the
     * one returned.
     */
    fun createCourseIDE(work_id: String?, isNew: Boolean): CourseIDE {
        val courseIDE = CourseIDE()
        courseIDE.work_id = work_id
        courseIDE.is_new = isNew

        courseIDE.course_work_id = work!!.id
        courseIDE.course_bcm_url = course!!.bcmUrl
        courseIDE.course_term_id = course!!.termId
        courseIDE.course_id = course!!.id
        courseIDE.course_name = course!!.name
        courseIDE.course_attribute = course!!.attribute
        courseIDE.course_preview_url = course!!.previewUrl
        courseIDE.course_package_type = courseDetailParams!!.coursePackageType
        courseIDE.course_package_id = courseDetailParams!!.coursePackageId
        courseIDE.unlockTime = courseDetailParams!!.startTime
        courseIDE.course_attribute = courseDetailParams!!.attribute
        courseIDE.course_package_name = courseDetailParams!!.coursePackageName
        return courseIDE
    }

    /**
     * Matches createCourseIDE except that bcm URL and attribute start from the challenge task; the
     * attribute is again overwritten by the params value.
     */
    fun createCourseIDEByChallenge(work_id: String?, isNew: Boolean): CourseIDE {
        val courseIDE = CourseIDE()
        courseIDE.work_id = work_id
        courseIDE.is_new = isNew

        courseIDE.course_work_id = work!!.id
        courseIDE.course_bcm_url = challengeTask!!.bcmUrl
        courseIDE.course_term_id = course!!.termId
        courseIDE.course_id = course!!.id
        courseIDE.course_name = course!!.name
        courseIDE.course_attribute = challengeTask!!.attribute
        courseIDE.course_preview_url = course!!.previewUrl
        courseIDE.course_package_type = courseDetailParams!!.coursePackageType
        courseIDE.course_package_id = courseDetailParams!!.coursePackageId
        courseIDE.unlockTime = courseDetailParams!!.startTime
        courseIDE.course_attribute = courseDetailParams!!.attribute
        courseIDE.course_package_name = courseDetailParams!!.coursePackageName
        return courseIDE
    }

    /**
     * show_upload is true unless the work review state is "PASS". The course's question list goes
     * along with the media, and updateQuestionStatus marks its entries answered.
     */
    fun createMediaBean(work_id: String?): MediaBean {
        val mediaBean = MediaBean()
        mediaBean.video_url = course!!.videoUrl
        mediaBean.video_name = course!!.name

        mediaBean.course_id = course!!.id
        mediaBean.term_id = course!!.termId

        mediaBean.show_upload = !(TextUtils.equals(work!!.reviewState, "PASS"))
        mediaBean.work_id = work_id
        mediaBean.questions = course!!.questions

        return mediaBean
    }

    /**
     * Same as createMediaBean but with the challenge video URL and no question list.
     */
    fun createMediaBeanByChallenge(work_id: String?): MediaBean {
        val mediaBean = MediaBean()
        mediaBean.video_url = challengeTask!!.videoUrl
        mediaBean.video_name = course!!.name

        mediaBean.course_id = course!!.id
        mediaBean.term_id = course!!.termId

        mediaBean.show_upload = !(TextUtils.equals(work!!.reviewState, "PASS"))
        mediaBean.work_id = work_id

        return mediaBean
    }

    /**
     * Same as createMediaBeanByChallenge but with the real-video URL.
     */
    fun createMediaBeanByRealVideo(work_id: String?): MediaBean {
        val mediaBean = MediaBean()
        mediaBean.video_url = realVideo!!.videoUrl
        mediaBean.video_name = course!!.name

        mediaBean.course_id = course!!.id
        mediaBean.term_id = course!!.termId

        mediaBean.show_upload = !(TextUtils.equals(work!!.reviewState, "PASS"))
        mediaBean.work_id = work_id

        return mediaBean
    }

    /**
     * Creation and update times share one millisecond timestamp, and the record is tied to the
     * course, package and current user.
     */
    fun createWorksRB(id: String?): WorksRB {
        val now = System.currentTimeMillis()

        val works = WorksRB()
        works.id = id
        works.create_time = now
        works.update_time = now

        works.video_course_id = course!!.id
        works.video_course_title = course!!.name
        works.video_course_package_id = courseDetailParams!!.coursePackageId
        works.video_course_package_type = courseDetailParams!!.coursePackageType
        works.author = MelbeRixAccountHelper.getUserId()

        return works
    }

    /**
     * Looks up a local work for this course id, name and user. The first match's id is reused;
     * otherwise a random id is made, a new WorksRB is stored and is_new is set. The IDE launches
     * only from the success callback and needs non-null context and type.
     */
    fun startIDE(context: Context?, type: String?) {
        RealmDBHelper.getInstance().findAndUpdateWorkById(
            course!!.id, course!!.name, MelbeRixAccountHelper.getUserId(), object : RealmResult<WorksRB> {
                override fun onError(error: Throwable) {
                    LogHelper.debugObject("CourseActivity", error)
                }

                override fun onSuccess(results: MutableList<WorksRB?>?) {
                    val work_id: String
                    var isNew = false
                    if (results != null && results.size != 0) {
                        work_id = results[0]!!.id
                    } else {
                        work_id = createID()
                        isNew = true
                    }

                    if (isNew) {
                        RealmDBHelper.getInstance().insertOrUpdate(createWorksRB(work_id), null)
                    }
                    CourseIDEActivity.startActivity(
                            context!!, createCourseIDE(work_id, isNew), createMediaBean(work_id), type!!
                    )
                }

            })
    }

    /**
     * Uses the same lookup key as startIDE, so the challenge and the class share one local work
     * record per course and user; only the IDE and media builders differ.
     */
    fun startIDEByChallenge(context: Context?, type: String?) {
        RealmDBHelper.getInstance().findAndUpdateWorkById(
            course!!.id, course!!.name, MelbeRixAccountHelper.getUserId(), object : RealmResult<WorksRB> {
                override fun onError(error: Throwable) {
                    LogHelper.debugObject("CourseActivity", error)
                }

                override fun onSuccess(results: MutableList<WorksRB?>?) {
                    val work_id: String
                    var isNew = false
                    if (results != null && results.size != 0) {
                        work_id = results[0]!!.id
                    } else {
                        work_id = createID()
                        isNew = true
                    }

                    if (isNew) {
                        RealmDBHelper.getInstance().insertOrUpdate(createWorksRB(work_id), null)
                    }
                    CourseIDEActivity.startActivity(
                            context!!, createCourseIDEByChallenge(work_id, isNew), createMediaBeanByChallenge(work_id), type!!
                    )
                }

            })
    }

    /**
     * Marks only the first question whose id matches; no match, or a null or empty list, changes
     * nothing, and no cards are rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateQuestionStatus(event: QuestionUpdateEvent) {
        if (course == null || course!!.questions == null || course!!.questions.size <= 0)
            return
        for (i in course!!.questions.indices) {
            if (course!!.questions[i].id == event.question_id) {
                course!!.questions[i].hadAnswer = true
                break
            }
        }
    }

    /**
     * Only the first finish (from "UNATTEND_CLASS") changes state: the course becomes
     * "FINISH_CLASS", work is shown and unlocked, real video and challenge are unlocked, and the
     * study reward is queued. A repeat event for the same course only rebinds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStudyFinishEvent(event: StudyFinishedEvent) {
        LogHelper.info("CourseActivity", "onStudyFinishEvent : ${event.courseId}")
        if (course == null) return
        if (course!!.id == event.courseId) {
            if (course!!.userCourseStatus == "UNATTEND_CLASS") {
                course!!.userCourseStatus = "FINISH_CLASS"
                work!!.wasUnlock = true
                work!!.wasDisplayWork = true
                pendingStudySend = true

                realVideo!!.wasUnlock = true
                challengeTask!!.wasUnlock = true
            }
            refreshCards()
        }
    }

    /**
     * Acts only when the work is in a resubmittable state. A "FREE" course is passed at once and
     * unlocks the report; other courses go to "UNREVIEW" and unlock the video sign card. For
     * example, "NOT_PASS" on a non-free course becomes "UNREVIEW", which bindWorkCard shows as
     * pending review; a work already "PASS" or "UNREVIEW" is only rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWorkFinishEvent(event: CommitBcmSuccessEvent) {
        LogHelper.info("CourseActivity", "onWorkFinishEvent : ${event.courseId}")
        if (course == null) return
        if (course!!.id == event.courseId) {
            if (listOf(
                    "NOT_SUBMIT", "NOT_PASS", "NOT_PASS_AGAIN_REVIEW"
                ).contains(work!!.reviewState)
            ) {
                if (course != null && TextUtils.equals(
                        course?.attribute, "FREE"
                    )
                ) {
                    work!!.wasUnlock = true
                    work!!.wasDisplayWork = true
                    work!!.reviewState = "PASS"
                    //作品开放，研究报告开放
                    studyReport!!.wasUnlock = true
                } else {
                    work!!.wasUnlock = true
                    work!!.wasDisplayWork = true
                    work!!.reviewState = "UNREVIEW"
                    //更新视频作品状态
                    videoWork!!.wasUnlock = true
                }
                pendingWorkSend = true
            }
            refreshCards()
        }
    }

}
