/*
 * Runs the student side of a cooperative session in CoopIDEActivity. It joins a room through
 * CoopManager, checks screen-recording and microphone permissions, and publishes a STATUS to
 * statusLiveData for the connecting, network-error and permission pages. The control and watch
 * role is kept in coopManager.currentStatus (-1, 0, 1, 2, 3), and the callbacks built in
 * registerCoopCallback move it between values as room messages arrive, while the activity does the
 * actual work loading, uploading and syncing. One-shot RxJava timers cover teacher absence,
 * student reconnects, exiting and the reconnect button, and onDestroy disposes all of them. The
 * single popup field keeps dialogs from stacking, and dialogs requested while in the background
 * are deferred through pendingAction and replayed by onBackForeground.
 */
package cn.melberix.android.kids.lite.module.course.viewmodel

import cn.melberix.android.kids.lite.utils.EventTracker
import android.app.Activity
import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.dbbridge.ProjectBridge
import cn.melberix.android.kids.lite.module.course.model.CoopCodeInfo
import cn.melberix.android.kids.lite.module.ide.view.CoopIDEActivity
import cn.melberix.android.kids.lite.module.main.view.ArtifactHorizontalScreenActivity
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.ParamsBuilder
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.CameraPermissionHelper
import com.google.gson.reflect.TypeToken
import im.zego.videocapture.CoopManager
import im.zego.videocapture.R
import im.zego.videocapture.msgbean.CoopConnectionStateMsg
import im.zego.videocapture.msgbean.CoopTransferMsg
import im.zego.videocapture.msgbean.CoopUpdateWorkMsg
import im.zego.videocapture.msgbean.RoomExtraInfo
import im.zego.videocapture.msgbean.SecondMsg
import im.zego.videocapture.util.CoopGsonUtil
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Holds the hosting activity, the session's ids and the manager whose state it drives. None of the
 * room events reach this class until registerCoopCallback has registered its callback with
 * coopManager.
 */
