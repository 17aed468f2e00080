/*
 * Keeps the state of an interactive video course screen and turns the child's actions in it into
 * tracking events and server calls. fillSubmitData or fillTrackData first copy the ids from
 * commitBean into the reusable operate, play time, progress, submit and complete beans. The report
 * methods then overwrite only their per-event fields and send the bean through EventTracker, so a
 * fill call is needed before reporting. Durations are measured with SystemClock.elapsedRealtime:
 * lastElementTime and lastSegmentTime give the interval since the previous event, while studyTime,
 * toolUseTime and playTime collect milliseconds that reportStudyRecord and reportClassBehavior
 * send as whole seconds. Requests go through MainApi; the unlock check is kept in disposables2,
 * which release and onDestroy clear, and the destroyed flag stops late results reaching the
 * screen.
 */
package cn.melberix.android.kids.lite.module.math.viewmodel

import cn.melberix.android.kids.lite.utils.EventTracker
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.bean.CourseAwardStatusBean
import cn.melberix.android.kids.lite.bean.InteractNodeReportBean
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.http.response.BaseEntity
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.MainApiProvider
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.dbbridge.ProjectBridge
import cn.melberix.android.kids.lite.module.course.model.CommitBean
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.InteractiveVideo
import cn.melberix.android.kids.lite.module.course.model.InteractiveVideoRecord
import cn.melberix.android.kids.lite.module.course.model.Link
import cn.melberix.android.kids.lite.module.course.model.LinkUnlockStatus
import cn.melberix.android.kids.lite.module.course.model.Step
import cn.melberix.android.kids.lite.module.ide.data.CompleteBean
import cn.melberix.android.kids.lite.module.ide.data.StudyRecordBean
import cn.melberix.android.kids.lite.module.ide.data.UploadStatusBean
import cn.melberix.android.kids.lite.module.main.data.ClassBehaviorBean
import cn.melberix.android.kids.lite.module.main.data.StartRecordTrack
import cn.melberix.android.kids.lite.module.main.data.SubmitWorkTrack
import cn.melberix.android.kids.lite.module.math.model.InteractCompleteBean
import cn.melberix.android.kids.lite.module.math.model.InteractOperateBean
import cn.melberix.android.kids.lite.module.math.model.InteractPlayTimeBean
import cn.melberix.android.kids.lite.module.math.model.InteractProgressBean
import cn.melberix.android.kids.lite.module.math.model.InteractSubmitBean
import cn.melberix.android.kids.lite.module.math.model.UploadAudioRecordBean
import cn.melberix.android.kids.lite.module.mengxin.model.MengXinWorksBean
import cn.melberix.android.kids.lite.module.mengxin.ui.MengXinFragment
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.RecordUploadManager
import cn.melberix.android.kids.lite.utils.subscribeCompletableIoMain
import wendu.dsbridge.OnReturnValue
import cn.melberix.android.kids.lite.utils.SpHelper

import com.melberix.interact_video.interact.bean.InteractConfig
import com.melberix.interact_video.interact.bean.InteractViewStatisticData
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.ResponseBody

/**
 * onDestroy below receives the lifecycle owner and ends the work this view model still has
 * running; the mutable fields are set from the screen and read by the report methods.
 */
class InteractiveCourseViewModel : BaseViewModel2() {
    var interactiveVideo: InteractiveVideo? = null
    var interactConfig: InteractConfig? = null
    var commitBean: CommitBean? = null
    /**
     * While true, fillTrackData, reportSubmitKidsTime, reportCompleteNode and
     * reportInteractStatistic return at once; nothing in this class sets it.
     */
    var closed: Boolean = false
    var submitted: Boolean = false
    var currentLink: Link? = null
    var linkList: ArrayList<Link>? = null
    var currentNodeId: String? = null
    var courseType: String? = null
    var courseDetailParams: CourseDetailParams? = null
    /**
     * Start of the interval sent with operate events, in elapsedRealtime milliseconds; it is 0
     * until resetPlayTimers or a report sets it, so a report before that sends the whole time
     * since boot.
     */
    private var lastElementTime: Long = 0
    /**
     * Null until fetchCourseAward succeeds; reportInteractNodes appends to it only once it exists,
     * and the list may hold the same id more than once.
     */
    var interactiveIds: MutableList<String>? = null
    /**
     * Start of the interval sent with play time events; moved forward by resetPlayTimers,
     * reportPlayElement and the progress branch of reportInteractStatistic.
     */
    private var lastSegmentTime: Long = 0
    /**
     * Copied as text into operateBean.operateTime on each reportElementOperate call.
     */
    var operateTime: Int = 0
    var paused: Boolean = false
    var interrupted: Boolean = false
    var finished: Boolean = false
    var currentStep: Step? = null
    /**
     * Set to true when the award status response has status 0.
     */
    var awardChecked: Boolean = false
    /**
     * Set first in onDestroy; the invoke helper in checkNodeUnlock drops results once it is true.
     */
    private var destroyed: Boolean = false
    /**
     * Milliseconds collected by accumulateStudyTime; reportStudyRecord sends them in whole
     * seconds.
     */
    private var studyTime: Long = 0
    /**
     * Set by markPlayStart; accumulateStudyTime measures from here.
     */
    private var playStartTime: Long = 0
    /**
     * Milliseconds of tool use, added by accumulateToolTime, replaced by setToolUseTime and sent
     * only for the kids tool type.
     */
    private var toolUseTime: Long = 0
    private var toolStartTime: Long = 0
    var skipEnabled: Boolean = false
    /**
     * Milliseconds added by addPlayTime; reportClassBehavior sends them in seconds and
     * completeCourse sets them back to 0 after that report.
     */
    private var playTime: Long = 0
    /**
     * Number of incrementBcmSubmitCount calls since the last completeCourse reset; sent as
     * classBehaviorBean.bcmSubmit.
     */
    private var bcmSubmitCount: Int = 0
    var nodeDurations: Map<String, Long> = emptyMap()
    var currentRecordId: String = ""
    var enabled: Boolean = true

