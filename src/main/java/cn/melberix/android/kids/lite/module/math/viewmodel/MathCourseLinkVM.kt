/*
 * Runs the link page of a math course. It restores the last-studied link and the progress records
 * saved for it in per-user preferences, uploads them, reloads the course overview from the server
 * and merges award details into it before publishing through LiveData. restoreLocalRecords starts
 * that chain: an upload succeeds, then courseOverall2 runs, then the stored keys are cleared, then
 * loadLinkAwards publishes to overallLiveData, with isUploading covering the whole span.
 * courseDetailParams and overall are lateinit and must be assigned before most calls. The
 * remaining methods build tracking events from currentLink and the course ids, and onCleared
 * disposes the Rx subscriptions held in disposables3.
 */
package cn.melberix.android.kids.lite.module.math.viewmodel

import cn.melberix.android.kids.lite.utils.EventTracker
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.MainApiProvider
import cn.melberix.android.kids.lite.api.RewardApiProvider
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.common.util.FileUtils
import cn.melberix.android.kids.lite.common.util.MathPaths
import cn.melberix.android.kids.lite.componentbase.logging.MLog
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.course.model.AwardDetail
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.CourseOverall
import cn.melberix.android.kids.lite.module.course.model.CourseRecordReq
import cn.melberix.android.kids.lite.module.course.model.InteractiveVideoRecord
import cn.melberix.android.kids.lite.module.course.model.Link
import cn.melberix.android.kids.lite.module.course.model.StudyReportReq
import cn.melberix.android.kids.lite.module.ide.data.UploadStatusBean
import cn.melberix.android.kids.lite.module.main.data.StartCourseTrack
import cn.melberix.android.kids.lite.module.math.model.CourseDetailClickBean
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.SpHelper
import cn.melberix.android.kids.lite.KidsApplicationLike.Companion.getAppContext
import cn.melberix.android.kids.lite.utils.subscribeCompletableIoMain
import com.melberix.interact_video.interact.bean.InteractConfig
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.HttpException

/**
 * ViewModel for studying the links of a math course.
 */
class MathCourseLinkVM : BaseViewModel2() {

    companion object {
        /**
         * Log tag used for every MLog call in this class.
         */
        private const val TAG = "MathCourseLinkVM"
        /**
         * Base names of the preference stores; getSpName appends the user id, so each account
         * reads and writes its own store, e.g. "math_link_record_42" for user 42.
         */
        private const val SP_NAME_RECORD = "math_link_record"
        private const val SP_NAME_INTERACTIVE_RECORD = "interactive_link_record"
    }

    // Course identification
    lateinit var courseDetailParams: CourseDetailParams
    /**
     * Must be assigned before initCourseDetailClickBean, restoreLocalRecords or loadLinkAwards
     * run; a successful courseOverall2 replaces it with the server response.
     */
    lateinit var overall: CourseOverall
    /**
     * Assigned only by initCourseDetailClickBean, so trackLinkEnter throws
     * UninitializedPropertyAccessException if called first.
     */
    lateinit var courseDetailClickBean: CourseDetailClickBean

    // State flags
    var isCourseFinished = false
    var isFinished = false
    @Volatile
    var isUploading = false

    // Current link state
    var currentLink: Link? = null
    /**
     * Link id read from the course-keyed preference; while it is empty, loadCourseRecord and
     * loadInteractiveRecord both return null.
     */
    var recordLinkId: String = ""
    /**
     * Starts as NORMAL; restoreLocalRecords overwrites it with the stored link's type, and only
     * NORMAL links take the record-upload path.
     */
    var linkType: Int = Link.TYPE.NORMAL.value
    /**
     * Zero means no study start has been marked, and trackLinkDuration reports nothing until
     * markStudyStart sets it.
     */
    private var studyStartTime: Long = 0L

    val configCache = mutableMapOf<String, InteractConfig>()

