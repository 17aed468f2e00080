/*
 * Holds the sections of one course (preview, course, real video, challenge task, work, video work,
 * study report) and turns their unlock and review states into star, lock and status flags on the
 * CodeLink entries in links. The caller sets courseDetailParams and courseDetail, then calls
 * loadCourseDetail, which copies the sections out. After that, refreshLinks recomputes every known
 * link type. The EventBus handlers change section fields in place when a task is finished, call
 * refreshLinks, and post the changed type on linkTypeLiveData. Guest users get their states from
 * local Realm FreeCourseDB records through callbacks that write onto the CodeLink objects. Nothing
 * in this class adds to links; it only updates entries already there.
 */
package cn.melberix.android.kids.lite.module.course.viewmodel

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.MainApiProvider
import cn.melberix.android.kids.lite.api.RewardApiProvider
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.listener.RealmResult
import cn.melberix.android.kids.lite.db.table.FreeCourseDB
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.module.course.model.AwardDetail
import cn.melberix.android.kids.lite.module.course.model.ChallengeTask
import cn.melberix.android.kids.lite.module.course.model.CodeLink
import cn.melberix.android.kids.lite.module.course.model.Course
import cn.melberix.android.kids.lite.module.course.model.CourseDetail
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.Preview
import cn.melberix.android.kids.lite.module.course.model.RealVideo
import cn.melberix.android.kids.lite.module.course.model.StudyReport
import cn.melberix.android.kids.lite.module.course.model.StudyReportReq
import cn.melberix.android.kids.lite.module.course.model.VideoWork
import cn.melberix.android.kids.lite.module.course.model.Work
import cn.melberix.android.kids.lite.module.ide.data.CommitBcmSuccessEvent
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE
import cn.melberix.android.kids.lite.module.ide.data.MediaBean
import cn.melberix.android.kids.lite.module.ide.data.PreviewEvent
import cn.melberix.android.kids.lite.module.ide.data.QuestionUpdateEvent
import cn.melberix.android.kids.lite.module.ide.data.StudyFinishedEvent
import cn.melberix.android.kids.lite.module.ide.data.UploadVideoSuccessEvent
import cn.melberix.android.kids.lite.module.ide.view.CourseIDEActivity
import cn.melberix.android.kids.lite.module.main.data.StartCourseTrack
import cn.melberix.android.kids.lite.module.math.model.CourseDetailClickBean
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.ProjectPathUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseDetailViewModel : BaseViewModel2() {
    /**
     * Supplies course, term and package ids for tracking, award loading and the IDE builders; the
     * builders use !! and need it set.
     */
    var courseDetailParams: CourseDetailParams? = null
    /**
     * Must be assigned before loadCourseDetail, which copies every section out of it.
     */
    var courseDetail: CourseDetail? = null
    /**
     * The section fields can only be assigned by loadCourseDetail, but the event handlers change
     * their properties in place, so the same objects carry state from one refresh to the next.
     */
    var preview: Preview? = null
        private set
    var course: Course? = null
        private set
    var realVideo: RealVideo? = null
        private set
    var challengeTask: ChallengeTask? = null
        private set
    var work: Work? = null
        private set
    var videoWork: VideoWork? = null
        private set
    var studyReport: StudyReport? = null
        private set

    var isStudyReportReward = false
    /**
     * Set from the guest Realm lookup in loadCourseDetail, so it keeps its false default until
     * that callback has run.
     */
    var hasWorkBcmUrl = false
    private var clickBean: CourseDetailClickBean? = null

    var isLoading = false
    /**
     * Zero means no timer has been started, and trackPageExit then reports nothing.
     */
    private var studyStartTime: Long = 0
    /**
     * Its name is reported as link_name in trackPageExit; an empty string is sent when it is null.
     */
    var currentLink: CodeLink? = null
    val links = mutableListOf<CodeLink>()

    /**
     * Carries the link type whose state just changed, so observers know which section to redraw
     * after refreshLinks.
     */
    val linkTypeLiveData = MutableLiveData<CodeLink.TYPE>()
    /**
     * Total of unclaimed coin awards from loadLinkAwards, or 0 when the request throws.
     */
    val awardCoinLiveData = MutableLiveData<Int>()

    /**
     * Only the first PREVIEW link is updated, and nothing happens if there is none or preview is
     * null. When the preview is not displayed, only sourceWizard is copied.
     */
    private fun updatePreviewLink() {
        val previewLinkIndex = links.indexOfFirst { link -> link.type == CodeLink.TYPE.PREVIEW.value }.takeIf { it != -1 }
            ?: return
        preview?.let { it ->
            val link = links[previewLinkIndex]
            if (it.wasDisplayPreview) {
                link.isUnlock = it.wasUnlock
                link.isStarVisible = false
            }
            link.sourceWizard = it.sourceWizard
            // Writes back the same object that was already changed in place, so the list keeps the
            // same reference.
            links[previewLinkIndex] = link
        }
    }

    /**
     * Logged-in users get the star from userCourseStatus. Any status other than FINISH_CLASS or
     * UNATTEND_CLASS leaves isStarLight as it was. Guests get it from the local record.
     * sourceWizard is always copied, and becomes null when course is null.
     */
    private fun updateCourseLink() {
        val courseLinkIndex = links.indexOfFirst { link -> link.type == CodeLink.TYPE.COURSE.value }.takeIf { it != -1 }
            ?: return
        val link = links[courseLinkIndex]
        course?.let { it ->
            if (it.wasDisplayCourse) {
                link.isUnlock = it.wasUnlock
                if (it.wasUnlock) {
                    link.isStarVisible = true
                    if (MelbeRixAccountHelper.isLoggedIn()) {
                        val courseLearnStatus = it.userCourseStatus
                        when (courseLearnStatus) {
                            "FINISH_CLASS" -> {
                                link.isStarLight = true
                            }
                            "UNATTEND_CLASS" -> {
                                link.isStarLight = false
                            }
                        }
                    } else {
                        // The lookup result is written onto this same CodeLink by
                        // FreeCourseStatusCallback, possibly after this method has returned.
                        RealmDBHelper.getInstance().findFreeCourseById(it.id.toString(), FreeCourseStatusCallback(link))
                    }
                } else {
                    link.isStarVisible = true
                    link.isStarLight = false
                }
            }
        }
        link.sourceWizard = course?.sourceWizard
        links[courseLinkIndex] = link
    }

    /** 免费用户查询本地存储的课程学习状态  */
    class FreeCourseStatusCallback(private val link: CodeLink) : RealmResult<FreeCourseDB> {
        override fun onSuccess(results: List<FreeCourseDB?>) {
            if (!results.isEmpty()) {
                val freeCourseDB = results[0]
                link.isStarLight = freeCourseDB?.study_status == true
            } else {
                link.isStarLight = false
            }
        }

        override fun onError(error: Throwable) {}
    }

    /**
     * Maps the server reviewState onto the link for logged-in users. For example,
     * NOT_PASS_AGAIN_REVIEW lights the star and shows UNREVIEW. An unknown state leaves the star
     * and status as they were. Guests need course to be non-null because the local lookup uses its
     * id.
     */
    private fun updateWorkLink() {
        val workLinkIndex = links.indexOfFirst { link -> link.type == CodeLink.TYPE.WORK.value }.takeIf { it != -1 }
            ?: return
        val link = links[workLinkIndex]
        work?.let { it ->
            if (it.wasDisplayWork) {
                if (MelbeRixAccountHelper.isLoggedIn()) {
                    link.run {
                        isUnlock = it.wasUnlock
                        // For logged-in users the star is shown only when the work is unlocked.
                        // The locked branch below overrides this so a dim star still shows.
                        isStarVisible = it.wasUnlock
                        if (it.wasUnlock) {
                            when (it.reviewState) {
                                "PASS" -> {
                                    isStarLight = true
                                    status = CodeLink.State.PASS
                                }
                                "UNREVIEW", "NOT_PASS_AGAIN_REVIEW" -> {
                                    isStarLight = true
                                    status = CodeLink.State.UNREVIEW
                                }
                                "NOT_SUBMIT" -> {
                                    isStarLight = false
                                    status = CodeLink.State.NOT_COMMIT
                                }
                                "NOT_PASS" -> {
                                    isStarLight = true
                                    status = CodeLink.State.NOT_PASS
                                }
                            }
                        } else {
                            isStarVisible = true
                            isStarLight = false
                        }
                    }
                } else {
                    // WorkReviewCallback changes both this link and work.reviewState, so the
                    // reviewState that buildCourseMediaBean reads later follows the guest's local
                    // record.
                    RealmDBHelper.getInstance().findFreeCourseById(course!!.id.toString(), WorkReviewCallback(link, this))
                }
            }
        }
        link.sourceWizard = work?.sourceWizard
        links[workLinkIndex] = link
    }

    /** 免费用户根据本地存储的学习状态和作品地址更新作品环节  */
    class WorkReviewCallback(private val link: CodeLink, private val model: CourseDetailViewModel) : RealmResult<FreeCourseDB> {
        override fun onSuccess(results: List<FreeCourseDB?>) {
            if (results.isEmpty()) {
                return
            }
            val freeCourseDB = results[0]
            // Study finished unlocks the link but leaves isStarVisible as the caller set it.
            if (freeCourseDB?.study_status == true) {
                link.isUnlock = true
                if (model.hasWorkBcmUrl) {
                    if (TextUtils.isEmpty(freeCourseDB.work_bcm_url)) {
                        link.isStarLight = false
                        model.work!!.reviewState = "NOT_SUBMIT"
                        link.status = CodeLink.State.NOT_COMMIT
                    } else {
                        link.isStarLight = true
                        model.work!!.reviewState = "PASS"
                        link.status = CodeLink.State.PASS
                    }
                } else {
                    if (TextUtils.isEmpty(freeCourseDB.work_bcm_url)) {
                        link.isStarLight = false
                        model.work!!.reviewState = "NOT_SUBMIT"
                        link.status = CodeLink.State.NOT_COMMIT
                    } else {
                        link.isStarLight = true
                        model.work!!.reviewState = "PASS"
                        link.status = CodeLink.State.PASS
                    }
                }
            } else {
                link.isStarVisible = true
                link.isStarLight = false
                model.work!!.reviewState = "NOT_SUBMIT"
                link.status = CodeLink.State.NOT_COMMIT
            }
        }

        override fun onError(error: Throwable) {}
    }

    /**
     * The star shows once the work section is unlocked, not the video work itself, so work must be
     * non-null whenever the video work is displayed. For example, UNCHECK gives a lit star and
     * COMMENTING.
     */
    private fun updateVideoWorkLink() {
        val videoWorkLinkIndex =
            links.indexOfFirst { link -> link.type == CodeLink.TYPE.VIDEO_SIGN.value }.takeIf { it != -1 } ?: return
        val link = links[videoWorkLinkIndex]
        videoWork?.let { it ->
            if (it.wasDisplayVideoWork) {
                link.run {
                    isUnlock = it.wasUnlock
                    // Reads work with !!, which throws if work is null while the video work is
                    // displayed.
                    isStarVisible = work!!.wasUnlock
                    if (it.wasUnlock) {
                        when (it.checkStatus) {
                            "UNUPLOAD" -> {
                                isStarLight = false
                                status = CodeLink.State.NOT_COMMIT
                            }
                            "UNCHECK" -> {
                                isStarLight = true
                                status = CodeLink.State.COMMENTING
                            }
                            "CHECKED" -> {
                                isStarLight = true
                                status = CodeLink.State.COMMENTED
                            }
                        }
                    } else {
                        isStarVisible = true
                        isStarLight = false
                    }
                }
            }
        }
        link.sourceWizard = videoWork?.sourceWizard
        links[videoWorkLinkIndex] = link
    }

    /**
     * A real video drives the CHALLENGE_TASK link as well; the method returns early when there is
     * no realVideo or no such link.
     */
    private fun updateChallengeVideoLink() {
        realVideo ?: return
        val videoChallengeLinkIndex = links.indexOfFirst { it.type == CodeLink.TYPE.CHALLENGE_TASK.value }.takeIf { it != -1 }
            ?: return

        realVideo?.let {
            links[videoChallengeLinkIndex].apply {
                isUnlock = it.wasUnlock
                isStarVisible = false
            }
        }
    }

    /**
     * Targets the same CHALLENGE_TASK link as updateChallengeVideoLink. refreshLinks calls this
     * one second, so when both sections exist, challengeTask.wasUnlock decides the lock.
     */
    private fun updateChallengeLink() {
        challengeTask ?: return
        val challengeLinkIndex = links.indexOfFirst { link -> link.type == CodeLink.TYPE.CHALLENGE_TASK.value }.takeIf { it != -1 }
            ?: return
        challengeTask?.let {
            links[challengeLinkIndex].apply {
                isUnlock = it.wasUnlock
                isStarVisible = false
            }
        }
    }

    /**
     * Starts the timer that trackPageExit measures from.
     */
    fun resetStudyStartTime() {
        studyStartTime = System.currentTimeMillis()
    }

    /**
     * Reports whole seconds spent since the last start or exit. It then restarts the timer at the
     * exit moment, so repeated calls report back-to-back intervals.
     */
    fun trackPageExit() {
        if (studyStartTime == 0L) return
        val studyEndTime = System.currentTimeMillis()
        // Integer division drops the remainder; 95,400 ms gives 95.
        val duration = studyEndTime.minus(studyStartTime).div(1000)
        val stayMap = mapOf(
            "link_name" to currentLink?.name.orEmpty(),
            "link_id" to "null",
            "time" to duration.toString(),
            "course_id" to courseDetailParams?.courseId.toString(),
            "term_id" to courseDetailParams?.termsId.toString(),
            "package_id" to courseDetailParams?.coursePackageId.toString()
        )
        EventTracker.instance.reportQuitLinkMap(stayMap)
        studyStartTime = studyEndTime
    }

    /**
     * Its base fields are filled from courseDetailParams in loadCourseDetail, so
     * sendStartCourseTrack should run after that.
     */
    private var startCourseTrack = StartCourseTrack()

    fun sendStartCourseTrack() {
        EventTracker.reportStartCourse(startCourseTrack)
    }

    /**
     * link_state comes from the link's current isUnlock. Missing params are sent as the text
     * "null", because toString is called on a nullable value.
     */
    fun trackLinkClick(linkName: String, classLink: CodeLink) {
        val clickCourseMap = mapOf(
            "element" to "link",
            "link_name" to linkName,
            "link_id" to "null",
            "link_state" to if (classLink.isUnlock) "unlocked" else "locked",
            "course_id" to courseDetailParams?.courseId.toString(),
            "term_id" to courseDetailParams?.termsId.toString(),
            "package_id" to courseDetailParams?.coursePackageId.toString()
        )
        EventTracker.instance.reportAllClickMap(clickCourseMap)
    }

    /**
     * 课程学习任务完成事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStudyFinishEvent(event: StudyFinishedEvent) {
        // Acts only for the matching course. Only the first finish, from UNATTEND_CLASS, unlocks
        // work, real video and challenge task, and all three must then be non-null. Links are
        // refreshed even when the course was already finished.
        course?.let {
            if (it.id == event.courseId) {
                if (it.userCourseStatus == "UNATTEND_CLASS") {
                    it.userCourseStatus = "FINISH_CLASS"
                    it.sourceWizard.wasSent = true
                    work!!.wasUnlock = true
                    work!!.wasDisplayWork = true
                    realVideo!!.wasUnlock = true
                    challengeTask!!.wasUnlock = true
                }
                refreshLinks()
                linkTypeLiveData.value = CodeLink.TYPE.COURSE
            }
        }
    }

    /**
     * 课程预习任务完成事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreviewEvent(previewEvent: PreviewEvent?) {
        // Has no course id check and needs preview and course to be non-null. Unlocking the course
        // section is what updateCourseLink turns into an unlocked course link.
        preview!!.userPrepareStatus = "FINISH_PREPARE"
        course!!.wasUnlock = true
        refreshLinks()
        linkTypeLiveData.value = CodeLink.TYPE.PREVIEW
    }

    /**
     *  视频打卡任务完成事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadVideoSuccessEvent(event: UploadVideoSuccessEvent) {
        // A first upload moves the status from UNUPLOAD to UNCHECK, which updateVideoWorkLink
        // shows as a lit star with COMMENTING. Any other status is left unchanged, but the links
        // are still refreshed.
        course?.let {
            if (it.id == event.courseId) {
                videoWork!!.let { videoWork ->
                    if (videoWork.checkStatus == "UNUPLOAD") {
                        videoWork.wasUnlock = true
                        videoWork.checkStatus = "UNCHECK"
                        videoWork.sourceWizard.wasSent = true
                    }
                }
                refreshLinks()
                linkTypeLiveData.value = CodeLink.TYPE.VIDEO_SIGN
            }
        }
    }

    /**
     * 作品任务完成事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWorkFinishEvent(event: CommitBcmSuccessEvent) {
        // Submitting from NOT_SUBMIT, NOT_PASS or NOT_PASS_AGAIN_REVIEW on a FREE course passes
        // the work at once and unlocks the study report. Other courses go to UNREVIEW and unlock
        // the video work. A work already in PASS or UNREVIEW is left as it is.
        course?.let {
            if (it.id == event.courseId) {
                work!!.let { work ->
                    if (work.reviewState in listOf("NOT_SUBMIT", "NOT_PASS", "NOT_PASS_AGAIN_REVIEW")) {
                        if (course?.attribute == "FREE"){
                            with(work){
                                wasUnlock = true
                                wasDisplayWork = true
                                reviewState = "PASS"
                                sourceWizard.wasSent = true
                            }
                            studyReport!!.wasUnlock = true
                        } else {
                            with(work){
                                wasUnlock = true
                                wasDisplayWork = true
                                reviewState = "UNREVIEW"
                                sourceWizard.wasSent = true
                            }
                            videoWork!!.wasUnlock = true
                        }
                    }
                }
                refreshLinks()
                linkTypeLiveData.value = CodeLink.TYPE.WORK
            }
        }
    }

    /**
     * Marks only the first question with a matching id as answered. It does not refresh links or
     * post LiveData; the flag is seen when buildCourseMediaBean later reads course.questions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateQuestionStatus(questionUpdateEvent: QuestionUpdateEvent) {
        course?.let {
            it.questions?.let { questions ->
                if (questions.size > 0) {
                    for (question in questions) {
                        if (question.id == questionUpdateEvent.question_id) {
                            question.hadAnswer = true
                            break
                        }
                    }
                }
            }
        }
    }

    override fun isEventBusEnabled() = true

    /**
     * courseDetailParams and courseDetail must be set first. Section fields are copied from
     * courseDetail, and are null if it is null.
     */
    fun loadCourseDetail() {
        // Guests need course to be non-null, because it is read with !! for the local lookup.
        // hasWorkBcmUrl stays false until that lookup's callback runs, and any refresh before then
        // sees false.
        clickBean = CourseDetailClickBean()
        clickBean?.userId = MelbeRixAccountHelper.getUserId().toString()
        clickBean?.page = "sagment"
        courseDetailParams?.let {
            clickBean?.courseId = it.courseId
        }
        courseDetailParams?.let {
            startCourseTrack.setBaseTrackData(it)
        }
        preview = courseDetail?.preview
        course = courseDetail?.course
        realVideo = courseDetail?.realVideo
        challengeTask = courseDetail?.challengeTask
        work = courseDetail?.work
        videoWork = courseDetail?.videoWork
        studyReport = courseDetail?.studyReport
        if (!MelbeRixAccountHelper.isLoggedIn()) {
            RealmDBHelper.getInstance().findFreeCourseById(course!!.id.toString(), object : RealmResult<FreeCourseDB> {
                override fun onSuccess(results: List<FreeCourseDB?>) {
                    if (!results.isEmpty()) {
                        val freeCourseDB = results[0]
                        hasWorkBcmUrl = !TextUtils.isEmpty(freeCourseDB?.work_bcm_url)
                    }
                }

                override fun onError(error: Throwable) {}
            })
        }
    }

    /**
     * Sums unclaimed coins and gives each link the awardDetails of the first award entry with the
     * same link type, or null if there is none. If normalCourseAwards is null, nothing is posted.
     * An exception posts 0 coins and leaves the links unchanged.
     */
    fun loadLinkAwards() {
        viewModelScope.launch {
            try {
                val linkAwards =
                    RewardApiProvider.getService()
                        .getLinkAwards(termId = courseDetailParams?.termsId.orEmpty(), courseId = courseDetailParams?.courseId.orEmpty())
                linkAwards.normalCourseAwards?.run {
                    // 1.计算奖励金币总数
                    awardCoinLiveData.value = map {
                        // 下面对对象取其类型为金币、状态为待领取奖励，求其奖励总和。
                        it.awardDetails?.filter { awardDetail ->
                            awardDetail.awardType == AwardDetail.Type.COIN.value && awardDetail.status == AwardDetail.Status.SENT_UNSHOW.value
                        }?.sumBy { awardFiltered ->
                            awardFiltered.num ?: 0
                        } ?: 0
                    }.sum()
                    // 2.把奖励list分发到对应link中
                    links.forEach { link ->
                        // 寻找该Link列表对应的奖励
                        link.awardDetails = find { award ->
                            award.linkType == link.type
                        }?.awardDetails
                    }
                    // Posts COURSE so observers redraw after the award lists are attached to the
                    // links.
                    linkTypeLiveData.value = CodeLink.TYPE.COURSE
                }
            } catch (e: Exception) {
                awardCoinLiveData.value = 0
            }
        }
    }

    fun startCourseIde(context: Context?, source: String?) {
        // Reuses the stored work id when a record exists. Otherwise it creates and saves a new
        // record and opens the IDE with isNew = true. context and source must be non-null. On
        // error the IDE is not opened and an error message is shown.
        RealmDBHelper.getInstance().findAndUpdateWorkById(course!!.id, course!!.name, MelbeRixAccountHelper.getUserId(), object : RealmResult<WorksRB?> {
            override fun onSuccess(results: List<WorksRB?>?) {
                if (results != null && results.size != 0) {
                    val clientId = results[0]!!.id
                    CourseIDEActivity.startActivity(
                        context!!,
                        buildCourseIde(clientId, false),
                        buildCourseMediaBean(clientId),
                        source!!
                    )
                } else {
                    val clientId = ProjectPathUtils.randomId()
                    // The new record is saved with no callback, and the IDE is started as soon as
                    // that call returns.
                    RealmDBHelper.getInstance().insertOrUpdate(buildWorksRB(clientId), null)
                    CourseIDEActivity.startActivity(
                        context!!,
                        buildCourseIde(clientId, true),
                        buildCourseMediaBean(clientId),
                        source!!
                    )
                }
            }

            override fun onError(throwable: Throwable) {
                ToastHelper.showResToast(R.string.param_error)
            }
        })
    }

    /**
     * Uses the same lookup keys as startCourseIde, so the course IDE and the challenge IDE share
     * one work record and client id. Only the bcm url, attribute and video come from
     * challengeTask.
     */
    fun startChallengeIde(context: Context?, source: String?) {
        RealmDBHelper.getInstance().findAndUpdateWorkById(course!!.id, course!!.name, MelbeRixAccountHelper.getUserId(), object : RealmResult<WorksRB?> {
            override fun onSuccess(results: List<WorksRB?>?) {
                if (results != null && results.size != 0) {
                    val clientId = results[0]!!.id
                    CourseIDEActivity.startActivity(
                        context!!,
                        buildChallengeIde(clientId, false),
                        buildChallengeMediaBean(clientId),
                        source!!
                    )
                } else {
                    val clientId = ProjectPathUtils.randomId()
                    RealmDBHelper.getInstance().insertOrUpdate(buildWorksRB(clientId), null)
                    CourseIDEActivity.startActivity(
                        context!!,
                        buildChallengeIde(clientId, true),
                        buildChallengeMediaBean(clientId),
                        source!!
                    )
                }
            }

            override fun onError(throwable: Throwable) {
                ToastHelper.showResToast(R.string.param_error)
            }
        })
    }

    /**
     * Needs work, course and courseDetailParams to be non-null. The package fields and unlock time
     * come from the params, and the rest comes from the course.
     */
    fun buildCourseIde(clientId: String, isNew: Boolean) = CourseIDE().apply {
        work_id = clientId
        is_new = isNew
        course_work_id = work!!.id
        course_bcm_url = course!!.bcmUrl
        course_term_id = course!!.termId
        course_id = course!!.id
        course_name = course!!.name
        course_attribute = course!!.attribute
        course_preview_url = course!!.previewUrl
        course_package_type = courseDetailParams!!.coursePackageType
        course_package_id = courseDetailParams!!.coursePackageId
        unlockTime = courseDetailParams!!.startTime
        // Replaces the course attribute assigned above, so the courseDetailParams value is kept.
        course_attribute = courseDetailParams!!.attribute
        course_package_name = courseDetailParams!!.coursePackageName
    }

    /**
     * Takes the bcm url from challengeTask and the other course fields from course. It needs
     * challengeTask as well as work, course and courseDetailParams.
     */
    fun buildChallengeIde(clientId: String, isNew: Boolean) = CourseIDE().apply {
        work_id = clientId
        is_new = isNew
        course_work_id = work!!.id
        course_bcm_url = challengeTask!!.bcmUrl
        course_term_id = course!!.termId
        course_id = course!!.id
        course_name = course!!.name
        course_attribute = challengeTask!!.attribute
        course_preview_url = course!!.previewUrl
        course_package_type = courseDetailParams!!.coursePackageType
        course_package_id = courseDetailParams!!.coursePackageId
        unlockTime = courseDetailParams!!.startTime
        // Replaces the challenge attribute assigned above, so the courseDetailParams value is kept.
        course_attribute = courseDetailParams!!.attribute
        course_package_name = courseDetailParams!!.coursePackageName
    }

    /**
     * Upload is shown unless reviewState is exactly PASS. A null reviewState also shows it, since
     * TextUtils.equals returns false for null against PASS.
     */
    fun buildCourseMediaBean(clientId: String) = MediaBean().apply {
        video_url = course!!.videoUrl
        video_name = course!!.name
        course_id = course!!.id
        term_id = course!!.termId
        show_upload = !TextUtils.equals(work!!.reviewState, "PASS")
        work_id = clientId
        questions = course!!.questions
    }

    /**
     * Same as the course media bean but plays the challenge video and sets no questions.
     */
    fun buildChallengeMediaBean(clientId: String) = MediaBean().apply {
        video_url = challengeTask!!.videoUrl
        video_name = course!!.name
        course_id = course!!.id
        term_id = course!!.termId
        show_upload = !TextUtils.equals(work!!.reviewState, "PASS")
        work_id = clientId
    }

    /**
     * Plays the real video with the course's name, ids and upload rule.
     */
    fun buildRealVideoMediaBean(clientId: String) = MediaBean().apply {
        video_url = realVideo!!.videoUrl
        video_name = course!!.name
        course_id = course!!.id
        term_id = course!!.termId
        show_upload = !TextUtils.equals(work!!.reviewState, "PASS")
        work_id = clientId
    }

    /**
     * Builds the local work record saved when no record is found. Create and update time share one
     * timestamp, and author is the current user id.
     */
    fun buildWorksRB(clientId: String): WorksRB {
        val currentTimeMillis = System.currentTimeMillis()
        return WorksRB().apply {
            id = clientId
            create_time = currentTimeMillis
            update_time = currentTimeMillis
            video_course_id = course!!.id
            video_course_title = course!!.name
            video_course_package_id = courseDetailParams!!.coursePackageId
            video_course_package_type = courseDetailParams!!.coursePackageType
            author = MelbeRixAccountHelper.getUserId()
        }
    }

    /**
     * 发送学习报告上报
     */
    fun sendStudyReport() {
        // Failures are swallowed. The report is sent with an empty linkId.
        viewModelScope.launch {
            // Missing term or course ids are sent as empty strings.
            val req = StudyReportReq(
                termId = courseDetailParams?.termsId.orEmpty(),
                courseId = courseDetailParams?.courseId.orEmpty(),
                linkId = ""
            )
            try {
                MainApiProvider.getService()
                    .reportStudyClick(
                        req
                    )
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Order matters: updateChallengeLink runs after updateChallengeVideoLink on the same link.
     * Guest lookups may finish after this returns, so their star changes land on the links later.
     */
    fun refreshLinks() {
        updatePreviewLink()
        updateCourseLink()
        updateChallengeVideoLink()
        updateChallengeLink()
        updateWorkLink()
        updateVideoWorkLink()
    }
}