    /**
     * Holds only the unlock check from checkNodeUnlock; clear disposes what it holds but keeps the
     * container usable, so later checks can still be added.
     */
    private val disposables2: CompositeDisposable = CompositeDisposable()
    val startRecordTrack: StartRecordTrack = StartRecordTrack()
    val submitWorkTrack: SubmitWorkTrack = SubmitWorkTrack()
    /**
     * Formats the played share with two decimals, e.g. 33.333 becomes "33.33".
     */
    val percentFormat: DecimalFormat = DecimalFormat("0.00")
    /**
     * Wall-clock stamp written into the operate bean's playTime; it is not a duration.
     */
    val dateFormat: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private val timeFormat: SimpleDateFormat = SimpleDateFormat("mm:ss", Locale.getDefault())
    /**
     * Ids come from courseDetailParams in fillTrackData, durations and the submit count from
     * reportClassBehavior.
     */
    val classBehaviorBean: ClassBehaviorBean = ClassBehaviorBean()

    // ---- what the interactive course screen keeps here ----
    var courseName: String = ""
    var mathLandVersion: String? = null
    var gameToolVersion: String? = null
    var fromKids: Boolean = false

    /** Work ids of the course's block files (bcm url to work id). */
    var bcmWorkIdMap: Map<String, Long> = emptyMap()

    /** The gray-release entry that adds the block tool to every video; not enabled in this build. */
    val isGrayFalconEntry: Boolean = false

    /** Set while the home key took the screen away, so the following stop is not reported again. */
    private var homePaused = false
    /**
     * Set by completeCourse whenever a commit bean exists, whether or not the course is complete;
     * read through isResultReported.
     */
    private var resultReported = false
    private var showingPK = false
    private var commentPolling = false
    /**
     * Exposed with getExitLoading and set with setExitLoading.
     */
    private val exitLoading = MutableLiveData<Boolean>()
    private val exitLoadingShowing = MutableLiveData<Boolean>()
    private val sideBarVisible = MutableLiveData<Boolean>()
    private val tabSwitchEvent = MutableLiveData<Int>()

    /** The commit bean takes the current link's id when it has none. */
    fun setLinkId() {
        val bean = commitBean ?: return
        // An id that is not numeric leaves link_id null, and an id already set is never replaced.
        if (bean.link_id == null) bean.link_id = currentLink?.id?.toLongOrNull()
    }

    /** Loads the interaction nodes already answered (and awarded) in this course. */
    fun setInteractIdList() {
        val bean = commitBean ?: return
        // Missing ids are sent as 0; the results land in interactiveIds and awardChecked.
        fetchCourseAward(bean.term_id ?: 0L, bean.course_id ?: 0L)
    }

    /**
     * Same award status request as setInteractIdList, with the ids given by the caller instead of
     * read from the commit bean.
     */
    fun syncWaitingTaskStates(termId: Long, courseId: Long) {
        fetchCourseAward(termId, courseId)
    }

    /**
     * Set by the screen around the home key; only reportInteractView reads it.
     */
    fun setHomePaused(paused: Boolean) {
        homePaused = paused
    }

    /**
     * Reports how the child handled the screen ([type]: back, pause, home, tab exchange) as an
     * operate element; page 1 is the tool tab. A pause right after the home key is not reported
     * again.
     */
    fun reportInteractView(type: String, data: InteractViewStatisticData?, page: Int, isTabExchange: Boolean = false) {
        // Only type "2" is dropped; every other type is reported while homePaused is set, and "2"
        // also goes through during a tab exchange.
        if (homePaused && !isTabExchange && type == "2") return
        // Page 1 makes the event an IDE event, which the operate report marks with ideMode "B"
        // instead of "A".
        reportElementOperate(type, data, page == 1)
    }

    fun isResultReported(): Boolean = resultReported

    fun getIsShowingPK(): Boolean = showingPK

    fun getExitLoading(): MutableLiveData<Boolean> = exitLoading

    /**
     * Uses LiveData.setValue, so it must be called on the main thread.
     */
    fun setExitLoading(value: Boolean) {
        exitLoading.value = value
    }

    fun getExitLoadingShowing(): MutableLiveData<Boolean> = exitLoadingShowing

    fun getSideBarVisible(): MutableLiveData<Boolean> = sideBarVisible

    fun getTabSwitchEvent(): MutableLiveData<Int> = tabSwitchEvent

    /** Whether the teacher's comment on the link's work is being watched (while the screen shows). */
    fun resumeCommentPolling() {
        commentPolling = true
    }

    fun pauseCommentPolling() {
        commentPolling = false
    }

    /** Stops what is still running for the screen. */
    fun release() {
        // Cancels a pending unlock check; its action is then never called.
        disposables2.clear()
    }

    /**
     * Index 0 sums the coins added during this screen, index 1 holds the last total the server
     * returned; both start at 0.
     */
    val awardNumbers: MutableList<Long> = mutableListOf(0L, 0L)

    /**
     * These beans are reused for every event, so fields a report does not overwrite keep the value
     * from an earlier fill or report.
     */
    val completeBean: InteractCompleteBean = InteractCompleteBean()
    val operateBean: InteractOperateBean = InteractOperateBean()
    val playTimeBean: InteractPlayTimeBean = InteractPlayTimeBean()
    val progressBean: InteractProgressBean = InteractProgressBean()
    val submitBean: InteractSubmitBean = InteractSubmitBean()