    // Observable data
    private val overallLiveData = MutableLiveData<CourseOverall>()
    /**
     * Set to true only when the overview reload fails with HTTP 422 and the matching error_code;
     * observers use it to show the update prompt.
     */
    private val showUpdateInfoEvent = MutableLiveData<Boolean>()
    /**
     * Holds the coin total from loadLinkAwards, or 0 when that request fails.
     */
    private val awardCoinsLiveData = MutableLiveData<Int>()

    /**
     * Collects the upload and reload subscriptions so that onCleared can dispose them together.
     */
    private val disposables3 = CompositeDisposable()
    private val startCourseTrack = StartCourseTrack()

    /**
     * Returns the mutable LiveData itself, so callers can both observe it and set values on it.
     */
    fun getOverallLiveData(): MutableLiveData<CourseOverall> = overallLiveData

    fun getShowUpdateInfoEvent(): MutableLiveData<Boolean> = showUpdateInfoEvent

    fun getAwardCoinsLiveData(): MutableLiveData<Int> = awardCoinsLiveData

    /**
     * Initialize course detail click bean
     */
    fun initCourseDetailClickBean() {
        // A new bean is created on each call; trackLinkEnter fills in its link fields later.
        courseDetailClickBean = CourseDetailClickBean()
        courseDetailClickBean.apply {
            page = "sagment"
            courseId = courseDetailParams.courseId
            userId = "${MelbeRixAccountHelper.getUserId()}"
            termId = courseDetailParams.termsId
            // The this@ label is needed because inside apply the receiver is the bean, not the
            // ViewModel.
            classId = this@MathCourseLinkVM.overall.classId
            packageId = "${courseDetailParams.coursePackageId}"
        }
        // Seeds the start-course tracking object with the same course parameters.
        startCourseTrack.setBaseTrackData(courseDetailParams)
    }

    /**
     * Reset study start time
     */
    fun markStudyStart() {
        // trackLinkDuration measures from this timestamp and then moves it forward.
        studyStartTime = System.currentTimeMillis()
    }

    /**
     * Upload study status
     */
    fun checkUploadStatus() {
        // The attendance upload is not stored or disposed, and UploadStatusObserver ignores both
        // success and failure.
        HttpManager.getInstance().getService(
            MainApi::class.java
        ).uploadAttendance(
            UploadStatusBean(
                courseDetailParams.coursePackageId,
                courseDetailParams.termsId.toLong(),
                courseDetailParams.courseId.toLong()
            )
        ).compose(RxSchedulers.ioToMain()).subscribe(UploadStatusObserver())
    }

    /**
     * Load interact config from the local file
     * @param linkUrl The link URL relative to base dir, may be null
     * @return Loaded InteractConfig, or null if missing or unreadable
     */
    fun loadInteractConfig(linkUrl: String?): InteractConfig? {
        // Stays null when linkUrl is null, when the file does not exist, or when Gson throws while
        // parsing.
        var config: InteractConfig? = null
        if (linkUrl != null) {
            // The path is plain string concatenation, so linkUrl must include its own separator
            // unless the base dir ends with one, e.g. "/base" + "/a/config.json".
            val file = File(MathPaths.getBaseDir() + linkUrl)
            if (file.exists()) {
                val json = FileUtils.readTextFile(file.absolutePath)
                try {
                    // Any parse exception is swallowed, so a malformed file gives null instead of
                    // a crash.
                    config = Gson().fromJson(json, InteractConfig::class.java)
                } catch (e: Exception) {
                }
            }
        }
        return config
    }

