/*
 * Tracks a learner's progress through the steps of one course link: it groups steps into display
 * nodes, picks the step to resume from a per-user saved record, limits how far ahead the learner
 * may jump, and saves and uploads step records, study time and class behaviour. Most methods share
 * stepList, currentStep, maxAllowedStep, nodeMap and nodeList, and recordedSteps with its
 * recordIndex cursor. The lateinit fields (link, linkId, courseDetailParams, currentStep) must be
 * set before most calls. resolveResumeStep fills initialStep, maxAllowedStep and previousStep, and
 * loadNodeSteps then reads previousStep to decide which nodes start unlocked. Tracking events
 * reuse bean objects whose shared fields initTrackData fills once, and the study time bean lives
 * in PreferenceUtils between runs.
 */
package cn.melberix.android.kids.lite.module.math.viewmodel

import cn.melberix.android.kids.lite.utils.EventTracker
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.common.util.PreferenceUtils
import cn.melberix.android.kids.lite.common.util.TimeUtils
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.CourseRecord
import cn.melberix.android.kids.lite.module.course.model.CourseRecordReq
import cn.melberix.android.kids.lite.module.course.model.CourseStudyTimeBean
import cn.melberix.android.kids.lite.module.course.model.Link
import cn.melberix.android.kids.lite.module.course.model.Step
import cn.melberix.android.kids.lite.module.ide.data.StudyRecordBean
import cn.melberix.android.kids.lite.module.main.data.ClassBehaviorBean
import cn.melberix.android.kids.lite.module.main.data.FinishCourseTrack
import cn.melberix.android.kids.lite.module.main.data.SubmitWorkTrack
import cn.melberix.android.kids.lite.module.main.data.ToolUseTrack
import cn.melberix.android.kids.lite.module.math.model.MathStepClickBean
import cn.melberix.android.kids.lite.module.math.model.MathStepExchangeBean
import cn.melberix.android.kids.lite.module.math.model.MathStepVideoBean
import cn.melberix.android.kids.lite.module.math.model.NodeStepsBean
import cn.melberix.android.kids.lite.module.math.model.VideoPlayerBean
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.SpHelper
import cn.melberix.mediaplayer.VideoMatchInfo
import com.google.gson.Gson
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import retrofit2.Response

/**
 * Once destroyed is set in onDestroy, unlock callbacks that are still pending are dropped instead
 * of reaching the screen.
 */
class MathStepsViewModel : BaseViewModel2() {
    lateinit var linkId: String
    val stepIndex = MutableLiveData<Int>()
    lateinit var courseDetailParams: CourseDetailParams//课程参数
    lateinit var link: Link
    lateinit var linkList: ArrayList<Link>
    lateinit var courseName : String

    lateinit var currentStep: Step
    /**
     * Ordered steps of the current link; every position check (allowed range, next step, resume,
     * end of link) uses indexOf on this list, so a step not in it gets index -1.
     */
    var stepList: List<Step> = listOf()
    var allStepsFinished = false
    var courseCompleted = false
    private var destroyed = false

    /**
     * Count of recordedSteps already turned into CourseRecord entries; buildCourseRecord starts
     * here, so each visit is emitted once, whether it is stored locally or submitted.
     */
    private var recordIndex = 0
    /**
     * Makes saveCourseRecord run at most once for this instance.
     */
    private var linkRecordSent = false

    var forceUnlocked = false
    /**
     * Null makes isBeyondMaxAllowed return true for every step; updateMaxAllowedStep only ever
     * moves it forward.
     */
    var maxAllowedStep: Step? = null//允许学习的最远节点

    /**
     * The step after the max completed step, or that step itself when it is the last one;
     * loadNodeSteps unlocks every node up to the one that contains it.
     */
    var previousStep: Step? = null//最大已完成节点的下一节点
    var recordedStepId: String? = null
    var lastStepId: String? = null
    /**
     * Used by onStepVisited as the step "before" index 0, so visiting the first step can raise
     * maxAllowedStep to it.
     */
    var initialStep: Step? = null //最大已完成节点

    var stepDurations: Map<String, Long> = emptyMap()