    val loadingLiveData: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
    val submitLiveData: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
    val unlockLiveData: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
    val courseFinishLiveData: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
    val progressLiveData: MutableLiveData<Int?> = MutableLiveData<Int?>()


    /**
     * Accepts "HH:mm:ss" (8 characters) or "mm:ss" (5 characters); any other length, or text that
     * is not a number, yields 0.
     */
    private fun parseSeconds(playTime: String): Int {
        var videoPlayTimesInt = 0
        try {
            // Example: "01:02:03" gives 3 + 2 * 60 + 1 * 3600 = 3723 seconds, and "02:05" gives 5
            // + 2 * 60 = 125.
            if (playTime.length == 8) {
                videoPlayTimesInt += playTime.substring(playTime.length - 2)
                    .toInt() + playTime.substring(3, 5).toInt() * 60 + playTime.substring(
                    0, 2
                ).toInt() * 60 * 60
            }
            if (playTime.length == 5) {
                videoPlayTimesInt += playTime.substring(playTime.length - 2)
                    .toInt() + playTime.substring(0, 2).toInt() * 60
            }
        } catch (ignore: Exception) {
        }
        return videoPlayTimesInt
    }

    /**
     * Null and empty both become the text "null", so report fields are never empty strings.
     */
    private fun safeString(value: String?): String {
        return if (TextUtils.isEmpty(value)) "null" else value!!
    }

    /**
     * Finds the current link in linkList by id and returns the one after it; null when either is
     * missing, the list is empty, the id is not found or the current link is last. Example: with
     * links a, b, c and current b the result is c, with current c it is null.
     */
    val nextLink: Link?
        get() {
            var currentNum = -1
            if (this.linkList != null && this.currentLink != null && linkList!!.isNotEmpty()) {
                val link: Link? = linkList!!.firstOrNull { curr: Link -> currentLink!!.id == curr.id }
                if (link != null) {
                    currentNum = linkList!!.indexOf(link)
                }
                if (currentNum >= 0 && currentNum + 1 < linkList!!.size) {
                    currentNum++
                    return linkList!![currentNum]
                }
            }
            return null
        }

    /**
     * Adds one per call; reportClassBehavior sends the total and completeCourse zeroes it after
     * that report.
     */
    fun incrementBcmSubmitCount(count: Int) {
        this.bcmSubmitCount++
    }

    /**
     * Fills only the operate, play time and submit beans, and unlike fillTrackData it also sets
     * step fields and ignores closed. Missing ids turn into the text "null" through toString;
     * without a commit bean only the user id and bcmUrl change.
     */
    fun fillSubmitData() {
        val uid: String = MelbeRixAccountHelper.getUserId().toString()
        operateBean.userId = uid
        playTimeBean.userId = uid
        submitBean.userId = uid
        if (commitBean != null) {
            val term = commitBean!!.term_id.toString()
            val course = commitBean!!.course_id.toString()
            val packageId = commitBean!!.packageId.toString()
            val link = commitBean!!.link_id.toString()
            val complete = commitBean!!.isComplete.toString()
            val linkName = commitBean!!.linkName
            val stepId = commitBean!!.step?.id
            val stepType =
                if (commitBean!!.step?.type == null) "" else commitBean!!.step?.type.toString()
            val stepName = commitBean!!.step?.name
            val toolType =
                if (interactiveVideo?.toolType == null) "" else interactiveVideo?.toolType.toString()
            val lessonType = commitBean!!.lessonType
            // Wall-clock time of this fill, stored only in the operate bean.
            val playTime = dateFormat.format(Date())

            operateBean.termId = term
            operateBean.courseId = course
            operateBean.packageId = packageId
            operateBean.linkId = link
            operateBean.isComplete = complete
            operateBean.linkName = linkName
            operateBean.toolType = toolType
            operateBean.stepId = stepId
            operateBean.stepName = stepName
            operateBean.stepType = stepType
            operateBean.lessonType = lessonType
            operateBean.playTime = playTime
            playTimeBean.termId = term
            playTimeBean.courseId = course
            playTimeBean.packageId = packageId
            playTimeBean.linkId = link
            playTimeBean.isComplete = complete
            playTimeBean.linkName = linkName
            playTimeBean.toolType = toolType
            playTimeBean.stepId = stepId
            playTimeBean.stepName = stepName
            playTimeBean.stepType = stepType
            playTimeBean.lessonType = lessonType
            submitBean.termId = term
            submitBean.courseId = course
            submitBean.packageId = packageId
            submitBean.linkId = link
            submitBean.isComplete = complete
            submitBean.linkName = linkName
            submitBean.toolType = toolType
            submitBean.lessonType = lessonType
        }


        // Set even without a commit bean, and set to null when no video is loaded.
        submitBean.bcmUrl = if (interactiveVideo != null) interactiveVideo!!.bcmUrl else null
    }