    /**
     * Restore local records and upload those not uploaded yet
     */
    fun restoreLocalRecords() {
        // Reads the link id stored under the course key; an empty value means nothing was stored
        // for this course.
        recordLinkId = SpHelper.getInstance(getSpName(SP_NAME_RECORD))
            .getString(buildCourseKey(courseDetailParams))
        if (recordLinkId.isNotEmpty()) {
            // If the stored id is no longer in overall.linkList, linkType keeps whatever value it
            // already had.
            overall.linkList.firstOrNull { it.id == recordLinkId }?.type?.let {
                linkType = it.toInt()
            }
        }

        // If course has finished, clean up and return
        if (isCourseFinished) {
            // A finished course drops its stored records without uploading them, and this call
            // then publishes nothing to overallLiveData.
            clearCachedRecords()
            return
        }

        // Restore unuploaded records
        if (linkType == Link.TYPE.NORMAL.value) {
            val courseRecord = loadCourseRecord()
            val iVideoRecord = loadInteractiveRecord()
            if (courseRecord == null && iVideoRecord == null) {
                // With no stored records there is nothing to upload, so awards are loaded right
                // away against the current overall.
                loadLinkAwards()
            } else if (!NetworkUtils.isNetworkAvailable(getAppContext())) {
                // Offline, the stored records are kept for a later retry and the awards load directly.
                loadLinkAwards()
            } else {
                // Set before the uploads start; it is cleared by loadLinkAwards, by an upload
                // error callback or by a reload error. When both records exist they upload in
                // parallel, and each success runs its own courseOverall2.
                isUploading = true
                courseRecord?.let { uploadCourseRecord(it) }
                iVideoRecord?.let { uploadInteractiveVideoRecord(it) }
            }
        } else {
            // Other link types skip the uploads and reload the overview directly; that reload also
            // clears the stored keys.
            courseOverall2()
        }
    }

    /**
     * Clear all cached records when course is finished
     */
    private fun clearCachedRecords() {
        // Builds the same keys that restoreLocalRecords and the two load methods read.
        val linkKey = buildLinkKey(recordLinkId, courseDetailParams)
        val courseKey = buildCourseKey(courseDetailParams)

        SpHelper.getInstance(getSpName(SP_NAME_RECORD)).remove(linkKey, true)
        SpHelper.getInstance(getSpName(SP_NAME_RECORD)).remove(courseKey, true)
        SpHelper.getInstance(getSpName(SP_NAME_INTERACTIVE_RECORD))
            .remove(linkKey, true)
    }

    /**
     * Upload math course step record
     */
    fun uploadCourseRecord(courseRecordReq: CourseRecordReq) {
        // Returns without touching isUploading when offline; the stored record stays in place for
        // a later call.
        if (!NetworkUtils.isNetworkAvailable(getAppContext())) return

        MLog.verbose(TAG, courseRecordReq.toString())
        // Success means the server has the record, so the overview is reloaded, and that reload
        // also removes the local copy.
        val disposable =
            MainApiProvider.getService().saveLinkStepRecord(courseRecordReq).subscribeCompletableIoMain()
                .subscribe(
                    {
                        courseOverall2()
                    },
                    { throwable ->
                        MLog.e(
                            TAG,
                            "uploadRecord",
                            throwable
                        )
                        // On failure the stored record is not removed, so the next
                        // restoreLocalRecords uploads it again.
                        isUploading = false
                    }
                )
        disposables3.add(disposable)
    }

    /**
     * Upload interactive video record
     */
    fun uploadInteractiveVideoRecord(videoRecord: InteractiveVideoRecord) {
        // Same offline rule as uploadCourseRecord: it returns silently and keeps the stored
        // record.
        if (!NetworkUtils.isNetworkAvailable(getAppContext())) return

        MLog.verbose(TAG, videoRecord.toString())
        // Success follows the same reload path as the course record upload.
        val disposable = MainApiProvider.getService().saveInteractiveVideoRecord(videoRecord).subscribeCompletableIoMain()
            .subscribe(
                {
                    // Success: reload course data
                    courseOverall2()
                },
                { throwable ->
                    MLog.e(
                        TAG,
                        "uploadInteractiveVideoRecord",
                        throwable
                    )
                    isUploading = false
                }
            )
        disposables3.add(disposable)
    }