    /** Work ids of the course's block files (bcm url to work id), set by the screen. */
    var bcmWorkIdMap: Map<String, Long> = emptyMap()

    val progress = MutableLiveData<Int>()
    val videoPlayerData = MutableLiveData<VideoPlayerBean>()
    val messageData = MutableLiveData<String>()

    /**
     * Step id to the node containing it; all ids of one merged group map to the same NodeStepsBean
     * instance.
     */
    val nodeMap: MutableMap<String, NodeStepsBean> = mutableMapOf()
    val nodeList: MutableList<NodeStepsBean> = mutableListOf()
    /**
     * Every visited step is appended, repeats included; buildCourseRecord reads it from
     * recordIndex onward.
     */
    private val recordedSteps: MutableList<Step> = mutableListOf()
    /**
     * These event beans are reused across calls, so a field not set in a call keeps its value from
     * the previous event.
     */
    private var clickBean = MathStepClickBean()
    private var videoBean = MathStepVideoBean()
    private var exchangeBean = MathStepExchangeBean()
    private var studyTimeBean = CourseStudyTimeBean()
    /**
     * Set after any behaviour report finishes, whether it succeeded or failed, so
     * reportBehaviorIfNeeded sends at most one report per instance.
     */
    private var lastStepDealt = false

    companion object {
        private fun invokeUnlockCallback(
            model: MathStepsViewModel,
            callback: (Boolean?) -> Unit,
            unlocked: Boolean?
        ) {
            // Callbacks that arrive after onDestroy are dropped so the screen is not touched once
            // it is gone.
            if (!model.destroyed) {
                callback(unlocked)
            }
        }
    }


    override fun onCleared() {}
    /**
     * Clearing unlockDisposables disposes an unlock request still in flight, so its subscribe
     * lambdas do not run after destruction.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        destroyed = true
        unlockDisposables.clear()
        super.onDestroy(owner)
    }

    /**
     * Nodes are appended to the current nodeList and nodeMap, which are not cleared first.
     */
    fun loadNodeSteps(): MutableList<NodeStepsBean> {
        val previousNodeStepId = previousStep?.id ?: ""
        buildNodes(link, previousNodeStepId, currentStep)
        return nodeList
    }

    /**
     * Splits the link's steps into nodes. Consecutive steps of the same type share one node,
     * except video, interactive video and control video steps, which always get their own node.
     * For types VIDEO, KIDS, KIDS, GAME, VIDEO, VIDEO this gives five nodes: [V], [K,K], [G], [V],
     * [V]. The node of currentStep is then selected and unlocked, and every node from the first
     * through the one holding linkOfStepId is unlocked.
     */
    private fun buildNodes(link: Link, linkOfStepId: String, currentStep: Step?) {
        val normalLinkDetail = link.normalDetail
        val stepList = normalLinkDetail?.stepList ?: return
        val stepSize = stepList.size
        var lastType = -1
        var nodeIndex = -1
        // Local map from node index to its steps; it shadows the field of the same name.
        // mutableMapOf keeps insertion order, so nodes come out in step order.
        val nodeMap: MutableMap<Int, MutableList<Step>> = mutableMapOf()

        if (stepSize == 0) {
            return
        }

        // 连续的同类型非视频步骤合并为一个节点
        for (i in 0 until stepSize) {
            val stepWrapper = stepList[i]
            if (stepWrapper.type == lastType && stepWrapper.type != Step.TYPE.VIDEO.value && stepWrapper.type != Step.TYPE.INTERACTIVE_VIDEO.value && stepWrapper.type != Step.TYPE.CONTROL_VIDEO.value) {
                nodeMap[nodeIndex]?.add(stepWrapper)
            } else {
                // Pre-increment makes the first node index 0.
                nodeMap[++nodeIndex] =
                    mutableListOf<Step>().also { stepArray -> stepArray.add(stepWrapper) }
                lastType = stepWrapper.type
            }
        }

        for ((_, steps) in nodeMap) {
            if (steps.size > 0) {
                val myNodeStepsBean =
                    NodeStepsBean(
                        false,
                        false,
                        steps[0].type,
                        steps[0],
                        steps[steps.size - 1],
                        steps
                    )
                this.nodeList.add(myNodeStepsBean)
                for (j in 0 until steps.size) {
                    this.nodeMap[steps[j].id] = myNodeStepsBean
                }
            }
        }

        // The current step's node is unlocked even if it lies beyond the unlock range set below.
        if (currentStep == null) {
            return
        }
        if (!this.nodeMap.containsKey(currentStep.id)) {
            //不包含直接返回
            return
        }
        this.nodeMap[currentStep.id]?.also {
            it.isUnlock = true
            it.isSelected = true
        }
        if (TextUtils.isEmpty(linkOfStepId)) {
            return
        }
        if (!this.nodeMap.containsKey(linkOfStepId)) {
            return
        }

        // Example: if linkOfStepId sits in the node at index 3, nodes 0 to 3 become unlocked.
        val index = this.nodeList.indexOf(this.nodeMap[linkOfStepId])
        if (index < 0) {
            return
        }
        for (i in 0..index) {
            this.nodeList[i].isUnlock = true
        }
    }