    /**
     * Fills all five beans and, from courseDetailParams, the start record and submit work tracks
     * and the class behavior ids. Nothing is changed once closed is set.
     */
    fun fillTrackData() {
        if (closed) return

        val uid: String = MelbeRixAccountHelper.getUserId().toString()
        completeBean.userId = uid
        operateBean.userId = uid
        playTimeBean.userId = uid
        progressBean.userId = uid
        submitBean.userId = uid
        if (commitBean != null) {
            val term = commitBean!!.term_id.toString()
            val course = commitBean!!.course_id.toString()
            val packageId = commitBean!!.packageId.toString()
            val link = commitBean!!.link_id.toString()
            val complete = commitBean!!.isComplete.toString()
            val linkName = commitBean!!.linkName
            // A missing tool type becomes the text "null" here, while fillSubmitData writes an
            // empty string.
            val toolType = interactiveVideo?.toolType.toString()
            val playTime = dateFormat.format(Date())

            completeBean.termId = term
            completeBean.courseId = course
            completeBean.packageId = packageId
            completeBean.linkId = link
            completeBean.isComplete = complete
            completeBean.linkName = linkName
            completeBean.toolType = toolType
            completeBean.lessonType = commitBean!!.lessonType
            operateBean.termId = term
            operateBean.courseId = course
            operateBean.packageId = packageId
            operateBean.linkId = link
            operateBean.isComplete = complete
            operateBean.linkName = linkName
            operateBean.toolType = toolType
            operateBean.lessonType = commitBean!!.lessonType
            operateBean.playTime = playTime
            playTimeBean.termId = term
            playTimeBean.courseId = course
            playTimeBean.packageId = packageId
            playTimeBean.linkId = link
            playTimeBean.isComplete = complete
            playTimeBean.linkName = linkName
            playTimeBean.toolType = toolType
            playTimeBean.lessonType = commitBean!!.lessonType
            progressBean.termId = term
            progressBean.courseId = course
            progressBean.packageId = packageId
            progressBean.linkId = link
            progressBean.isComplete = complete
            progressBean.linkName = linkName
            progressBean.toolType = toolType
            progressBean.lessonType = commitBean!!.lessonType
            submitBean.termId = term
            submitBean.courseId = course
            submitBean.packageId = packageId
            submitBean.linkId = link
            submitBean.isComplete = complete
            submitBean.linkName = linkName
            submitBean.toolType = toolType
            submitBean.lessonType = commitBean!!.lessonType
        }


        submitBean.bcmUrl = if (interactiveVideo != null) interactiveVideo!!.bcmUrl else null
        if (courseDetailParams != null) {
            startRecordTrack.setBaseTrackData(courseDetailParams!!)
            submitWorkTrack.setBaseTrackData(courseDetailParams!!)
        }

        if (courseDetailParams != null) {
            // String.toLong throws NumberFormatException when courseId or termsId is not a whole
            // number.
            classBehaviorBean.courseId = courseDetailParams!!.courseId.toLong()
            classBehaviorBean.termId = courseDetailParams!!.termsId.toLong()
            classBehaviorBean.packageId = courseDetailParams!!.coursePackageId
        }
    }

    /**
     * Sends the submit event only after both run counts come back; the block count is asked for
     * inside the project count callback, so the two queries run one after the other.
     */
    fun reportKidsTime(kidsTime: Long) {
        submitBean.kidsTime = kidsTime.toString()
        ProjectBridge.getProjectRunCount(OnReturnValue<Any?> { runProjectTime ->
            ProjectBridge.getBlockRunCount(OnReturnValue<Any?> { runBlockTime ->
                submitBean.runProjectTime = bridgeInt(runProjectTime)
                submitBean.runBlockTime = bridgeInt(runBlockTime)
                EventTracker.sendInteractSubmit(submitBean)
            })
        })
    }

    /**
     * Pairs with accumulateStudyTime; without a new mark, a second accumulate counts the old span
     * again.
     */
    fun markPlayStart() {
        playStartTime = SystemClock.elapsedRealtime()
    }

    /**
     * Both interval starts move to now, so the next operate and play time events measure from this
     * call.
     */
    fun resetPlayTimers() {
        this.lastElementTime = SystemClock.elapsedRealtime()
        this.lastSegmentTime = SystemClock.elapsedRealtime()
    }

    /**
     * Pairs with accumulateToolTime in the same way as markPlayStart with accumulateStudyTime.
     */
    fun markToolStart() {
        toolStartTime = SystemClock.elapsedRealtime()
    }

    /**
     * Example: marked at 10000 ms and called at 25000 ms adds 15000 ms to studyTime.
     */
    fun accumulateStudyTime() {
        studyTime += SystemClock.elapsedRealtime() - playStartTime
    }

    fun accumulateToolTime() {
        toolUseTime += SystemClock.elapsedRealtime() - toolStartTime
    }

    /**
     * Replaces the total instead of adding to it; completeCourse uses it to reset to 0.
     */
    fun setToolUseTime(toolUseTime: Long) {
        this.toolUseTime = toolUseTime
    }

    /**
     * delta is in milliseconds, since reportClassBehavior divides the total by 1000.
     */
    fun addPlayTime(delta: Long) {
        playTime += delta
    }

    /**
     * With a null bean nothing is requested and the callback is never called.
     */
    fun submitMengXinWorks(
        mengXinWorksBean: MengXinWorksBean?,
        submitCallBack: MengXinFragment.SubmitCallback
    ) {
        if (mengXinWorksBean != null) {
            HttpManager.getInstance().getService(MainApi::class.java)
                .saveMengXinWorks(mengXinWorksBean)
                .compose(RxSchedulers.ioToMain())
                .subscribe(SubmitObserver(submitCallBack))
        }
    }

    /**
     * Logs the outcome and turns it into true on success and false on failure for the callback,
     * which may be null.
     */
    class SubmitObserver(private val callback: MengXinFragment.SubmitCallback?) :
        HttpResponseObserver<BaseEntity>() {
        override fun onSuccess(entity: BaseEntity?) {
            LogHelper.verbose("MengXinFragment", "submitMengXin:onSuccess:$entity")
            if (callback != null) {
                callback.onResult(true)
            }
        }

        override fun onFailure(errorCode: Int, msg: String) {
            LogHelper.verbose("MengXinFragment", "submitMengXin:onFailure:$errorCode--->$msg")
            if (callback != null) {
                callback.onResult(false)
            }
        }
    }