class CoopConnectVM(
    val activity: CoopIDEActivity, val coopCodeInfo: CoopCodeInfo, val coopManager: CoopManager) : BaseViewModel2() {

    /**
     * The one dialog this class tracks; isShow checks on it stop a second leave, exit or
     * disconnect dialog from opening, and exitActivity, onExitWorkTimeout and onExitWorkDelayed
     * treat a non-null value as the sign that a dialog has been created.
     */
    private var popup:CommonPop?=null
    /**
     * Set true by loginRoomSuccess and false by loginRoomFailed; onRetryClick uses it to choose
     * between reopening the work and joining the room again.
     */
    var coopBcmReady = false
    /**
     * Only markCoopStarted sets this, and it refuses once leaving is true; leave and disconnect
     * dialogs do nothing until it is true.
     */
    var coopStarted = false
        private set
    /**
     * The teacher-out handlers act only while this is true and clear it, so a run of out events
     * starts the offline timer once.
     */
    var teacherIn = false
    /**
     * Set when the three-minute offline timer fires; cancelling the exit dialog then shows the
     * disconnect dialog that could not open while the exit dialog was up.
     */
    var teacherTimeout = false
    /**
     * Toggled by onExitBackGround and onBackForward; while true, dialog requests are stored in
     * pendingAction instead of shown, and work_updated messages are not auto-synced.
     */
    var inBackground = false
    /**
     * The first screen grant continues to the microphone check; later grants restart sharing or
     * only refresh the page status.
     */
    var firstScreenCheck = true
    /**
     * Set when the teacher's screen stream arrives and never cleared in this class; with
     * coopBcmReady it selects the waiting page.
     */
    var screenStreamActive = false
    /**
     * Set only by a successful first upload (upload2Teacher true); it gates starting the transfer
     * when the teacher's stream appears and restarting sharing in startCoopSession.
     */
    var bcmUploaded = false
        private set
    /**
     * After the teacher's video goes out, teacherAudioIn is ignored until a new screen stream
     * clears this flag.
     */
    var teacherVideoOut = false
    /**
     * Makes updatePermissionStatus show the retry page even when both permissions are granted,
     * unless the waiting page applies.
     */
    private var bcmUploadFailed = false
    var screenPermissionGranted = false
    var micPermissionGranted = false

    /**
     * Handles a finished upload. On the first upload (upload2Teacher true) it records success and
     * either, in status 2 with both permissions, shows the waiting page and starts sharing, or, if
     * the teacher's stream is already live, starts the transfer. An upload during a role switch
     * continues the switch: status 2 starts sharing and status 3 starts the transfer.
     */
    fun onBcmUploadDone(workId: Long, upload2Teacher: Boolean) {
        Log.d("CoopManager", "loadAndUploadBcmDone ")
        // The room's extra info gets the new work id on both paths, before any sharing or transfer
        // starts.
        coopManager.updateRoomExtraInfo(workId)
        if (upload2Teacher) {
            bcmUploadFailed = false
            bcmUploaded = true
            // Status 2 is set when an operator_transferring STARTED message names this user as
            // host.
            if (coopManager.currentStatus == 2) {
                if (screenPermissionGranted && micPermissionGranted) {
                    setStatus(STATUS.STUTAS_WATING_FOR_TEACHER)
                    updatePermissionStatus()
                    coopManager.startScreenShare(activity)
                }
            } else {
                // If the teacher's stream is not live yet, onNewScreenStreamIn starts the transfer
                // later, because bcmUploaded is now true.
                if (screenStreamActive) {
                    coopManager.startTransToTeacher()
                }
            }
        } else {
            if (coopManager.currentStatus == 2) {
                coopManager.startScreenShare(activity)
            } else {
                if (coopManager.currentStatus == 3) {
                    coopManager.startTransToTeacher()
                }
            }
        }
    }

    /**
     * On a failed first upload, the flag drives updatePermissionStatus to the retry page. On a
     * failed upload during a switch, the matching failure is sent to the room and the role rolls
     * back: status 2 goes to 0, and status 3 goes to 1.
     */
    fun onBcmUploadFail(upload2Teacher: Boolean) {
        Log.d("CoopManager", "loadAndUploadBcmFail ")
        if (upload2Teacher) {
            bcmUploadFailed = true
            updatePermissionStatus()
        } else {
            if (coopManager.currentStatus == 2) {

                coopManager.sendTransferToMeFailed()
                coopManager.currentStatus = 0
            } else {
                if (coopManager.currentStatus == 3) {
                    coopManager.sendTransferToTeacherFailed()
                    coopManager.currentStatus = 1
                }
            }
        }
    }

    /**
     * Called once the microphone is granted. Audio sharing starts before the network check, so it
     * runs even when the method then stops on the retry page. Screen work starts only after the
     * upload: status -1 with a live teacher stream switches to watching, and status 2 restarts
     * sharing whether or not the stream is live.
     */
    fun startCoopSession() {
        coopManager.startAudioShare()
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            setStatus(STATUS.STATUS_ERROR_RETRY)
            return
        }
        if (bcmUploaded) {
            if (screenStreamActive) {
                if (coopManager.currentStatus == -1) {
                    switchToWatch()
                } else if (coopManager.currentStatus == 2) {
                    coopManager.startScreenShare(activity)
                }
            } else if (coopManager.currentStatus == 2) {
                coopManager.startScreenShare(activity)
            }
        }
        // Reached on every online path, so the page reflects the current permission flags after
        // any of the steps above.
        updatePermissionStatus()
    }

    /**
     * Does nothing until some dialog has been assigned to popup; the artifact screen is started
     * before finish so that it is the next screen shown.
     */
    fun exitActivity() {
        if (this.popup == null) {
            return
        }
        openArtifactScreen()
        activity.finish()
    }

    /**
     * Only refreshes both flags from the manager; it neither requests permissions nor changes the
     * page status.
     */
    fun checkPermissions(activity: Activity) {
        screenPermissionGranted = coopManager.onlyCheckScreenPermission()
        micPermissionGranted = coopManager.onlyCheckMicPermission(activity)
    }

    /**
     * Passing false skips the explanatory dialog and asks the system directly; the answer comes
     * back through getMicPermissionSuccess or getMicPermissionDeny.
     */
    fun onEnableMicClick(view: View) {
        EventTracker.reportCoopEvent(
            "学生权限异常页-开启录音",
            coopCodeInfo.coopId,
            coopCodeInfo.teacher_id,
            null as MutableMap<String?, Any?>?
        )
        checkMicPermission(false)
    }

    /**
     * If the permission is already held, for example granted from the system settings, only the
     * flag and page are updated; otherwise the request result arrives through
     * getScreenPermissionSuccess or getScreenPermissionDeny.
     */
    fun onEnableScreenClick(view: View) {
        EventTracker.reportCoopEvent(
            "学生权限异常页-开启录屏",
            coopCodeInfo.coopId,
            coopCodeInfo.teacher_id,
            null as MutableMap<String?, Any?>?
        )
        Log.d("CoopManager", "requestScreenPermission ")
        if (coopManager.onlyCheckScreenPermission()) {
            screenPermissionGranted = true
            updatePermissionStatus()

            return
        }
        coopManager.requestScreenPermission(activity)
    }

    /**
     * Ignored while offline. The page shown is the waiting page when the room login succeeded and
     * no teacher stream is live, and the connecting page otherwise. The retry then resumes from
     * the stage reached: it reopens the work if logged in, or joins the room again if not.
     */
    fun onRetryClick(view: View) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return
        }
        if (coopBcmReady && !screenStreamActive) {
            setStatus(STATUS.STUTAS_WATING_FOR_TEACHER)
        } else {
            setStatus(STATUS.STATUS_CONNECTING)
        }
        EventTracker.reportCoopEvent(
            "网络异常页-重试",
            coopCodeInfo.coopId,
            coopCodeInfo.teacher_id,
            null as MutableMap<String?, Any?>?
        )
        if (coopBcmReady) {
            activity.openCoopBcm()
        } else {
            enterCoop()
        }
    }


    // 同步、退出 定时
    var syncTimer: Disposable? = null
    /**
     * Ten-second timer started on exit confirm; exitWork runs when it fires, and cancelling the
     * exit disposes it.
     */
    var exitTimer: Disposable? = null

    /**
     * Ten-second timer started with the progress-only leave dialog; when it fires,
     * showReconnectPopup gives that dialog a button.
     */
    var reconnectTimer: Disposable? = null
    /**
     * Hundred-second timer started while the student's own connection retries; while it is
     * non-null the teacher-out handlers do not start the teacher offline timer. Its onNext does
     * not clear it.
     */
    var studentDisconnectTimer: Disposable? = null
    /**
     * Three-minute timer started when the teacher goes out; if it is still non-null when a screen
     * stream arrives, the teacher came back within the window.
     */
    var teacherOfflineTimer: Disposable? = null

    /**
     * Set when the exit timer fires so that onExitWorkTimeout and onExitWorkDelayed do not call
     * exitWork a second time.
     */
    var exitWorkStarted = false
    /**
     * Set by showLeaveDialog, even when it returns early, and cleared by the exit confirm and
     * disconnect dialogs; while true, markCoopStarted and the teacher-out handlers do nothing.
     */
    var leaving = false
        private set

    // Actions that are deferred while the app is in the background and run after returning
    private var returnFromBackgroundAction = 0
    /**
     * Marks a deferred leave dialog in pendingAction.
     */
    private val normalExitState = 1
    /**
     * -1 means nothing is deferred; a value equal to returnFromBackgroundAction replays the
     * disconnect dialog, and normalExitState replays the leave dialog.
     */
    private var pendingAction = -1

    /**
     * Once true, a work_updated message syncs the work and exits instead of auto-syncing.
     */
    var hasSentExitUpdate = false
        private set

    /**
     * Pages the student can see while connecting; the names are used as they stand, and getValue
     * exposes the number.
     */
    enum class STATUS(private val value: Int) {
        STATUS_CONNECTING(0),
        STATUS_ERROR_RETRY(1),
        STUTAS_WATING_FOR_TEACHER(2),
        STATUS_NO_ALL_PERMISSON(3),
        STATUS_NO_MIC_PERMISSION(4),
        STATUS_NO_SCREEN_PERMISSION(5);

        fun getValue(): Int {
            return value
        }
    }

    /**
     * Within this class only setStatus writes it.
     */
    val statusLiveData = MutableLiveData<STATUS>()

    /**
     * Repeats are ignored, so a page-state event is reported once per change and only for the
     * three permission pages and the network page. It uses the LiveData value setter, so it has to
     * be called on the main thread.
     */
    fun setStatus(newStatus: CoopConnectVM.STATUS) {
        if (statusLiveData.value != newStatus) {
            statusLiveData.value = newStatus
            when (newStatus) {
                STATUS.STATUS_NO_ALL_PERMISSON -> EventTracker.reportPageState("学生权限异常页", coopCodeInfo.coopId, coopCodeInfo.teacher_id, ParamsBuilder.create().put("msg", "均未开启").build())

                STATUS.STATUS_NO_MIC_PERMISSION -> {
                    EventTracker.reportPageState("学生权限异常页", coopCodeInfo.coopId, coopCodeInfo.teacher_id, ParamsBuilder.create().put("msg", "未开启录音").build())
                }
                STATUS.STATUS_NO_SCREEN_PERMISSION -> {
                    EventTracker.reportPageState("学生权限异常页", coopCodeInfo.coopId, coopCodeInfo.teacher_id, ParamsBuilder.create().put("msg", "未开启录屏").build())
                }
                STATUS.STATUS_ERROR_RETRY -> {
                    EventTracker.reportPageState("网络异常页", coopCodeInfo.coopId, coopCodeInfo.teacher_id, ParamsBuilder.create().put("msg", "网络异常").build())
                }
                else -> {
                }
            }
        }
    }


    /**
     * Replays at most one deferred dialog, one second after returning; pendingAction is reset
     * first so the replay happens only once.
     */
    fun onBackForeground() {
        if (pendingAction == returnFromBackgroundAction) {
            pendingAction = -1
            activity.window.decorView.postDelayed({
                EventTracker.sendCoopBreak("协作异常断开", activity.getWorkId(), activity.getCloudWorkId(), "后台异常退出")
                showDisconnectDialog()
            }, 1000)
        } else if (pendingAction == normalExitState) {
            pendingAction = -1
            activity.window.decorView.postDelayed({ showLeaveDialog() }, 1000)
        }
    }

    /**
     * Closes the session when the teacher disconnects. Nothing is shown before the session has
     * started, and while in the background the dialog is deferred. In status 1 it shows a dialog
     * whose single button switches the activity to normal. In any other status it syncs the work,
     * starts the ten-second reconnect timer and shows a progress-only dialog that
     * showReconnectPopup later turns into a button.
     */
    fun showLeaveDialog() {
        leaving = true
        if (!coopStarted) {
            return
        }

        if (inBackground) {
            pendingAction = normalExitState
            return
        }
        if (this.popup?.isShow() == true) {
            return
        }

        // In status 1 nothing is synced and no timer starts; the dialog only waits for the student
        // to press its button.
        if (coopManager.currentStatus == 1) {
            this.popup = CommonPop(activity).withDialogTitleIconType("type_course")
                .withTitleIconRes(R.drawable.icon_dialog_common_title_course_bye)
                .withTitleTextId(2131821698).withDismissOnOneClick(false).setDismissOnTouchOutside(false)
                .withOneProgressVisible(false)
                .withOneBtnTextId(2131821091).setCallback { action: Int ->
                    // 2: the single button of the dialog
                    if (action == 2) {
                        this.popup?.dismiss()
                        activity.changeToNormal()
                    }
                }
            this.popup?.showDialog()
            return
        }
        // The sync starts before the timer, so the ten seconds overlap the sync.
        activity.sycnWorkBeforeNormalExit()
        startReconnectTimer()
        this.popup = CommonPop(activity).withDialogTitleIconType("type_course")
            .withTitleIconRes(R.drawable.icon_dialog_common_title_course_bye)
            .withTitleTextId(2131821698).withHintText("").withDismissOnOneClick(false).setDismissOnTouchOutside(false)
            .withOneProgressVisible(true)
            .setCallback { }
        this.popup?.showDialog()
    }

    /**
     * A volume of exactly 0 shows the no-sound dialog; anything up to 0.2, negatives included,
     * shows the play-sound dialog, so 0.15 gives the second one; above 0.2 nothing is shown.
     * Neither dialog is stored in popup.
     */
    fun checkAudioVolume() {
        val volume = coopManager.checkAudioVoice()
        if (volume == 0.0f) {
            CommonPop(activity).withDialogTitleIconType("type_course")
                .withTitleIconRes(R.drawable.icon_dialog_common_title_course_no_sound)
                .withTitleTextId(2131821707)
                .withShowCloseIcon(true)
                .withOneBtnTextId(2131821703)
                .showDialog()

        } else if (volume <= 0.2f) {
            CommonPop(activity).withDialogTitleIconType("type_course")
                .withTitleIconRes(R.drawable.icon_dialog_common_play_sound)
                .withTitleTextId(2131821704)
                .withShowCloseIcon(true)
                .withOneBtnTextId(2131821703)
                .showDialog()
        }
    }

    /**
     * Asks the student to confirm leaving and does nothing while a tracked dialog is open. Cancel
     * (0) closes it, stops any exit timer and, if the teacher already timed out, shows the
     * disconnect dialog that was held back. Confirm (1) starts the exit by one of two paths, then
     * keeps the dialog open.
     */
    fun showExitConfirm() {
        if (this.popup?.isShow() == true) {
            return
        }

        EventTracker.reportCoopEvent(
            "协作过程页面-学生点击退出",
            coopCodeInfo.coopId,
            coopCodeInfo.teacher_id,
            null as MutableMap<String?, Any?>?
        )
        leaving = false
        this.popup = CommonPop(activity).withDialogTitleIconType("type_course")
            .withTitleIconRes(R.drawable.icon_dialog_common_question)
            .withTitleTextId(2131821676)
            .withLeftBtnTextId(2131820686)
            .withDismissOnRightClick(false)
            .withRightBtnTextId(2131821695)
            .setCallback { actionType: Int ->
                // 0: left button, 1: right button
                when (actionType) {
                    0 -> {
                        EventTracker.reportCoopEvent(
                            "协作过程页面-学生取消退出",
                            coopCodeInfo.coopId,
                            coopCodeInfo.teacher_id,
                            null as MutableMap<String?, Any?>?
                        )
                        this.popup?.dismiss()
                        this.popup = null
                        exitTimer?.dispose()
                        if (teacherTimeout) {
                            EventTracker.sendCoopBreak("协作异常断开", activity.getWorkId(), activity.getCloudWorkId(), "取消退出前班主任异常断开超时")
                            showDisconnectDialog()
                        }
                    }
                    1 -> {
                        EventTracker.reportCoopEvent(
                            "协作过程页面-学生确认退出",
                            coopCodeInfo.coopId,
                            coopCodeInfo.teacher_id,
                            null as MutableMap<String?, Any?>?
                        )
                        // Compares the user id as a string with the room host from the extra info;
                        // the host saves its work, while others send an exit update first.
                        if (MelbeRixAccountHelper.getUserId().toString() == coopManager.roomExtraInfo.host) {
                            // The ten-second timer starts before the save, so exitWork still runs
                            // if the save never reports back.
                            startExitTimer()
                            activity.saveWorkBeforeExit(true)
                        } else {
                            sendExitUpdate()
                            startExitTimer()
                        }
                        // The dialog stays open with progress on the confirm button. Its callback is replaced,
                        // so only cancel (action 0) still responds and confirm cannot be sent
                        // twice.
                        this.popup?.withRightProgressVisible(true)
                        this.popup?.setCallback { action: Int ->
                            if (action == 0) {
                                EventTracker.reportCoopEvent(
                                    "协作过程页面-学生取消退出",
                                    coopCodeInfo.coopId,
                                    coopCodeInfo.teacher_id,
                                    null as MutableMap<String?, Any?>?
                                )
                                this.popup?.dismiss()
                                this.popup = null
                                exitTimer?.dispose()
                                if (teacherTimeout) {
                                    EventTracker.sendCoopBreak("协作异常断开", activity.getWorkId(), activity.getCloudWorkId(), "取消退出前班主任异常断开超时")
                                    showDisconnectDialog()
                                }
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        this.popup?.showDialog()
    }


    /**
     * Confirm (action 1) reports the exit against the page now shown, then exits through the
     * manager and finishes the activity. This dialog is not stored in popup, so the isShow checks
     * elsewhere do not see it.
     */
    fun onNetworkErrorExit(view: View) {
        CommonPop(activity).withDialogTitleIconType("type_course")
            .withTitleIconRes(R.drawable.icon_dialog_common_question)
            .withTitleTextId(2131821676)
            .withLeftBtnTextId(2131820686)
            .setCallback { actionType: Int ->
                if (actionType == 1) {
                    if (statusLiveData.value == STATUS.STATUS_ERROR_RETRY) {
                        EventTracker.reportCoopEvent("网络异常页-退出协作", coopCodeInfo.coopId, coopCodeInfo.teacher_id, null as MutableMap<String?, Any?>?)
                    } else if (statusLiveData.value == STATUS.STATUS_NO_ALL_PERMISSON || statusLiveData.value == STATUS.STATUS_NO_SCREEN_PERMISSION || statusLiveData.value == STATUS.STATUS_NO_MIC_PERMISSION) {
                        EventTracker.reportCoopEvent("学生权限异常页-退出协作", coopCodeInfo.coopId, coopCodeInfo.teacher_id, null as MutableMap<String?, Any?>?)
                    }
                    coopManager.exitFromBack()
                    activity.finish()
                }
            }
            .withRightBtnTextId(2131821695)
            .showDialog()
    }

    /**
     * Cancelling the offline timer and clearing teacherTimeout here means a teacher who returns in
     * time never triggers the disconnect dialog.
     */
    fun onTeacherEnter() {
        teacherOfflineTimer?.dispose()
        teacherOfflineTimer = null
        teacherTimeout = false
        teacherIn = true
        activity.teacherIn()
    }

    /**
     * Disposes without clearing the field; startSyncTimer disposes it again before subscribing,
     * which does no harm on an already disposed subscription.
     */
    fun cancelSyncTimer() {
        if (syncTimer != null) {
            syncTimer!!.dispose()
        }
    }

    /**
     * After a first wait of 180 seconds, calls autoSyncWorkWhenControl every 180 seconds on the
     * main thread until disposed.
     */
    fun startSyncTimer() {
        syncTimer?.dispose()
        Observable.interval(3 * 60, 3 * 60, TimeUnit.SECONDS).repeat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        // The subscription is captured in onSubscribe so that cancelSyncTimer and
                        // onDestroy can stop it.
                        syncTimer = d
                    }

                    override fun onNext(o: Any) {
                        activity.autoSyncWorkWhenControl()
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })

    }

    /**
     * Joins the room with this user's id and nickname, the teacher and room ids and the view size;
     * the result arrives as loginRoomSuccess or loginRoomFailed. Offline, it only shows the retry
     * page.
     */
    fun enterCoop() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            coopManager.enterCoop(
                activity.application,
                false,
                MelbeRixAccountHelper.getUserId(),
                MelbeRixAccountHelper.getNickname(),
                coopCodeInfo.teacher_id,
                coopCodeInfo.room_id,
                activity.getViewWitdh(),
                activity.getViewHeight(),
                2131624035
            )
        } else {
            setStatus(STATUS.STATUS_ERROR_RETRY)
        }
    }

    /**
     * Once leaving is set the session is never marked as started; otherwise the flag is set here
     * and on the manager, and the connecting UI is removed.
     */
    fun markCoopStarted() {
        if (leaving) {
            return
        }
        coopStarted = true
        coopManager.isStartCoop = true
        activity.removeConnect()
    }


    /**
     * The background check comes before the started check, so a disconnect is deferred even before
     * the session starts, then replayed by onBackForeground one second after returning, where the
     * started and isShow checks apply.
     */
    fun showDisconnectDialog() {
        if (inBackground) {
            pendingAction = returnFromBackgroundAction
            return
        }
        if (!coopStarted) {
            return
        }
        if (this.popup?.isShow() == true) {
            return
        }

        // Showing this dialog clears leaving, so the teacher-out handlers work again.
        leaving = false
        this.popup = CommonPop(activity).withDialogTitleIconType("type_course")
            .withTitleIconRes(R.drawable.icon_dialog_common_question)
            .withTitleTextId(2131821677)
            .withShowCloseIcon(true)
            .withDismissOnOneClick(false)
            .withOneBtnTextId(2131821703)
            .setCallback {
                if (it == 2) {
                    activity.changeToNormal()
                }
            }
        this.popup?.showDialog()
    }

    /**
     * Fires once after 180 seconds. It clears its field first, so a later screen stream is not
     * taken for a timely return, then marks the timeout and shows the disconnect dialog.
     */
    fun startTeacherOfflineTimer() {
        teacherOfflineTimer?.dispose()
        Observable.interval(3 * 60, 3 * 60, TimeUnit.SECONDS).take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        teacherOfflineTimer = d
                    }

                    override fun onNext(o: Any) {
                        teacherOfflineTimer = null
                        teacherTimeout = true
                        EventTracker.sendCoopBreak("协作异常断开", activity.getWorkId(), activity.getCloudWorkId(), "班主任断连超时")
                        showDisconnectDialog()
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
    }

    /**
     * Granted leads straight to startCoopSession. When not granted, showDialog true first shows an
     * explanation: accepting requests the system permission, and declining reports the current
     * flags to the manager and moves to the matching permission page. showDialog false requests
     * directly; the request result arrives through getMicPermissionSuccess or
     * getMicPermissionDeny.
     */
    fun checkMicPermission(showDialog: Boolean) {
        Log.d("CoopManager", "firstCheckMicPermission ")
        micPermissionGranted = coopManager.onlyCheckMicPermission(activity)
        if (!micPermissionGranted) {
            if (showDialog) {
                CameraPermissionHelper.showCameraPermissionDialog(
                    activity,
                    Type.RECORD_AUDIO,
                    object : CameraPermissionHelper.PermissionCallback {
                        override fun onResult(granted: Boolean) {
                            if (granted) {
                                coopManager.requestMicPermission(activity)
                            } else {
                                // The manager receives the flags as they are before the microphone
                                // flag is forced false.
                                coopManager.onUserPermissionUpdate(screenPermissionGranted, micPermissionGranted)
                                micPermissionGranted = false
                                updatePermissionStatus()
                            }
                        }
                    }
                )
            } else {
                coopManager.requestMicPermission(activity)
            }
            return
        }
        startCoopSession()
    }

    /**
     * Single tick after ten seconds that gives the progress-only leave dialog its button.
     */
    fun startReconnectTimer() {
        reconnectTimer?.dispose()
        Observable.interval(10, 10, TimeUnit.SECONDS).take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        reconnectTimer = d
                    }

                    override fun onNext(o: Any) {
                        reconnectTimer = null
                        showReconnectPopup()
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
    }

    /**
     * Single tick after ten seconds; exitWorkStarted is set before exitWork so that a later
     * timeout or delay callback does not repeat it.
     */
    fun startExitTimer() {
        exitTimer?.dispose()
        Observable.interval(10, 10, TimeUnit.SECONDS).take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        exitTimer = d
                    }

                    override fun onNext(o: Any) {
                        exitWorkStarted = true
                        activity.exitWork()
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
    }

    /**
     * First step after a successful room login. Granted goes on to the microphone check with its
     * explanation; otherwise an explanation is shown and accepting requests the system permission.
     * A grant then comes back through getScreenPermissionSuccess, which continues to the
     * microphone check the first time.
     */
    fun checkScreenPermission() {
        Log.d("CoopManager", "firstCheckScreenPermission ")
        screenPermissionGranted = coopManager.onlyCheckScreenPermission()
        if (!screenPermissionGranted) {
            CameraPermissionHelper.showCameraPermissionDialog(activity, Type.SCREENRECORD,
                object : CameraPermissionHelper.PermissionCallback {
                    override fun onResult(granted: Boolean) {
                        if (granted) {
                            coopManager.requestScreenPermission(activity)
                        } else {
                            coopManager.onUserPermissionUpdate(screenPermissionGranted, micPermissionGranted)
                            screenPermissionGranted = false
                            updatePermissionStatus()
                        }
                    }
                }
            )
        } else {
            checkMicPermission(true)
        }
    }

    /**
     * Single tick after 100 seconds that reports a student-side break and shows the disconnect
     * dialog; selfBreakRetrySuccess disposes it if the connection returns first.
     */
    fun startStudentDisconnectTimer() {
        studentDisconnectTimer?.dispose()
        studentDisconnectTimer = null
        Observable.interval(100, 100, TimeUnit.SECONDS).take(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        studentDisconnectTimer = d
                    }

                    override fun onNext(o: Any) {
                        EventTracker.sendCoopBreak("协作异常断开", activity.getWorkId(), activity.getCloudWorkId(), "学生异常断开超时")
                        showDisconnectDialog()
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
    }

    /**
     * Disposes every timer so that none fires into a destroyed activity; the sync timer goes
     * through cancelSyncTimer.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        teacherOfflineTimer?.dispose()
        teacherOfflineTimer = null
        exitTimer?.dispose()
        exitTimer = null
        reconnectTimer?.dispose()
        reconnectTimer = null
        studentDisconnectTimer?.dispose()
        studentDisconnectTimer = null
        cancelSyncTimer()

        super.onDestroy(owner)
    }

    /**
     * Opening the work locally is the first step of taking control; the BCM is uploaded and
     * onBcmUploadDone continues in status 2.
     */
    fun startTransferToControl() {
        Log.d("CoopManager", "startTransferToControl")
        activity.openCoopBcm()
    }

    /**
     * Giving control back starts with uploading the work; onBcmUploadDone then starts the transfer
     * in status 3.
     */
    fun startTransferToWatch() {
        Log.d("CoopManager", "startTransferToWatch")
        activity.uploadBcm()
    }

    /**
     * With both permissions, it enters watching as status 0, announces it to the room, marks the
     * session started and switches the activity to watch mode. Publishing of the student's screen
     * stream stops in every case.
     */
    fun switchToWatch() {
        if (screenPermissionGranted && micPermissionGranted) {
            coopManager.currentStatus = 0
            coopManager.sendScreenMsg()
            coopManager.changeConnectState("CONNECTED")
            markCoopStarted()
            activity.changeToWatch()
        }
        coopManager.stopPublishScreenStream()
    }

    /**
     * The flag is set after sending, and from then on work_updated messages lead to a sync and
     * exit.
     */
    fun sendExitUpdate() {
        coopManager.sendExitUpdateWorkMsg(MelbeRixAccountHelper.getUserId())
        hasSentExitUpdate = true
    }

    /**
     * Maps the flags to a page. With both permissions, the waiting page wins, then retry after a
     * failed upload, otherwise connecting. With neither, status -1 shows the screen page, not the
     * combined page. Example: screen granted and microphone denied gives STATUS_NO_MIC_PERMISSION.
     */
    fun updatePermissionStatus() {
        if (screenPermissionGranted && micPermissionGranted) {
            if (coopBcmReady && !screenStreamActive) {
                setStatus(STATUS.STUTAS_WATING_FOR_TEACHER)
            } else if(bcmUploadFailed){
                setStatus(STATUS.STATUS_ERROR_RETRY)
            } else{
                setStatus(STATUS.STATUS_CONNECTING)
            }
            return
        }
        if (!screenPermissionGranted && !micPermissionGranted) {
            if (coopManager.currentStatus == -1) {
                setStatus(STATUS.STATUS_NO_SCREEN_PERMISSION)
            } else {
                setStatus(STATUS.STATUS_NO_ALL_PERMISSON)
            }
            return
        }
        if (!screenPermissionGranted) {
            setStatus(STATUS.STATUS_NO_SCREEN_PERMISSION)
        } else {
            setStatus(STATUS.STATUS_NO_MIC_PERMISSION)
        }
    }

    /**
     * The value is not read. It acts only after a dialog exists and before the exit timer has
     * fired, and cancels that timer so exitWork runs here instead.
     */
    fun onExitWorkTimeout(value: Long) {
        if (popup == null) {
            return
        }
        if (exitWorkStarted) {
            return
        }
        exitTimer?.dispose()
        activity.exitWork()
    }

    fun onReconnectTimeout(value: Long) {
        showReconnectPopup()
    }

    /**
     * Reworks the existing leave dialog in place: the progress bar becomes a single button that
     * dismisses it and returns the activity to normal. A pending reconnect timer is cancelled
     * first so this runs once when called directly.
     */
    fun showReconnectPopup() {
        reconnectTimer?.dispose()
        this.popup?.withOneProgressVisible(false)!!.withOneBtnTextId(2131821091).setCallback {
            if (it == 2) {
                this.popup?.dismiss()
                activity.changeToNormal()
            }
        }
    }

    fun openArtifactScreen() {
        ArtifactHorizontalScreenActivity.start(activity)
    }


    /**
     * Same guard as onExitWorkTimeout: no dialog, or an exit already started, means nothing
     * happens.
     */
    fun onExitWorkDelayed() {
        if (popup == null) {
            return
        }
        if (exitWorkStarted) {
            return
        }

        exitTimer?.dispose()
        activity.exitWork()
    }
    /**
     * Keeps the callback instance that registerCoopCallback hands to the manager.
     */
    private var coopCallback: CoopManager.CoopCallback? = null
    /**
     * Builds the handler for every room, permission and message event and registers it; until this
     * runs, none of the transitions below happen.
     */
    fun registerCoopCallback( )  {
        coopCallback=object : CoopManager.CoopCallback {
            // The teacher's screen stream arrived. In status -1 it is played at once, and the
            // transfer starts if the work is uploaded. Otherwise, a pending offline timer means
            // the teacher returned in time, so the teacher is marked present and the work is
            // uploaded for a switch to status 3. Without one, status 1 switches to 3 and hands
            // control back.
            override fun onNewScreenStreamIn(
                streamId: String,
                w: Int,
                h: Int,
                cropX: Int,
                cropY: Int,
                hostScreenDispalyState: Int
            ) {
                Log.d("CoopManager", "onNewStreamIn ")
                teacherIn = true
                screenStreamActive = true
                // A fresh stream clears the video-out flag, so teacherAudioIn can count the
                // teacher as present again.
                teacherVideoOut = false
                if (coopManager.currentStatus == -1) {
                    activity.playShare(w, h, cropX, cropY, hostScreenDispalyState)
                    if (bcmUploaded) {
                        coopManager.startTransToTeacher()
                    }
                } else {
                    if (teacherOfflineTimer != null) {
                        teacherOfflineTimer?.dispose()
                        teacherOfflineTimer = null
                        onTeacherEnter()
                        coopManager.currentStatus = 3
                        activity.uploadBcm()
                    } else {
                        if (coopManager.currentStatus == 1) {
                            coopManager.currentStatus = 3
                            startTransferToWatch()
                        }
                    }
                }
            }

            // Another device took this user's place in the room; this is reported as a break
            // before the dialog.
            override fun otherDeviceIn() {
                EventTracker.sendCoopBreak("协作异常断开", activity.getWorkId(), activity.getCloudWorkId(), "被踢出房间")
                showDisconnectDialog()
            }

            // A microphone grant resumes the session at the same point as checkMicPermission on a
            // granted result.
            override fun getMicPermissionSuccess() {
                micPermissionGranted = true
                Log.d("CoopManager", "getMicPermissionSuccess ")
                startCoopSession()
            }

            override fun teacherIn() {
                teacherIn = true
            }

            // The student's own connection returned within 100 seconds, so the disconnect dialog
            // is not shown.
            override fun selfBreakRetrySuccess() {
                studentDisconnectTimer?.dispose()
                studentDisconnectTimer = null
                activity.selfIn()
            }

            // Status 3 is the hand-back state that onBcmUploadDone and the transfer messages check
            // for.
            override fun changeToTeacher() {
                coopManager.currentStatus = 3
                startTransferToWatch()
            }

            override fun changeSize(w: Int, h: Int, cropX: Int, cropY: Int, angle: Int) {
                Log.d("CoopManager", "changeSize ")
                activity.changeSize(w, h, cropX, cropY, angle)
            }

            // Background is cleared before the replay so the deferred dialog is not deferred
            // again.
            override fun onBackForward() {
                inBackground = false
                onBackForeground()
            }

            override fun onExitBackGround() {
                inBackground = true
            }

            // Audio alone does not count as the teacher returning after the video went out.
            override fun teacherAudioIn() {
                if (teacherVideoOut) {
                    return
                }
                onTeacherEnter()
            }

            // The video-out flag is set even while leaving. The out handling runs once per
            // teacherIn, and the offline timer is skipped while the student's own disconnect timer
            // exists, so only one timeout path runs at a time.
            override fun teacherVideoOutWhenWatch() {
                Log.d("CoopManager", "teacherOut ")
                teacherVideoOut = true
                if (leaving) {
                    return
                }
                if (teacherIn) {
                    teacherIn = false
                    updatePermissionStatus()
                    if (studentDisconnectTimer == null) {
                        activity.teacherOut()
                        teacherOfflineTimer?.dispose()
                        teacherOfflineTimer = null
                        startTeacherOfflineTimer()
                    }
                }
            }

            // Same handling as video-out, except teacherVideoOut is left unchanged, so
            // teacherAudioIn can later mark the teacher present again.
            override fun teacherAudioOut() {
                Log.d("CoopManager", "teacherOut ")
                if (leaving) {
                    return
                }
                if (teacherIn) {
                    teacherIn = false
                    updatePermissionStatus()
                    if (studentDisconnectTimer == null) {
                        activity.teacherOut()
                        teacherOfflineTimer?.dispose()
                        teacherOfflineTimer = null
                        startTeacherOfflineTimer()
                    }
                }
            }

            // IDE messages are passed to the project bridge unchanged.
            override fun onRecieveCustomIdeMsg(msg: String) {
                Log.d("CoopManager", "onRecieveCustomIdeMsg $msg")
                ProjectBridge.sendCooperationCommand(msg)
            }

            // Room messages are turned into typed objects by writing data back to JSON and parsing
            // it with a TypeToken; unknown types and a null message do nothing apart from the log
            // line at the end.
            override fun onRecieveCustomNativeMsg(secondMsg: SecondMsg?) {
                if (secondMsg != null) {
                    when (secondMsg.type) {
                        "work_updated" -> {
                            val coopUpdateWorkMsg: CoopUpdateWorkMsg = CoopGsonUtil.getInstance().fromJson(
                                CoopGsonUtil.getInstance().toJson(secondMsg.data),
                                object : TypeToken<CoopUpdateWorkMsg>() {}.type
                            )
                            // After this student sent its exit update, the teacher's work update
                            // is synced and the activity exits; otherwise updates are auto-synced
                            // only in the foreground.
                            if (hasSentExitUpdate) {
                                activity.selfExitSyncWorkWhenWatch(coopUpdateWorkMsg.work_id) //同步作品并退出
                            } else {
                                if (inBackground) {
                                    return
                                }
                                activity.autoSyncWork(coopUpdateWorkMsg.work_id)
                            }
                        }
                        "connection_state_updated" -> {
                            val coopConnectionStateMsg: CoopConnectionStateMsg = CoopGsonUtil.getInstance().fromJson(
                                CoopGsonUtil.getInstance().toJson(secondMsg.data),
                                object : TypeToken<CoopConnectionStateMsg>() {}.type
                            )
                            // CONNECTED means the teacher is present. Status 2 becomes 1 with
                            // control and the start of the session, status 3 and -1 switch to
                            // watching, and any other status only echoes the state.
                            if (coopConnectionStateMsg.state == "CONNECTED") {
                                onTeacherEnter()
                                if (coopManager.currentStatus == 2) {
                                    coopManager.changeConnectState("CONNECTED")
                                    ToastHelper.showResStyled(2131821678, true)
                                    coopManager.currentStatus = 1
                                    markCoopStarted()
                                    activity.changeToControll()
                                } else {
                                    if (coopManager.currentStatus == 3) {
                                        switchToWatch()
                                        ToastHelper.showResStyled(2131821679, true)
                                    } else {
                                        if (coopManager.currentStatus == -1) {
                                            switchToWatch()
                                        } else {
                                            coopManager.changeConnectState("CONNECTED")
                                        }
                                    }
                                }
                            } else {
                                // Only DISCONNECTED leads to the leave dialog; other states are
                                // ignored.
                                if (coopConnectionStateMsg.state == "DISCONNECTED") {
                                    showLeaveDialog()
                                }
                            }
                        }
                        "operator_transferring" -> {
                            val coopTransferMsg: CoopTransferMsg = CoopGsonUtil.getInstance().fromJson(
                                CoopGsonUtil.getInstance().toJson(secondMsg.data),
                                object : TypeToken<CoopTransferMsg>() {}.type
                            )
                            // STARTED counts only when this user is the host and moves to status
                            // 2. ENDED completes a switch: 2 becomes 1, stopping the teacher's
                            // screen playback, and 3 goes to watching. FAILED rolls back: 3
                            // becomes 1, and 2 becomes 0 with publishing stopped.
                            when (coopTransferMsg.state) {
                                "STARTED" -> {
                                    Log.d("CoopManager", "onRecieveCustomNativeMsg STATE_STARTED")
                                    if (MelbeRixAccountHelper.getUserId().toString() == coopTransferMsg.host) {
                                        coopManager.currentStatus = 2
                                        startTransferToControl()
                                    }
                                }
                                "ENDED" -> {
                                    Log.d("CoopManager", "onRecieveCustomNativeMsg STATE_ENDED")
                                    if (coopManager.currentStatus == 2) {
                                        ToastHelper.showResStyled(2131821678, true)
                                        coopManager.currentStatus = 1
                                        coopManager.stopPlayingScreenStream()
                                        activity.changeToControll()
                                    } else {
                                        if (coopManager.currentStatus == 3) {
                                            switchToWatch()
                                            ToastHelper.showResStyled(2131821679, true)
                                        }
                                    }
                                }
                                "FAILED" -> {
                                    Log.d("CoopManager", "onRecieveCustomNativeMsg STATE_FAILED")
                                    if (coopManager.currentStatus == 3) {
                                        coopManager.currentStatus = 1
                                    } else {
                                        if (coopManager.currentStatus == 2) {
                                            coopManager.currentStatus = 0
                                            coopManager.stopPublishScreenStream()
                                        }
                                    }
                                }
                                else -> {
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
                // The whole message is logged, including when it is null.
                Log.d("applog", CoopGsonUtil.getInstance().toJson(secondMsg))
            }

            // A retry before the session started is ignored; once started, the 100-second timer
            // begins and the activity shows the student as out.
            override fun selfBreakRetrying() {
                if (coopStarted) {
                    startStudentDisconnectTimer()
                    EventTracker.reportCoopEvent(
                        "协作过程页面-异常断开",
                        coopCodeInfo.coopId,
                        coopCodeInfo.teacher_id,
                        ParamsBuilder.create().put("msg", "学生").build()
                    )
                    activity.selfOut()
                }
            }

            // A null info or missing work id becomes 0L before the activity links or creates the
            // local work.
            override fun updateRooExtraInfo(roomExtraInfo: RoomExtraInfo?) {
                Log.d("CoopManager", "updateRooExtraInfo ")
                activity.createOrLinkLocalWork(roomExtraInfo?.user_work_id ?: 0L)
            }

            // The manager receives the flags before the screen flag is cleared, then the page is
            // updated.
            override fun getScreenPermissionDeny() {
                Log.d("CoopManager", "getScreenPermissionDeny ")
                coopManager.onUserPermissionUpdate(screenPermissionGranted, micPermissionGranted)
                screenPermissionGranted = false
                updatePermissionStatus()
            }

            // The projection callback is added after one second, and only if the activity still
            // exists. The first grant continues to the microphone check, a grant in status 1
            // restarts sharing, and any other grant only refreshes the page. firstScreenCheck is
            // cleared after each grant.
            override fun getScreenPermissionSuccess() {
                activity.window.decorView.postDelayed(Runnable {
                        if (!activity.isDestroyed) {
                            coopManager.addMediaProjectionCallBack()
                        }
                      }, 1000)
                Log.d("CoopManager", "getScreenPermissionSuccess ")
                screenPermissionGranted = true
                if (firstScreenCheck) {
                    checkMicPermission(true)
                } else if (coopManager.currentStatus == 1) {
                    coopManager.startScreenShare(activity)
                } else {
                    updatePermissionStatus()
                }
                firstScreenCheck = false
            }

            // A failed login leaves coopBcmReady false, so retry joins the room again.
            override fun loginRoomFailed(roomId: String?, errorCode: Int) {
                Log.d("CoopManager", "loginRoomFailed ")
                coopBcmReady = false
                setStatus(STATUS.STATUS_ERROR_RETRY)
            }

            // Permission checks start only after a successful login, and coopBcmReady makes a
            // later retry reopen the work instead.
            override fun loginRoomSuccess(roomId: String?) {
                Log.d("CoopManager", "loginRoomSuccess ")
                coopBcmReady = true
                checkScreenPermission()
            }

            // A stopped share is treated as lost permission and requested again; the answer
            // arrives through the two screen permission callbacks.
            override fun onScreenShareStop() {
                Log.d("CoopManager", "onScreenShareStop")
                screenPermissionGranted = false
                coopManager.requestScreenPermission(activity)
            }

            // The toast is optional, and as with the screen denial the manager sees the old flags
            // before the microphone flag is cleared.
            override fun getMicPermissionDeny(showToast: Boolean) {
                Log.d("CoopManager", "getMicPermissionDeny ")
                if (showToast) {
                    ToastHelper.showRes(2131821706)
                }
                coopManager.onUserPermissionUpdate(screenPermissionGranted, micPermissionGranted)
                micPermissionGranted = false
                updatePermissionStatus()
            }
        }
        // Registration happens after the object is fully built, so no event reaches a half-made
        // callback.
        coopManager.addCallback(coopCallback!!)

    }
}