    /**
     * Course overall v2 - reload course data
     */
    private fun courseOverall2() {
        val courseId = courseDetailParams.courseId
        val termsId = courseDetailParams.termsId
        // The response replaces overall. The three stored keys are removed only after this fetch
        // succeeds, and then awards are merged and published.
        val disposable = MainApiProvider.getService()
            .getCourseOverall(courseId, termsId, courseDetailParams.coursePackageId.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { overall ->
                    this.overall = overall
                    // Clean up cached records after successful upload
                    SpHelper.getInstance(getSpName(SP_NAME_RECORD))
                        .remove(buildLinkKey(recordLinkId, courseDetailParams), true)
                    SpHelper.getInstance(getSpName(SP_NAME_RECORD))
                        .remove(buildCourseKey(courseDetailParams), true)
                    SpHelper.getInstance(getSpName(SP_NAME_INTERACTIVE_RECORD))
                        .remove(buildLinkKey(recordLinkId, courseDetailParams), true)

                    // Load link awards
                    loadLinkAwards()
                },
                { throwable ->
                    isUploading = false
                    // Only HTTP errors are inspected. A missing response or error body, non-JSON
                    // text or an absent error_code throws, and the catch below logs it.
                    if (throwable is HttpException) {
                        try {
                            val string = throwable.response()!!.errorBody()!!
                                .string()
                            val json = JSONObject(string)
                            val errorCode = json.get("error_code")
                            // Server demands a forced app update
                            if (throwable.code() == 422 && "Is-Force-Update@codecamp-app-api" == errorCode) {
                                showUpdateInfoEvent.value = true
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            )
        disposables3.add(disposable)
    }

    /**
     * Load link awards from API
     */
    private fun loadLinkAwards() {
        // viewModelScope cancels this work when the ViewModel is cleared, and its main dispatcher
        // lets the LiveData values be set directly.
        viewModelScope.launch {
            try {
                val response = RewardApiProvider.getService()
                    .getLinkAwards(courseDetailParams.termsId, courseDetailParams.courseId)

                val interactiveCourseAwards = response.interactiveCourseAwards
                if (interactiveCourseAwards != null) {
                    // Calculate total coins sent but not shown yet
                    val totalCoins = interactiveCourseAwards.sumOf { item ->
                        item.awardDetails.filter {
                            it.awardType == AwardDetail.Type.COIN.value && it.status == AwardDetail.Status.SENT_UNSHOW.value
                        }.sumOf { it.num }
                    }
                    awardCoinsLiveData.value = totalCoins

                    // Update overall with award details
                    overall.let { overallData ->
                        overallData.linkList.forEach { link ->
                            val awardDetails =
                                interactiveCourseAwards.find { it.linkId == link.id }?.awardDetails
                            // Links that have no matching award entry keep their existing
                            // awardDetails.
                            if (awardDetails != null) {
                                link.awardDetails = awardDetails
                            }
                        }
                    }
                }
                // overall is published even when the response has no interactive awards, in which
                // case awardCoinsLiveData is left unchanged.
                overallLiveData.value = overall
                isUploading = false
            } catch (e: Exception) {
                // On failure the coin total becomes 0 and overall is published unchanged, so
                // observers still get an update and isUploading is cleared.
                awardCoinsLiveData.value = 0
                overallLiveData.value = overall
                isUploading = false
            }
        }
    }

    /**
     * Load course record from local storage
     */
    fun loadCourseRecord(): CourseRecordReq? {
        // With no stored link id there is no key to read.
        if (recordLinkId.isEmpty()) return null
        val recordJson =
            SpHelper.getInstance(getSpName(SP_NAME_RECORD)).getString(
                buildLinkKey(recordLinkId, courseDetailParams)
            )
        return if (recordJson.isNotEmpty()) {
            // A malformed stored value makes fromJson throw, and nothing in this method catches
            // it.
            Gson().fromJson(recordJson, CourseRecordReq::class.java)
        } else {
            null
        }
    }

    /**
     * Load interactive video record from local storage
     */
    fun loadInteractiveRecord(): InteractiveVideoRecord? {
        // Mirrors loadCourseRecord but reads the interactive-record store.
        if (recordLinkId.isEmpty()) return null
        val recordJson =
            SpHelper.getInstance(getSpName(SP_NAME_INTERACTIVE_RECORD)).getString(
                buildLinkKey(recordLinkId, courseDetailParams)
            )
        return if (recordJson.isNotEmpty()) {
            Gson().fromJson(recordJson, InteractiveVideoRecord::class.java)
        } else {
            null
        }
    }

    /**
     * Report a study report click for the current link
     */
    fun reportStudyClick() {
        // Failures of the report call are ignored; with no current link the id is sent as an empty
        // string.
        viewModelScope.launch {
            val req = StudyReportReq(
                courseDetailParams.termsId,
                courseDetailParams.courseId,
                currentLink?.id ?: ""
            )
            try {
                MainApiProvider.getService().reportStudyClick(req)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Track link state
     */
    fun trackLinkState() {
        // With currentLink null, name and id are empty and link_state is "locked", because
        // isUnlock == true is false for null.
        val map = mapOf(
            "element" to "link",
            "link_name" to (currentLink?.name ?: ""),
            "link_id" to (currentLink?.id ?: ""),
            "link_state" to if (currentLink?.isUnlock == true) "unlocked" else "locked",
            "course_id" to courseDetailParams.courseId.toString(),
            "term_id" to courseDetailParams.termsId.toString(),
            "package_id" to courseDetailParams.coursePackageId.toString()
        )
        EventTracker.reportAllClickMap(map)
    }

    /**
     * Track time spent on the link since the last mark
     */
    fun trackLinkDuration() {
        // Nothing is reported until markStudyStart has run at least once.
        if (studyStartTime == 0L) return
        val currentTimeMillis = System.currentTimeMillis()
        val milliseconds = currentTimeMillis - studyStartTime
        // Integer division truncates, e.g. 2999 ms is reported as 2.
        val seconds = milliseconds / 1000
        val map = mapOf(
            "link_name" to (currentLink?.name ?: ""),
            "link_id" to (currentLink?.id ?: ""),
            "time" to seconds.toString(),
            "course_id" to courseDetailParams.courseId.toString(),
            "term_id" to courseDetailParams.termsId.toString(),
            "package_id" to courseDetailParams.coursePackageId.toString()
        )
        EventTracker.reportQuitLinkMap(map)
        // Moving the start to now means consecutive calls report separate, non-overlapping
        // intervals.
        studyStartTime = currentTimeMillis
    }

    /**
     * Track segment page visit
     */
    fun trackCourseExit() {
        val courseId = courseDetailParams.courseId
        // Only the course id is sent.
        EventTracker.sendSegmentPageVisit(courseId)
    }

    /**
     * Track link enter
     */
    fun trackLinkEnter(link: Link) {
        // Modifies the shared bean, so later events sent from it carry these link fields until the
        // next call overwrites them.
        courseDetailClickBean.linkId = link.id
        courseDetailClickBean.linkName = link.name
        courseDetailClickBean.element = "enter"
        EventTracker.sendMathCourseDetailClick(courseDetailClickBean)
    }

    /**
     * Helper to get SP name with user ID
     */
    private fun getSpName(name: String): String {
        // Combines the base name and the user id with an underscore, e.g.
        // "interactive_link_record_42".
        return "${name}_${MelbeRixAccountHelper.getUserId()}"
    }

    /**
     * Upload status observer
     */
    class UploadStatusObserver : HttpResponseObserver<String>() {
        /**
         * Both callbacks are empty, so the attendance result has no effect on state.
         */
        override fun onSuccess(s: String?) {}

        override fun onFailure(code: Int, msg: String) {}
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes pending uploads and reloads, so their callbacks no longer run after clearing.
        disposables3.clear()

        // Clean up cached records of a finished course only; unsent records of an open course stay
        // for the next restoreLocalRecords to upload.
        if (!isCourseFinished) return
        // Removes the same three keys as clearCachedRecords, but only when the course is finished.
        val linkKey = buildLinkKey(recordLinkId, courseDetailParams)
        SpHelper.getInstance(getSpName(SP_NAME_RECORD)).remove(linkKey, true)

        val courseKey = buildCourseKey(courseDetailParams)
        SpHelper.getInstance(getSpName(SP_NAME_RECORD)).remove(courseKey, true)

        SpHelper.getInstance(getSpName(SP_NAME_INTERACTIVE_RECORD)).remove(linkKey, true)
    }

    /**
     * Get StartCourseTrack for track event usage
     */
    fun getStartCourseTrack(): StartCourseTrack = startCourseTrack
}
