/*
 * Records how a child watches a course video and reports it. Playback callbacks and a 100 ms
 * polling timer build up play time, segment time and operation time. Each state change then sends
 * progress-bar, play-time and operation-time events through EventTracker. Subclasses supply the
 * MediaBean and CourseIDE, and initData must run before any reporting so that linkName, the
 * tracking beans, the timer and the home-key receiver exist. When seek progress reaches 75
 * percent, a logged-in user gets a class-behaviour upload followed by a completion request, while
 * a free course is marked studied in Realm instead. onDestroy stops the timer, sends a final
 * behaviour report and unregisters the receiver.
 */
package cn.melberix.android.kids.lite.module.ide.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.widget.SeekBar
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.common.util.PreferenceUtils
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.listener.RealmResult
import cn.melberix.android.kids.lite.db.table.FreeCourseDB
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.ide.data.CompleteBean
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE
import cn.melberix.android.kids.lite.module.ide.data.CoursePlayTimeBean
import cn.melberix.android.kids.lite.module.ide.data.MediaBean
import cn.melberix.android.kids.lite.module.ide.data.MediaData
import cn.melberix.android.kids.lite.module.ide.data.OperationTimeBean
import cn.melberix.android.kids.lite.module.ide.data.ProgressBarBean
import cn.melberix.android.kids.lite.module.ide.data.StudyFinishedEvent
import cn.melberix.android.kids.lite.module.main.data.ClassBehaviorBean
import cn.melberix.android.kids.lite.module.splash.GlobalTimerTrigger
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.DeviceUtils
import cn.melberix.android.kids.lite.utils.NetworkUtils
import com.callera.cutils.util.PeriodicTimer
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus

abstract class DataMediaFragment : MediaFragment() {