    /**
     * Scopes the resume record to user, package, term, course and link, so each link keeps its own
     * record.
     */
    private fun buildRecordKey(): String {
        return "${MelbeRixAccountHelper.getUserId()}_${courseDetailParams.coursePackageId}_${courseDetailParams.termsId}_${courseDetailParams.courseId}_${linkId}_step_id_time_link_version"
    }

    /**
     * Chooses the step to open and, as a side effect, sets initialStep and maxAllowedStep to the
     * max completed step and previousStep to the step after it. Returns null if the link has no
     * detail or step list, or if anything throws. A comment-step match with forceComply wins at
     * once. Otherwise the saved step is resumed only when the link version matches, both the saved
     * step and a max completed step exist, the max completed step is not last, the saved step is
     * at or before it, and the record has not timed out. Every other case returns the first step.
     */
    fun resolveResumeStep(link: Link, forceComply: Boolean): Step? {
        try {
            val recordStr = SpHelper.getInstance("math_link_record_${MelbeRixAccountHelper.getUserId()}")
                .getString(buildRecordKey())
            var recordedStepId = ""
            val timePersist: Boolean
            var linkVersionKept = ""
            if (TextUtils.isEmpty(recordStr)) {
                timePersist = false
            } else {
                // A saved record has the form "stepId&&timestamp&&linkVersion", as written by
                // saveCurrentStepRecord. Anything else is treated as no record, so the split below
                // always yields three parts.
                val stepIdInRecord = ".*&&[0-9]*&&.*".toRegex().matches(recordStr)
                if (stepIdInRecord) {
                    val split = recordStr.split("&&")
                    recordedStepId = split[0]
                    // The saved timestamp is passed to TimeUtils.isTimeout with a fixed limit; a
                    // true result later causes the record to be discarded instead of resumed.
                    timePersist = TimeUtils.isTimeout(split[1], 172_800_000L)
                    linkVersionKept = split[2]
                } else {
                    timePersist = false
                }
            }
            val normalLinkDetail = link.normalDetail ?: return null
            val stepList = normalLinkDetail.stepList ?: return null
            // findLast takes the last step with a matching id if ids repeat.
            val showStep = stepList.findLast {
                it.id == link.showCommentStepId
            }
            val maxCompleteStep = stepList.findLast {
                it.id == normalLinkDetail.maxCompleteStepId
            }

            this.initialStep = maxCompleteStep
            maxAllowedStep = maxCompleteStep
            var nextStep = maxCompleteStep
            if (nextStep != null) {
                val preStepIndex = stepList.indexOf(nextStep)
                if (preStepIndex + 1 < stepList.size) {
                    nextStep = stepList[preStepIndex + 1]
                }
            }
            previousStep = nextStep
            // This return comes before the version check, so a forced comment step is opened even
            // when the saved record is stale.
            if (showStep != null && forceComply) {
                return showStep
            }

            // A missing or malformed record leaves linkVersionKept empty, which differs from any
            // non-empty link version, so such cases also start at the first step and clear the
            // record.
            if (!TextUtils.equals(linkVersionKept, this.link.version)) {
                clearLinkRecord()
                return stepList[0]
            }
            val recordStep = stepList.findLast {
                it.id == recordedStepId
            }
            if (recordStep == null && this.initialStep != null) {
                return stepList[0]
            }
            if (recordStep != null && this.initialStep == null) {
                return stepList[0]
            }
            if (recordStep == null && this.initialStep == null) {
                return stepList[0]
            }
            // When the last step is already completed, the link restarts from the beginning.
            if (this.initialStep == stepList.last()) {
                return stepList[0]
            }
            // Example with steps s0 to s5 and max completed s3: a record on s2 resumes at s2, or
            // clears and returns s0 if timed out; a record on s4 returns s0.
            if (stepList.indexOf(recordStep) <= stepList.indexOf(this.initialStep)) {
                return if (timePersist) {
                    clearLinkRecord()
                    stepList[0]
                } else {
                    recordStep
                }
            }
            return stepList[0]
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return null
    }

    /**
     * Raises maxAllowedStep only when the target lies further along; with no max set,
     * indexOf(null) is -1, so any listed target becomes the max.
     */
    private fun updateMaxAllowedStep(targetStep: Step?) {
        if (targetStep == null) {
            return
        }
        val lastIndex = stepList.indexOf(maxAllowedStep)
        val targetIndex = stepList.indexOf(targetStep)
        if (targetIndex > lastIndex) {
            maxAllowedStep = targetStep
        }
    }

    private fun clearLinkRecord() {
        SpHelper.getInstance("math_link_record_${MelbeRixAccountHelper.getUserId()}")
            .remove(buildRecordKey())
    }

    /**
     * A step not found in stepList has index -1 and so never counts as beyond a listed max.
     */
    fun isBeyondMaxAllowed(currentStep: Step): Boolean {
        if (null == maxAllowedStep) {
            return true
        }
        val maxAllowedIndex = stepList.indexOf(maxAllowedStep!!)
        val targetIndex = stepList.indexOf(currentStep)
        return targetIndex > maxAllowedIndex
    }

    /**
     * True only when nextStep is the element directly after sourceStep; false for nulls, an
     * unknown source, or a source that is the last step.
     */
    fun isNextStepOf(sourceStep: Step?, nextStep: Step?): Boolean {
        if (sourceStep != null && nextStep != null) {
            val index = stepList.indexOf(sourceStep)
            if (index != -1) {
                return if (index + 1 < stepList.size) stepList[index + 1] == nextStep else false
            }
        }
        return false
    }

    /**
     * 是否是内容相同的节点
     */
    fun isSameContent(sourceStep: Step?, targetStep: Step?): Boolean {
        if (sourceStep == null || targetStep == null) {
            return false
        }
        if (sourceStep.type != targetStep.type) {
            return false
        }
        if (targetStep.type == Step.TYPE.GAME.value) {
            return true
        }
        if (targetStep.type == Step.TYPE.KIDS.value) {
            val sourceUrl = sourceStep.kidsDetail?.bcmUrl
            val targetUrl = targetStep.kidsDetail?.bcmUrl
            if (TextUtils.equals(sourceUrl, targetUrl)) {
                return true
            }
        }
        return false
    }

    /**
     * The step is recorded and made current before the index check, so a step outside stepList is
     * still logged but does not move the limit.
     */
    fun onStepVisited(step: Step) {
        recordedSteps.add(step)
        currentStep = step
        val targetIndex = stepList.indexOf(step)
        if (targetIndex == -1) {
            return
        }
        // The limit is raised to the step before the visited one: visiting index 4 makes index 3
        // allowed if it was not already.
        val previousStep = when {
            targetIndex == 0 -> initialStep
            targetIndex > 0 -> stepList[targetIndex - 1]
            else -> step
        }
        updateMaxAllowedStep(previousStep)
    }

    /**
     * Sends study time as whole seconds by integer division, e.g. 95_500 ms becomes 95. On error,
     * a bean already marked uploaded is marked not uploaded and stored again, so initTrackData
     * resends it on the next start.
     */
    private fun reportStudyTime(bean: CourseStudyTimeBean) {
        val params = courseDetailParams
        HttpManager.getInstance().getService(MainApi::class.java)
            .saveStudyStatistic(StudyRecordBean(
                params.coursePackageId.toInt(),
                params.termsId.toInt(),
                params.courseId.toInt(),
                1,
                (bean.studyTime / 1000).toInt()
            ))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: Any) {}
                override fun onError(e: Throwable) {
                    if (bean.isUpload) {
                        bean.isUpload = false
                        PreferenceUtils.putObject("math_course_info", bean)
                    }
                }
                override fun onComplete() {}
            })
    }

    /**
     * Resets the counters so the next report starts from zero, and sets lastStepDealt to stop
     * further automatic reports.
     */
    private fun onBehaviorReported(model: MathStepsViewModel) {
        Log.d(
            "dot", "reportClassBehavior: 上传课程行为数据成功------>" + model
                .classBehavior
        )
        model.videoPlayTime = 0
        model.toolUseTime = 0
        model.bcmSubmitCount = 0
        model.lastStepDealt = true
    }

    /**
     * Failure handling matches success: counters are reset and no retry is made.
     */
    private fun onBehaviorReportFailed(model: MathStepsViewModel, error: Throwable) {
        val message = error.message
        Log.d("dot", "reportClassBehavior: $message")
        model.videoPlayTime = 0
        model.toolUseTime = 0
        model.bcmSubmitCount = 0
        model.lastStepDealt = true
    }

    /**
     * Writes "stepId&&millis&&version", the format resolveResumeStep parses. On the last step the
     * record is removed, so the next open starts from the first step.
     */
    private fun saveCurrentStepRecord() {
        if (stepList.isNotEmpty() && currentStep == stepList.last()) {
            SpHelper.getInstance("math_link_record_${MelbeRixAccountHelper.getUserId()}")
                .remove(buildRecordKey())
        } else {
            SpHelper.getInstance("math_link_record_${MelbeRixAccountHelper.getUserId()}")
                .putString(buildRecordKey(), "${currentStep.id}&&${System.currentTimeMillis()}&&${link.version}")
        }
    }

    /**
     * Stores linkId under the course key, marking this link as the latest one opened in the
     * course.
     */
    private fun saveCourseRecord() {
        SpHelper.getInstance("math_link_record_${MelbeRixAccountHelper.getUserId()}").putString(
            CourseLinkKeys.buildCourseKey(courseDetailParams),
            linkId
        )
    }

    /**
     * Turns each visit since recordIndex into a CourseRecord and advances recordIndex, even when
     * forceSubmit is set, so those entries are handed out only once. The link counts as completed
     * when the first step of the last node appears anywhere in recordedSteps, which adds a
     * link-level entry with an empty step id. Example: recordIndex 3 with five recorded steps
     * gives two entries, plus a third if completed. An empty stepList makes last() throw, which is
     * caught and returns null.
     */
    private fun buildCourseRecord(forceSubmit: Boolean = false): CourseRecordReq? {
        try {
            val lastStep = nodeMap[stepList.last().id]
            val completed =
                lastStep?.let { recordedSteps.contains(it.firstStep) } ?: false
            val courseRecordList = mutableListOf<CourseRecord>()
            for (i in recordIndex until recordedSteps.size) {
                val recordStep = recordedSteps[i]
                courseRecordList.add(
                    CourseRecord(
                        linkId.toLong(),
                        link.isComplete, recordStep.id, recordStep.audioUrl ?: "", recordStep.type, 1
                    )
                )
                recordIndex++
            }

            if (completed) {
                courseRecordList.add(CourseRecord(link.id.toLong(), link.isComplete, "", null, null))
            }

            val recordReq = CourseRecordReq(
                courseDetailParams.coursePackageId.toInt(),
                courseDetailParams.termsId.toInt(),
                courseDetailParams.courseId.toInt(),
                courseRecordList.toList()
            )
            if (forceSubmit) {
                return recordReq
            }
            // Saves the JSON locally only when at least one step entry exists; a list holding just
            // the completion entry is not stored.
            if (courseRecordList.isNotEmpty() && !completed || completed && courseRecordList.size > 1) {
                SpHelper.getInstance("math_link_record_${MelbeRixAccountHelper.getUserId()}").putString(
                    CourseLinkKeys.buildLinkKey(linkId, courseDetailParams),
                    Gson().toJson(recordReq)
                )
            }
            return recordReq
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return null
    }

    private val unlockDisposables = CompositeDisposable()

    val finishCourseTrack = FinishCourseTrack()
    val submitWorkTrack = SubmitWorkTrack()
    val toolUseTrack = ToolUseTrack()
    val classBehavior = ClassBehaviorBean()

    /**
     * Milliseconds of tool use and video play, and a submit count; reportClassBehavior sends them
     * and the report callbacks reset them.
     */
    var toolUseTime = 0L
    var videoPlayTime = 0L
    var bcmSubmitCount = 0

    /**
     * dur is the seconds since the source step's startTime on the elapsedRealtime clock; with no
     * source step it counts from 0. When sourceStep is null, the source fields keep the previous
     * event's values. The target's preload, force and progress-bar flags are cleared after sending
     * so they describe only this transition.
     */
    fun reportStepExchange(sourceStep: Step?, targetStep: Step?) {
        exchangeBean.isForce = (targetStep?.isForce ?: false).toString()
        exchangeBean.isProgressbar = (targetStep?.isProgressBar ?: false).toString()
        exchangeBean.nextStepId = targetStep?.id
        exchangeBean.nextStepName = targetStep?.name
        exchangeBean.nextStepType = targetStep?.type.toString()
        exchangeBean.dur = "" + (SystemClock.elapsedRealtime() - (sourceStep?.startTime ?: 0L)) / 1000
        exchangeBean.isLoading = targetStep?.isPreloaded ?: false
        if (sourceStep != null) {
            exchangeBean.stepId = sourceStep.id
            exchangeBean.stepName = sourceStep.name
            exchangeBean.stepType = sourceStep.type.toString()
        }
        EventTracker.sendMathStepChange(exchangeBean)
        targetStep?.isPreloaded = false
        targetStep?.isForce = false
        targetStep?.isProgressBar = false
        sourceStep?.durTime = 0L
    }

    fun reportStepClick(element: String) {
        clickBean.element = element
        // Reading currentStep throws if no step has been set yet.
        clickBean.stepId = currentStep.id
        clickBean.stepName = currentStep.name
        clickBean.stepType = currentStep.type.toString()
        EventTracker.sendMathStepClick(clickBean)
    }

    /**
     * Adds the time since the last resume to the stored total, e.g. total 60_000, resume
     * 1_000_000, stop 1_030_000 gives 90_000. recordResumeTime must run first for the interval to
     * be right, and a stored bean must already exist for the cast to succeed.
     */
    fun accumulateStudyTime() {
        PreferenceUtils.getObject("math_course_info").also { cached ->
            val bean = cached as CourseStudyTimeBean
            bean.stopTime = SystemClock.elapsedRealtime()
            bean.studyTime = bean.studyTime + bean.stopTime - bean.resumeTime
            PreferenceUtils.putObject("math_course_info", cached)
        }
    }

    fun recordResumeTime() {
        PreferenceUtils.getObject("math_course_info").also { cached ->
            val bean = cached as CourseStudyTimeBean
            bean.resumeTime = SystemClock.elapsedRealtime()
            PreferenceUtils.putObject("math_course_info", cached)
        }
    }

    /**
     * isUpload is set and saved before the request, so a failed upload in reportStudyTime can flip
     * it back.
     */
    fun markCourseUploaded() {
        PreferenceUtils.getObject("math_course_info").also { cached ->
            val bean = cached as CourseStudyTimeBean
            EventTracker.sendMathCourseTime(bean)
            bean.isUpload = true
            PreferenceUtils.putObject("math_course_info", cached)
            reportStudyTime(bean)
        }
    }

    fun reportVideoMatch(videoMatchInfo: VideoMatchInfo) {
        videoBean.element = videoMatchInfo.element
        videoBean.interactiveType = videoMatchInfo.interactiveType
        videoBean.isStatusChange = videoMatchInfo.isStatusChange
        videoBean.statusBefore = videoMatchInfo.statusBefore
        videoBean.statusAfter = videoMatchInfo.statusAfter
        videoBean.timeBefore = videoMatchInfo.timeBefore
        videoBean.timeAfter = videoMatchInfo.timeAfter
        videoBean.totalTime = videoMatchInfo.totalTime
        videoBean.stepId = currentStep.id
        videoBean.stepName = currentStep.name
        videoBean.stepType = currentStep.type.toString()
        EventTracker.sendMathVideoStepClick(videoBean)
    }

    /**
     * Fills the shared fields of every tracking bean from courseDetailParams and link, so both
     * must be set first. A previously stored study bean that was never uploaded is sent before
     * being replaced by a fresh one, and the later time methods cast that stored object.
     */
    fun initTrackData() {
        val tracker = EventTracker
        clickBean.userId = "${MelbeRixAccountHelper.getUserId()}"
        clickBean.channel = tracker.getAppChannel()
        clickBean.page = "classroom"
        clickBean.termId = courseDetailParams.termsId
        clickBean.courseId = courseDetailParams.courseId
        clickBean.packageId = "${courseDetailParams.coursePackageId}"
        clickBean.linkId = link.id
        clickBean.linkName = link.name
        clickBean.isComplete = link.isComplete.toString()
        videoBean.userId = "${MelbeRixAccountHelper.getUserId()}"
        videoBean.channel = tracker.getAppChannel()
        videoBean.page = "classroom"
        videoBean.termId = courseDetailParams.termsId
        videoBean.courseId = courseDetailParams.courseId
        videoBean.packageId = "${courseDetailParams.coursePackageId}"
        videoBean.linkId = link.id
        videoBean.linkName = link.name
        videoBean.isComplete = link.isComplete.toString()
        exchangeBean.userId = "${MelbeRixAccountHelper.getUserId()}"
        exchangeBean.page = "classroom"
        exchangeBean.termId = courseDetailParams.termsId
        exchangeBean.courseId = courseDetailParams.courseId
        exchangeBean.packageId = "${courseDetailParams.coursePackageId}"
        exchangeBean.linkId = link.id
        exchangeBean.linkName = link.name
        exchangeBean.isComplete = link.isComplete.toString()
        studyTimeBean.courseId = courseDetailParams.courseId
        studyTimeBean.termId = courseDetailParams.termsId
        studyTimeBean.userId = "${MelbeRixAccountHelper.getUserId()}"
        PreferenceUtils.getObject("math_course_info")?.also { cached ->
            (cached as CourseStudyTimeBean).takeIf { !it.isUpload }?.also { bean ->
                tracker.sendMathCourseTime(bean)
                reportStudyTime(bean)
            }
        }
        PreferenceUtils.putObject("math_course_info", studyTimeBean)
        finishCourseTrack.setBaseTrackData(courseDetailParams)
        submitWorkTrack.setBaseTrackData(courseDetailParams)
        toolUseTrack.setBaseTrackData(courseDetailParams)
        EventTracker.startCourseTimer()
        classBehavior.courseId = courseDetailParams.courseId.toLong()
        classBehavior.termId = courseDetailParams.termsId.toLong()
        classBehavior.packageId = courseDetailParams.coursePackageId
    }

    /**
     * Times go out as whole seconds, truncated; both outcomes are handled on the main thread.
     */
    fun reportClassBehavior() {
        classBehavior.playTime = (videoPlayTime / 1000).toInt()
        classBehavior.operateTime = (toolUseTime / 1000).toInt()
        classBehavior.bcmSubmit = bcmSubmitCount
        HttpManager.getInstance().getService(
            MainApi::class.java
        ).reportClassBehaviour(classBehavior)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onBehaviorReported(this)
            }, {
                onBehaviorReportFailed(this, it)
            })
    }

    fun incrementBcmSubmitCount(amount: Int) {
        bcmSubmitCount++
    }

    fun addToolUseTime(millis: Long) {
        toolUseTime += millis
    }

    fun addVideoPlayTime(millis: Long) {
        videoPlayTime += millis
    }

    /**
     * Returns -1 when the step belongs to no node.
     */
    fun indexInNodeList(currentStep: Step): Int {
        return nodeList.indexOf(nodeMap[currentStep.id] ?: return -1)
    }

    /**
     * The callback gets status.unlock only after the pending step records upload and the unlock
     * query succeeds within 3 seconds. An empty id, no record, no network, a failed response, an
     * error, a timeout or a null status all give null. callbackUsed guarantees at most one call.
     */
    fun checkNextLinkUnlock(nextLinkId: String, action: (Boolean?) -> Unit) {
        if (TextUtils.isEmpty(nextLinkId)) {
            invokeUnlockCallback(this, action, null)
            return
        }
        val recordReq = buildCourseRecord(true)
        if (recordReq == null) {
            invokeUnlockCallback(this, action, null)
            return
        }

        val appContext = KidsApplicationLike.getInstance()!!
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            invokeUnlockCallback(this, action, null)
            return
        }

        // Shared flag between the success and error lambdas so only the first outcome reaches the
        // callback.
        val callbackUsed = Ref.BooleanRef()

        unlockDisposables.add(
            HttpManager.getInstance().getService(
                MainApi::class.java
            )
                .saveLinkStepRecordWithResponse(recordReq)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap { response: Response<*> ->
                    if (!response.isSuccessful()) {
                        throw Exception("timeout")
                    }
                    HttpManager.getInstance().getService(MainApi::class.java).checkLinkUnlock(
                        courseDetailParams.coursePackageId.toString(),
                        courseDetailParams.courseId,
                        courseDetailParams.termsId,
                        nextLinkId
                    )
                }
                .timeout(3_000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ status ->
                    if (!callbackUsed.element) {
                        if (status != null) {
                            invokeUnlockCallback(this, action, status.unlock)
                        } else {
                            invokeUnlockCallback(this, action, null)
                        }
                        callbackUsed.element = true
                    }
                }, {
                    if (!callbackUsed.element) {
                        invokeUnlockCallback(this, action, null)
                        callbackUsed.element = true
                    }
                })
        )
    }

    /**
     * Finds the current link in linkList by id; returns null when it is last or not found.
     */
    fun findNextLink(): Link? {
        if (linkList != null && link != null && linkList.size > 0) {
            val index = linkList.indexOf(linkList.find {
                (link.id == it.id)
            })
            if (index >= 0) {
                return if (index + 1 < linkList.size) linkList[index + 1] else null
            } else {
                return null
            }
        } else {
            return null
        }
    }

    /**
     * Stores pending step records first, then the resume record, and the course's latest link only
     * once per instance.
     */
    fun saveLinkProgress() {
        buildCourseRecord()
        saveCurrentStepRecord()
        if (!linkRecordSent) {
            saveCourseRecord()
            linkRecordSent = true
        }
    }

    /**
     * Reports class behaviour once the current step lies inside the last node; lastStepDealt stops
     * repeats and exceptions such as an empty step list are swallowed.
     */
    private fun reportBehaviorIfNeeded() {
        try {
            if (lastStepDealt){
                return
            }
            val lastStep = nodeMap[stepList[stepList.size - 1].id]
            val currentStepIndex = stepList.indexOf(currentStep)
            val firstStepIndex = stepList.indexOf(lastStep?.firstStep)
            val lastStepIndex = stepList.indexOf(lastStep?.lastStep)
            // 当前步骤位于最后一个节点内时上报课程行为
            if (currentStepIndex in firstStepIndex..lastStepIndex) {
                reportClassBehavior()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Returns the step after currentStep, or null at the end of the link. With an action given,
     * leaving a node's last step moves the selection to the next node and unlocks it. The !!
     * throws if currentStep has no node. The behaviour report runs before action.
     */
    fun advanceToNextStep(action: (() -> Unit)? = null): Step? {
        val nodeStepsBean = nodeMap[currentStep.id]!!
        if (currentStep == nodeStepsBean.lastStep) {
            if (action != null) {
                val position = stepList.indexOf(currentStep)
                if (currentStep != stepList[stepList.size - 1]) {
                    nodeStepsBean.isSelected = false
                    val nodeStepsBean2 = nodeMap[stepList[position + 1].id]!!
                    nodeStepsBean2.isSelected = true
                    nodeStepsBean2.isUnlock = true
                }
            }
        }
        reportBehaviorIfNeeded()
        action?.invoke()
        return if (currentStep == stepList[stepList.size - 1]) {
            null
        } else {
            stepList[stepList.indexOf(currentStep) + 1]
        }
    }
}