    /**
     * Builds a record from the commit bean with missing ids as 0; the Long ids are narrowed with
     * toInt, which keeps only the low 32 bits. Unless the link was skipped or interrupted, it also
     * stores the record as JSON and the course's last link id in per-user preferences, and returns
     * the record for checkNodeUnlock.
     */
    fun createInteractiveVideoRecord(
        id: String?,
        isSkipOrInterrupted: Boolean = false
    ): InteractiveVideoRecord? {
        if (commitBean == null) return null

        // Used only to build the preference keys; the record itself takes the ids from the commit
        // bean.
        val params = CourseDetailParams()

        params.coursePackageId = commitBean!!.packageId ?: 0L
        params.termsId = commitBean!!.term_id.toString()
        params.courseId = commitBean!!.course_id.toString()

        val packageId = (commitBean!!.packageId ?: 0L).toInt()
        val termId = (commitBean!!.term_id ?: 0L).toInt()
        val courseId = (commitBean!!.course_id ?: 0L).toInt()
        val linkId = commitBean!!.link_id ?: 0L
        val wasDone = commitBean!!.wasDone

        val record =
            InteractiveVideoRecord(packageId, termId, courseId, linkId, id, wasDone)
        if (!isSkipOrInterrupted) {
            // Local record store
            SpHelper.getSp("interactive_link_record_" + MelbeRixAccountHelper.getUserId())
                .put(
                    buildLinkKey(commitBean!!.link_id.toString(), params),
                    Gson().toJson(record),
                    true
                )

            // Under the course key, so each course keeps one last link id, replaced by the next
            // call.
            SpHelper.getSp("math_link_record_" + MelbeRixAccountHelper.getUserId())
                .put(buildCourseKey(params), (commitBean!!.link_id ?: 0L).toString(), true)
        }
        return record
    }

    /**
     * Saves the node and the given id on the server; wasDone is left null here and the result is
     * not waited for.
     */
    fun saveInteractRecord(nodeId: String?, id: String) {
        if (commitBean == null) return
        val params = CourseDetailParams()
        params.coursePackageId = commitBean!!.packageId ?: 0L
        params.termsId = commitBean!!.term_id.toString()
        params.courseId = commitBean!!.course_id.toString()

        val packageId = (commitBean!!.packageId ?: 0L).toInt()
        val termId = (commitBean!!.term_id ?: 0L).toInt()
        val courseId = (commitBean!!.course_id ?: 0L).toInt()
        val linkId = commitBean!!.link_id ?: 0L

        val record =
            InteractiveVideoRecord(packageId, termId, courseId, linkId, nodeId, null, id)

        // Both results are ignored; the error handler keeps RxJava from raising an unhandled error
        // when the save fails.
        MainApiProvider.getService().saveInteractiveVideoRecordV2(record)
            .subscribeCompletableIoMain().subscribe({ }, { })
    }

    /**
     * Sends the package, term and course ids, each 0 when missing; nothing happens without a
     * commit bean.
     */
    fun uploadStatus() {
        if (commitBean != null) {
            val status = UploadStatusBean(
                commitBean!!.packageId ?: 0L,
                commitBean!!.term_id ?: 0L,
                commitBean!!.course_id ?: 0L
            )
            HttpManager.getInstance().getService(MainApi::class.java)
                .uploadAttendance(status)
                .compose(RxSchedulers.ioToMain())
                .subscribe(StudyStatusCallback())
        }
    }

    /**
     * Only logs the outcome of the attendance upload.
     */
    class StudyStatusCallback : HttpResponseObserver<String>() {
        override fun onSuccess(value: String?) {
            LogHelper.verbose("InteractiveCourseViewModel", "uploadStudyStatus onSuccess: $value")
        }

        override fun onFailure(errorCode: Int, msg: String) {
            LogHelper.debug("InteractiveCourseViewModel", "uploadStudyStatus onFailure: $msg")
        }
    }