    /**
     * Reacts to close-system-dialogs broadcasts only when the reason extra equals the home-key
     * value, and then asks the fragment to report an exit. The weak reference keeps the receiver
     * from holding the fragment, and a cleared reference makes the broadcast do nothing.
     */
    class HomeWatcherReceiver(
        private val fragmentRef: WeakReference<DataMediaFragment>
    ) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Hands the broadcast to the analytics SDK's auto-track hook before any filtering
            // happens.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            val action = intent.action
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                val reason = intent.getStringExtra(SYSTEM_REASON)
                if (TextUtils.equals(SYSTEM_HOME_KEY, reason)) {
                    val fragment = fragmentRef.get()
                    if (fragment != null) {
                        fragment.reportExit()
                    }
                }
            }
        }

        companion object {
            private const val SYSTEM_REASON = "reason"
            private const val SYSTEM_HOME_KEY = "homekey"
        }
    }

    /**上报埋点数据 */
    private val playTimeBean = CoursePlayTimeBean()
    /**
     * Carries operation time, meaning wall-clock time between reports that is not covered by the
     * latest play segment.
     */
    private val operationTimeBean = OperationTimeBean()

    /** 学生行为数据上报*/
    private var classBehaviorBean: ClassBehaviorBean = ClassBehaviorBean()

    /**
     * Together with exitReported, this skips the next resume report after completion or a home-key
     * exit; onPlayResumed clears both flags.
     */
    private var finishReported = false
    private var exitReported = false
    private var padLookMode = false
    /**
     * Raised by incrementBcmSubmit, sent as bcmSubmit in the behaviour report, and reset to zero
     * before the completion request.
     */
    private var bcmSubmitCount: Int = 0
    private var paused = false
    /**
     * elapsedRealtime base that onStop and pauseTiming subtract from when they add to operateTime.
     */
    private var lastResumeTime: Long = 0
    private var progressTimer: PeriodicTimer? = null
    private var operateTime: Long = 0
    /**
     * Milliseconds of playback counted in 100 ms timer ticks, reported in whole seconds.
     */
    private var playTime: Long = 0
    /**
     * Wall-clock start of the current playing stretch, set on the first tick that sees playback.
     */
    private var segmentStartTime: Long = 0
    private var lastProgress: Int = 0
    private var totalPlayTime: Long = 0
    /**
     * Length of the most recently closed playing stretch; reportProgress sends it as play time and
     * subtracts it from operation time.
     */
    private var segmentDuration: Long = 0
    /**
     * Wall-clock time of the last report, which is the base for the next operation-time gap.
     */
    private var lastTickTime: Long = 0
    var isPlaying = false
        private set
    /**
     * True once completion is recorded on the server or in Realm, which blocks further completion
     * attempts; failures set it back to false.
     */
    var isFreeCourseMarked = false
    /**
     * Blocks duplicate completion requests. Only a failure clears it, so after a success it stays
     * set.
     */
    var isCompleteRequesting = false
    var currentMedia: MediaBean? = null
        private set
    private var courseIde: CourseIDE? = null

    /**
     * Assigned in initTrackingData; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var linkName: String

    //播放75%上报
    private var thresholdReported = false
    private var homeReceiver: HomeWatcherReceiver? = null
    /**
     * Set when a global popup paused a video that was playing, so that closing the popup resumes
     * only that video.
     */
    private var screenOn = false
    abstract fun getMediaBean(): MediaBean

    abstract fun getCourseIde(): CourseIDE?

    //播放视频结束回调
    open fun onPlayCompleted() {
        finishReported = true
        // Sends code "4" only once course_length is positive, which onVideoSizeChanged sets from
        // the player duration.
        if (playTimeBean.course_length > 0) reportProgress("4")
        paused = true
        // Restarts the operation-time base at completion, except in pad look mode, where
        // onResume's timestamp is kept.
        if (!padLookMode) lastResumeTime = SystemClock.elapsedRealtime()
    }

    //开始播放回调
    override fun onPlayStart() {
        super.onPlayStart()
        // Resets the base so the first operation-time gap is measured from the start of playback.
        lastTickTime = System.currentTimeMillis()
    }

    //播放中断回调
    override fun onPlayPaused() {
        super.onPlayPaused()
        //跟新播放中断时间
        if (playTimeBean.course_length > 0) reportProgress("2")
    }

    //播放恢复回调
    override fun onPlayResumed() {
        super.onPlayResumed()
        //跟新播放视频恢复时间
        if (playTimeBean.course_length > 0 && !exitReported && !finishReported) {
            reportProgress("1")
        }
        // Cleared after the check, so only the first resume after a completion or exit goes
        // unreported.
        exitReported = false
        finishReported = false
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        // 设置视频长度
        playTimeBean.course_length = cmStdVideoView.duration
        super.onVideoSizeChanged(width, height)
    }

    /**
     * Adds the time since lastResumeTime to operateTime and clears paused; subclasses may override
     * it.
     */
    open fun pauseTiming() {
        paused = false
        operateTime += SystemClock.elapsedRealtime() - lastResumeTime
    }

    /**
     * Each call adds one to the submission count.
     */
    fun incrementBcmSubmit(index: Int) {
        bcmSubmitCount++
    }

    override fun getMediaData(): MediaData? {
        // Caches the subclass bean, which reportProgress and the completion path read; if it is
        // null, MediaData gets a null name and url.
        currentMedia = getMediaBean()
        return MediaData(currentMedia?.video_name, currentMedia?.video_url)
    }

    override fun initData() {
        super.initData()
        // courseIde must be set before initTrackingData copies its ids into classBehaviorBean.
        courseIde = getCourseIde()
        initTrackingData()
        startProgressTimer()
        registerHomeWatcher()
    }

    private fun getPlayPercent(): Int {
        val position = cmStdVideoView.getCurrentPositionWhenPlaying()
        var duration = cmStdVideoView.duration
        // A zero duration becomes 1 to avoid dividing by zero, which yields 0 percent at position
        // 0. Example: position 45000 of 60000 gives 75.
        if (duration == 0L) duration = 1L
        return (position * 100 / duration).toInt()
    }

    /**
     * Sends three events with the same state code: progress percent, the last segment's play time,
     * and the operation time since the previous report.
     */
    private fun reportProgress(courseState: String) {
        //上报进度条数据
        val progressBar = ProgressBarBean(
            user_id = MelbeRixAccountHelper.getUserId(),
            term_id = currentMedia!!.term_id,
            course_id = currentMedia!!.course_id,
            play_percent = getPlayPercent()
        )
        progressBar.link_name = linkName
        progressBar.element = courseState
        EventTracker.sendProgressBar(progressBar)

        // If the timer still counts playback, the open segment is closed here so it is included in
        // the play time.
        if (isPlaying) {
            // 计算本次播放时长
            segmentDuration = System.currentTimeMillis() - segmentStartTime
            isPlaying = false
        }
        playTimeBean.time = segmentDuration
        playTimeBean.element = courseState
        EventTracker.sendCoursePlayTime(playTimeBean)

        // 操作时间上报
        val nowTime = System.currentTimeMillis()
        // Example: lastTickTime 10000, now 70000 and segment 45000 give 15000 ms of operation; a
        // negative gap is clamped to 0.
        var tempTime = nowTime - lastTickTime - segmentDuration
        if (tempTime <= 0) tempTime = 0
        lastTickTime = tempTime
        operationTimeBean.time = lastTickTime
        operationTimeBean.element = courseState
        EventTracker.sendRcOperateTime(operationTimeBean)

        // Restarts the base so each report covers only the time since the previous one.
        lastTickTime = System.currentTimeMillis()
    }

    private fun startProgressTimer() {
        lastTickTime = System.currentTimeMillis()
        // Every 100 ms while the player is playing, the tick adds 100 ms to playTime and opens a
        // segment if none is open. In any other state it closes an open segment into totalPlayTime
        // and segmentDuration.
        progressTimer = PeriodicTimer(100, object : PeriodicTimer.Processor {
            override fun process() {
                // 5: 播放中
                if (cmStdVideoView.currentState == 5) {
                    // A popup that appears while the video plays pauses it and marks it for
                    // resuming later.
                    if (GlobalTimerTrigger.isPopupShowing()) {
                        screenOn = true
                        pausePlayback()
                    }
                    playTime += 100
                    if (!isPlaying) {
                        segmentStartTime = System.currentTimeMillis()
                        isPlaying = true
                    }
                } else {
                    if (isPlaying) {
                        totalPlayTime += (System.currentTimeMillis() - segmentStartTime)
                        segmentDuration = System.currentTimeMillis() - segmentStartTime
                        isPlaying = false
                    }
                }
            }
        }).also { it.start() }
    }

    private fun registerHomeWatcher() {
        homeReceiver = HomeWatcherReceiver(WeakReference(this))
        val filter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O the receiver is registered with the instant-apps visibility flag, and
            // without flags on older versions.
            activity?.registerReceiver(homeReceiver, filter, Context.RECEIVER_VISIBLE_TO_INSTANT_APPS)
        } else {
            activity?.registerReceiver(homeReceiver, filter)
        }
        // Pauses on every popup show, and resumes on hide only if screenOn was set.
        GlobalTimerTrigger.setPopupCallback { isShowing ->
            if (isShowing) {
                // 弹窗弹出时暂停播放
                if (cmStdVideoView.currentState == 5) {
                    // Only a pause that interrupted real playback sets screenOn, so closing the
                    // popup does not start a video the user had paused.
                    screenOn = true
                }
                pausePlayback()
            } else if (screenOn) {
                // 弹窗关闭，恢复播放
                resumePlayback()
                screenOn = false
            }
        }
    }

    private fun reportExit() {
        // Marks the exit so the resume that follows is not reported as code "1".
        exitReported = true
        if (playTimeBean.course_length > 0) {
            reportProgress("3")
        }
    }

    private fun reportComplete(mediaBean: MediaBean?) {
        // Returns at once for null media or while a request is in flight.
        if (mediaBean == null || isCompleteRequesting) return
        isCompleteRequesting = true
        // The behaviour upload runs first; its callback runs on both success and failure and then
        // sends completeStudy with up to three retries, bound to the fragment's lifetime.
        reportClassBehavior {
            // Counters are reset after classBehaviorBean has taken a snapshot of them, so the next
            // report counts from zero.
            playTime = 0
            operateTime = 0
            bcmSubmitCount = 0
            HttpManager.getInstance().create(MainApi::class.java)
                .completeStudy(CompleteBean(mediaBean.term_id, mediaBean.course_id))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilDestroy<retrofit2.Response<ResponseBody>>())
                .retry(3)
                .subscribe(object : HttpResponseObserver<ResponseBody>() {
                    // Clearing both flags lets a later progress change try completion again.
                    override fun onFailure(code: Int, msg: String) {
                        isFreeCourseMarked = false
                        isCompleteRequesting = false
                    }

                    override fun onSuccess(t: ResponseBody?) {
                        isFreeCourseMarked = true
                        EventBus.getDefault().post(StudyFinishedEvent(mediaBean.course_id))
                    }
                })
        }
    }


    //上报学生课程行为数据
    fun reportClassBehavior(callback: (() -> Unit)? = null) {
        // Integer division drops fractions, so 2950 ms is reported as 2 seconds.
        classBehaviorBean.playTime = (playTime / 1000).toInt()
        classBehaviorBean.operateTime = (operateTime / 1000).toInt()
        classBehaviorBean.bcmSubmit = bcmSubmitCount

        HttpManager.getInstance().create(MainApi::class.java)
            .reportClassBehaviour(classBehaviorBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d("dot", "reportClassBehavior: ${"课程行为数据上传成功------>$classBehaviorBean"}")
                // The callback runs on success and on error, so reportComplete continues whatever
                // the upload's outcome.
                callback?.invoke()
            }, {
                Log.d("dot", "reportClassBehavior: ${"课程行为数据上传失败 ${it.message}"}")
                callback?.invoke()
            })
    }

    private fun initTrackingData() {
        linkName = PreferenceUtils.getString3("link_name", "")
        // The ids are copied into the beans only if getMediaData has already set currentMedia.
        currentMedia?.let {
            with(playTimeBean) {
                user_id = MelbeRixAccountHelper.getUserId()
                course_id = it.course_id
                term_id = it.term_id
                linkName = this@DataMediaFragment.linkName
            }
            with(operationTimeBean) {
                user_id = MelbeRixAccountHelper.getUserId()
                course_id = it.course_id
                term_id = it.term_id
                linkName = this@DataMediaFragment.linkName
            }
        }

        //构建学习行为数据
        classBehaviorBean.packageId = courseIde?.course_package_id
        classBehaviorBean.termId = courseIde?.course_term_id
        classBehaviorBean.courseId = courseIde?.course_id
        //是不是平板模式
        val context = AppContextHolder.getContext()
        // Pad look mode turns on only on tablets, with the switch defaulting to true when unset.
        if (DeviceUtils.isTablet(context)) {
            val b = AppPrefs.getBoolean("PAD_LOOK_SWITCHER", true)
            if (b) padLookMode = true
        }
    }

    override fun onResume() {
        super.onResume()
        lastResumeTime = SystemClock.elapsedRealtime()
    }

    override fun onStop() {
        super.onStop()
        // Counts time in the foreground as operation time after completion has set paused, or
        // always in pad look mode.
        if (paused || padLookMode) {
            operateTime += (SystemClock.elapsedRealtime() - lastResumeTime)
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
        // Progress changes made while offline are ignored completely, including the 75 percent
        // checks.
        if (NetworkUtils.isNetworkConnected(context)) {
            lastProgress = progress
            // The link-completed event is sent once per fragment instance.
            if (progress >= 75 && !thresholdReported) {
                thresholdReported = true
                operationTimeBean.playPercent = progress
                EventTracker.sendLinkCompleted(operationTimeBean)
            }
            if (isFreeCourseMarked) {
                stopProgressUpdates()
            }
            if (progress >= 75 && !isFreeCourseMarked) {
                // A logged-in user goes through the server, and a guest is recorded locally only
                // when the course attribute is FREE.
                if (MelbeRixAccountHelper.isLoggedIn() && !isFreeCourseMarked) {
                    reportComplete(currentMedia)
                } else if (TextUtils.equals(this.courseIde?.course_attribute, "FREE")) {
                    // Set before the Realm write so repeated progress changes do not start a
                    // second write; onError sets it back.
                    isFreeCourseMarked = true
                    RealmDBHelper.getInstance()
                        .updateFreeCourseStudyStatus(
                            buildFreeCourseDb(courseIde!!, true),
                            object : RealmResult<FreeCourseDB?> {
                                override fun onSuccess(results: MutableList<FreeCourseDB?>?) {
                                    EventBus.getDefault().post(StudyFinishedEvent(courseIde!!.course_id))
                                }

                                override fun onError(error: Throwable?) {
                                    isFreeCourseMarked = false
                                }
                            })
                }
            }
        }
    }

    /**
     * Converts the ids to strings for the Realm record, along with the preview url and the study
     * flag.
     */
    fun buildFreeCourseDb(
        courseIde: CourseIDE,
        studyStatus: Boolean
    ): FreeCourseDB {
        val freeCourseDB = FreeCourseDB()
        freeCourseDB.course_id = courseIde.course_id.toString()
        freeCourseDB.term_id = courseIde.course_term_id.toString()
        freeCourseDB.work_preview_url = courseIde.course_preview_url
        freeCourseDB.study_status = studyStatus
        return freeCourseDB
    }

    override fun onDestroy() {
        // The popup callback and timer stop first, so no tick or resume runs after teardown
        // begins.
        GlobalTimerTrigger.clearPopupCallback()
        progressTimer?.stop()
        // Sends the counts gathered since the last report.
        reportClassBehavior()
        if (isPlaying) {
            totalPlayTime += System.currentTimeMillis() - segmentStartTime
        }
        if (homeReceiver != null) {
            // unregisterReceiver throws for a receiver that is not registered, so the exception is
            // caught and only printed.
            try {
                activity?.unregisterReceiver(homeReceiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        super.onDestroy()
    }
}