    /**
     * A failing request is tried up to two more times, three attempts in all. On failure
     * interactiveIds keeps its previous value.
     */
    fun fetchCourseAward(packageId: Long, courseId: Long) {
        HttpManager.getInstance().getService(MainApi::class.java)
            .getInteractiveNodeStatus(packageId, courseId)
            .retry(2)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResponseObserver<CourseAwardStatusBean>() {
                override fun onSuccess(response: CourseAwardStatusBean?) {
                    // The list is replaced before the status is checked, so a response with a
                    // status other than 0 or 1 still leaves an empty list.
                    interactiveIds = ArrayList()
                    if (response != null) {
                        // Status 0 marks the award as checked, status 1 brings the ids already
                        // answered.
                        if (response.status == 0) {
                            awardChecked = true
                        } else if (response.status == 1) {
                            if (!response.interactiveIds.isNullOrEmpty()) {
                                interactiveIds!!.addAll(response.interactiveIds)
                            }
                        }
                    }
                }

                override fun onFailure(errorCode: Int, msg: String) {
                }
            })
    }

    /**
     * Sends the operate event with the time since the previous operate event, then makes now the
     * new start.
     */
    fun reportElementOperate(
        element: String,
        data: InteractViewStatisticData?,
        isIdeEvent: Boolean = false
    ) {
        operateBean.element = element
        val now = SystemClock.elapsedRealtime()
        // Example: 2500 ms since the last event is sent as "2", because updateOperateBean divides
        // by 1000 with whole numbers.
        val interval = now - this.lastElementTime
        operateBean.operateTime = operateTime.toString()
        updateOperateBean(data, interval, isIdeEvent)
        lastElementTime = now
    }

    /**
     * Play time event with lessonType "3"; sectionTime is not taken from data here and only
     * changes when a played percentage can be worked out.
     */
    fun reportPlayElement(element: String, data: InteractViewStatisticData?, progressDelta: Int = 0) {
        playTimeBean.element = element
        val now = SystemClock.elapsedRealtime()
        val interval = now - this.lastSegmentTime
        // progressDelta is sent only when above 0, otherwise the field is cleared.
        updatePlayTimeBean(data, interval, false, "3", progressDelta)
        lastSegmentTime = now
    }

    /**
     * Sets the section fields only when data is given, otherwise the values from the previous
     * submit event stay; the event is sent after both run counts return.
     */
    fun reportSubmitKidsTime(data: InteractViewStatisticData?, kidsTime: Long) {
        if (closed) return

        submitBean.kidsTime = kidsTime.toString()
        if (data != null) {
            submitBean.sectionId = safeString(data.sectionId)
            submitBean.storyName = safeString(data.storyName)
            submitBean.isLast = data.isLast.toString()
        }

        ProjectBridge.getProjectRunCount(OnReturnValue<Any?> { runProjectTime ->
            ProjectBridge.getBlockRunCount(OnReturnValue<Any?> { runBlockTime ->
                submitBean.runProjectTime = bridgeInt(runProjectTime)
                submitBean.runBlockTime = bridgeInt(runBlockTime)
                EventTracker.sendInteractSubmit(submitBean)
            })
        })
    }

    /**
     * Sends study time in whole seconds, e.g. 65400 ms as 65; nothing is sent without
     * courseDetailParams.
     */
    fun reportStudyRecord() {
        if (courseDetailParams != null) {
            val packageId = courseDetailParams!!.coursePackageId
            val termId = courseDetailParams!!.termsId
            val termIdVar = termId ?: "0"
            val courseId = courseDetailParams!!.courseId
            val courseIdVar = courseId ?: "0"
            // studyTime is not reset here, so a second call sends the growing total again.
            val playTimeSecond = (studyTime / 1000).toInt()

            val bean = StudyRecordBean(
                packageId.toInt(),
                termIdVar.toInt(),
                courseIdVar.toInt(),
                1,
                playTimeSecond
            )

            HttpManager.getInstance().getService(MainApi::class.java)
                .saveStudyStatistic(bean)
                .compose(RxSchedulers.ioToMain())
                .subscribe(StudyRecordCallback())
        }
    }

    /**
     * Marks the result as reported and the link as done whenever a commit bean exists; the server
     * is told about completion only when isComplete is true.
     */
    fun completeCourse() {
        val bean = commitBean
        if (bean != null) {
            resultReported = true
            bean.wasDone = true
            if (bean.isComplete) {
                // Completion is sent from the callback so the class behavior report goes out first
                // with the collected durations; only then are they zeroed.
                reportClassBehavior {
                    playTime = 0
                    bcmSubmitCount = 0
                    setToolUseTime(0)

                    val termId = bean.term_id ?: 0L
                    val courseId = bean.course_id ?: 0L

                    val completeBean = CompleteBean(termId, courseId)
                    HttpManager.getInstance().getService(MainApi::class.java)
                        .completeStudy(completeBean)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(CompleteCourseCallback())
                }
            }
        }
    }

    /**
     * With null data the section fields become "null"; nothing is sent once closed is set.
     */
    fun reportCompleteNode(data: InteractViewStatisticData?) {
        if (closed) return

        completeBean.sectionId = safeString(data?.sectionId)
        completeBean.storyName = safeString(data?.storyName)
        completeBean.isLast = data?.isLast.toString()
        EventTracker.sendInteractComplete(completeBean)
    }

    /**
     * Milliseconds are sent as whole seconds, e.g. 95800 ms as 95; the callback runs on the main
     * thread after success and after failure alike.
     */
    fun reportClassBehavior(callback: (() -> Unit)? = null) {
        Log.d(
            "dot",
            "reportClassBehavior: 当前播放时长: $playTime 工具使用时长: $toolUseTime"
        )
        classBehaviorBean.playTime = (playTime / 1000).toInt()
        classBehaviorBean.bcmSubmit = bcmSubmitCount
        // Tool time is set only for the kids tool type; for other types the bean keeps whatever
        // value it already had.
        if (interactiveVideo?.toolType == InteractiveVideo.Type.KIDS.value) {
            classBehaviorBean.operateTime = (toolUseTime / 1000).toInt()
        }

        HttpManager.getInstance().getService(MainApi::class.java)
            .reportClassBehaviour(classBehaviorBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Log.d(
                        "dot",
                        "reportClassBehavior: 上传课程行为数据成功------>$classBehaviorBean"
                    )
                    callback?.invoke()
                },
                {
                    Log.d(
                        "dot",
                        "reportClassBehavior: 上传课程行为数据成功失败------>" + it.message
                    )
                    callback?.invoke()
                })
    }

    /**
     * Saves the uploaded audio address for a video node; empty arguments or a missing commit bean
     * send nothing.
     */
    fun uploadRecord(videoNodeId: String, audioUrl: String) {
        if (TextUtils.isEmpty(videoNodeId) || TextUtils.isEmpty(audioUrl)) {
            return
        }
        if (commitBean == null) {
            return
        }
        LogHelper.verbose("InteractiveCourseViewModel", "uploadRecord: ---------->")
        // An empty step id is sent as "0".
        val stepId =
            if (!TextUtils.isEmpty(commitBean!!.step_id)) commitBean!!.step_id.toString() else "0"
        val uploadAudioRecordBean = UploadAudioRecordBean(
            commitBean!!.course_id ?: 0L,
            commitBean!!.link_id ?: 0L,
            stepId, videoNodeId,
            audioUrl
        )
        HttpManager.getInstance().getService(MainApi::class.java)
            .saveInteractiveAudio(uploadAudioRecordBean)
            .compose(RxSchedulers.ioToMain())
            .subscribe(UploadRecordCallback())
    }

    class UploadRecordCallback : HttpResponseObserver<BaseEntity>() {
        override fun onSuccess(baseEntity: BaseEntity?) {
            LogHelper.verbose("InteractiveCourseViewModel", "uploadRecord: ---------->onSuccess")
        }

        override fun onFailure(errorCode: Int, msg: String) {
            LogHelper.verbose(
                "InteractiveCourseViewModel",
                "uploadRecord: ---------->onFailure,code:$errorCode,msg:$msg"
            )
        }
    }

    /**
     * Reports the outcome to action: the server's unlock flag, or null when it cannot be checked.
     * Null comes without a request when nextLinkId is empty, the record is missing or the device
     * is offline.
     */
    fun checkNodeUnlock(
        record: InteractiveVideoRecord?,
        nextLinkId: String,
        action: (Boolean?) -> Unit
    ) {
        // Delivers the result only while the view model is still alive
        fun invoke(unlock: Boolean?) {
            if (!destroyed) {
                action(unlock)
            }
        }

        if (TextUtils.isEmpty(nextLinkId)) {
            invoke(null)
            return
        }

        if (record == null) {
            invoke(null)
            return
        }
        if (!NetworkUtils.isConnected(KidsApplicationLike.application!!)) {
            invoke(null)
            return
        }

        // The result and the error are only delivered once
        var handled = false

        // The record is saved first and the unlock check runs only after that. The 3000 ms timeout
        // covers the whole chain before it, so a slow save or a slow check both end in the error
        // branch; results arrive on the main thread.
        val disposable: Disposable = HttpManager.getInstance().getService(MainApi::class.java)
            .saveInteractiveVideoRecordWithResponse(record)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                // An unsuccessful save response becomes an error, which ends as invoke(null).
                if (!it.isSuccessful) {
                    throw Exception("timeout")
                }
                // Missing ids are sent as the text "null", since toString runs on the nullable
                // values.
                HttpManager.getInstance().getService(MainApi::class.java).checkLinkUnlock(
                    commitBean?.packageId.toString(), commitBean?.course_id.toString(),
                    commitBean?.term_id.toString(), nextLinkId
                )
            }
            .timeout(3000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { linkUnlockStatus: LinkUnlockStatus? ->
                    if (!handled) {
                        if (linkUnlockStatus != null) {
                            invoke(linkUnlockStatus.unlock)
                        } else {
                            invoke(null)
                        }
                        handled = true
                    }
                },
                {
                    if (!handled) {
                        invoke(null)
                        handled = true
                    }
                })
        // Kept so release and onDestroy can cancel it; once cancelled, action is not called.
        disposables2.add(disposable)
    }

    /**
     * Uploads the local audio file and, once a remote address comes back, saves it for the node
     * through uploadRecord; upload errors are only logged.
     */
    fun uploadAudioRecord(videoNodeId: String, audioLocalPath: String) {
        if (TextUtils.isEmpty(videoNodeId) || TextUtils.isEmpty(audioLocalPath)) {
            return
        }
        RecordUploadManager.getInstance()
            .uploadRecord(
                audioLocalPath,
                object : RecordUploadManager.UploadCallback {
                    override fun onStart2(localRecordPath: String) {
                        LogHelper.verbose(
                            "InteractiveCourseViewModel",
                            "onUploading: start upload：$localRecordPath"
                        )
                    }

                    override fun onError2(error: String) {
                        LogHelper.verbose(
                            "InteractiveCourseViewModel",
                            "onError: $error| thread：" + (Looper.getMainLooper() == Looper.myLooper())
                        )
                    }

                    override fun onSuccess(remoteUrl: String) {
                        LogHelper.verbose(
                            "InteractiveCourseViewModel",
                            "onUploadSuccess: upload success url: $remoteUrl"
                        )
                        uploadRecord(videoNodeId, remoteUrl)
                    }
                })
    }

    /**
     * A failing request is tried up to two more times. Only entries with awardType 1 change the
     * coin numbers.
     */
    fun reportInteractNodes(
        packageId: Long,
        courseId: Long,
        interactId: String,
        result: Int,
        isCorrect: Boolean
    ) {
        HttpManager.getInstance()
            .getService(MainApi::class.java)
            .completeInteractiveNode(packageId, courseId, interactId, result, isCorrect)
            .retry(2)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResponseObserver<List<InteractNodeReportBean>>() {
                override fun onSuccess(response: List<InteractNodeReportBean>?) {
                    if (response != null) {
                        for (entity in response) {
                            // Example: entries with addNum 5 and 3 and totals 105 and 108 add 8 to
                            // index 0 and leave 108 in index 1.
                            if (entity.awardType == 1) {
                                awardNumbers[0] = awardNumbers[0] + entity.addNum
                                awardNumbers[1] = entity.totalMiaoCoinNum
                            }
                        }
                        // Added even when the response list is empty, but not when the response is
                        // null or interactiveIds has not been loaded.
                        interactiveIds?.add(interactId)
                    }
                }

                override fun onFailure(errorCode: Int, msg: String) {
                }
            })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Set before clearing, so a result that still arrives is dropped by the destroyed check.
        destroyed = true
        disposables2.clear()
        super.onDestroy(owner)
    }

    /**
     * Sends either an operate event or a progress and play time pair, and moves only the matching
     * interval start.
     */
    fun reportInteractStatistic(
        element: String,
        data: InteractViewStatisticData?,
        nodeType: Int,
        isIdeEvent: Boolean = false
    ) {
        if (closed) return

        val now = SystemClock.elapsedRealtime()
        val operateInterval = now - this.lastElementTime
        val playInterval = now - this.lastSegmentTime
        playTimeBean.element = element
        operateBean.element = element
        progressBean.element = element
        // Operation events go to the operate report, the rest to progress and play time
        if ((isIdeEvent && nodeType == 0) || (!isIdeEvent && nodeType == 1)) {
            // Element "2" in the operate branch sends nothing but still resets the interval start.
            if (element != "2") {
                updateOperateBean(data, operateInterval, true)
            }
            // Example routes: an IDE event with nodeType 0 or a non-IDE event with nodeType 1 goes
            // to the operate branch; any other mix goes to progress and play time.
            lastElementTime = now
        } else {
            updateProgressBean(data)
            // isSkip keeps its default of true here, so sectionTime is first taken from data
            // before the percentage may replace it.
            updatePlayTimeBean(data, playInterval, lessonType = "2")
            lastSegmentTime = now
        }
    }

    /**
     * Ignores both outcomes of the completion request.
     */
    class CompleteCourseCallback : HttpResponseObserver<ResponseBody>() {
        override fun onSuccess(responseBody: ResponseBody?) {
        }

        override fun onFailure(errorCode: Int, msg: String) {
        }
    }

    /**
     * Ignores both outcomes of the study record request.
     */
    class StudyRecordCallback : HttpResponseObserver<ResponseBody>() {
        override fun onSuccess(responseBody: ResponseBody?) {
        }

        override fun onFailure(errorCode: Int, msg: String) {
        }
    }

    /**
     * Fills the per-event operate fields and sends the bean after the deleted block count and idle
     * time come back from the block page, one query inside the other.
     */
    private fun updateOperateBean(
        data: InteractViewStatisticData?,
        interval: Long?,
        isIdeEvent: Boolean
    ) {
        if (data != null) {
            operateBean.sectionId = safeString(data.sectionId)
            operateBean.storyName = safeString(data.storyName)
            operateBean.isLast = data.isLast.toString()
        }
        // A null interval is sent as "null", otherwise whole seconds.
        operateBean.time = (if (interval == null) null else interval / 1000).toString()
        val reviewState = currentLink?.workDetail?.reviewState
        // Any review state other than exactly "NOT_SUBMIT", including a missing work detail,
        // counts as complete.
        val bcmComplete = "NOT_SUBMIT" != reviewState
        operateBean.bcmComplete = bcmComplete.toString()
        operateBean.ideMode = if (isIdeEvent) "B" else "A"
        ProjectBridge.getBlockDeletedCount(OnReturnValue<Any?> { delCount ->
            ProjectBridge.getNoActionTime(OnReturnValue<Any?> { noOpTime ->
                operateBean.block_deleted_time = bridgeInt(delCount)
                operateBean.no_op_time = bridgeInt(noOpTime)
                EventTracker.sendInteractOperate(operateBean)
            })
        })
    }

    /**
     * Fills the play time bean from data and the current link and step, then sends it.
     */
    private fun updatePlayTimeBean(
        data: InteractViewStatisticData?,
        interval: Long? = 0L,
        isSkip: Boolean = true,
        lessonType: String?,
        progressDelta: Int = 0
    ) {
        playTimeBean.courselength = data?.courseLength
        // With isSkip false the sectionTime from the previous event stays unless the percentage
        // below replaces it.
        if (isSkip) {
            playTimeBean.sectionTime = data?.sectionTime
        }
        playTimeBean.playTime = data?.playTime
        playTimeBean.sectionId = safeString(data?.sectionId)
        playTimeBean.storyName = safeString(data?.storyName)
        playTimeBean.isLast = data?.isLast.toString()
        playTimeBean.time = (if (interval == null) null else interval / 1000).toString()
        playTimeBean.linkWasDone = (
            if (currentLink != null) currentLink!!.wasDone.toString() else false.toString()
        )

        // Both times go through parseSeconds; a zero for either skips the percentage.
        val playTime = if (data != null) parseSeconds(data.playTime) else 0
        val totalTime = if (data != null) parseSeconds(data.courseLength) else 0
        if (playTime != 0 && totalTime != 0) {
            // Example: "00:30" played of "02:00" gives 30 * 100 / 120 = 25, sent as "25.00%".
            val percent = percentFormat.format(playTime.toFloat() * 100 / totalTime)
            playTimeBean.sectionTime = "$percent%"
        }

        if (currentStep != null) {
            playTimeBean.stepMostId = currentStep!!.id
            val steps: List<Step>? = currentLink?.normalDetail?.stepList
            if (steps != null && !steps.isEmpty()) {
                // Example: the second of four steps gives "2/4"; a step not in the list leaves the
                // previous progress value.
                val index = steps.indexOf(currentStep!!)
                if (index != -1) {
                    playTimeBean.stepProgress = ((index + 1).toString() + "/" + steps.size)
                }
            }
        }

        playTimeBean.lessonType = lessonType
        if (progressDelta > 0) {
            playTimeBean.didChangePlayProgress = progressDelta.toString()
        } else {
            playTimeBean.didChangePlayProgress = null
        }

        EventTracker.sendInteractPlayTime(playTimeBean)
    }

    /**
     * Null data sends "null" for the section fields and a null play time.
     */
    private fun updateProgressBean(data: InteractViewStatisticData?) {
        progressBean.sectionId = safeString(data?.sectionId)
        progressBean.storyName = safeString(data?.storyName)
        progressBean.isLast = data?.isLast.toString()
        progressBean.playTime = data?.playTime
        EventTracker.sendInteractProgress(progressBean)
    }

    companion object


    /** A count the block page returns: a number or its text; anything else counts as 0. */
    private fun bridgeInt(value: Any?): Int = value?.toString()?.toDoubleOrNull()?.toInt() ?: 0
}
