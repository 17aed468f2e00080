/*
 * Runs a course lesson screen that pairs a media fragment (pad or phone variant) with a project
 * editor reached through IdeBridge, and loads the lesson's project from a local file, a cloud copy
 * or the blank course bcm. onCreate reads the course and media extras, fills the tracking records
 * and adds the fragment; after the page finishes loading, openBcmNew chooses the source and
 * records it in firstOpenMethods and curOpenMethods. The load-failure handler reads those values,
 * with isRecover, to choose between a cloud-restore prompt, a reset prompt or an error. EventBus
 * subscribers handle commits, the after-submit loading view, native component requests and the
 * music board, while the tracking timers run from onCreate until onDestroy.
 */
package cn.melberix.android.kids.lite.module.ide.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.workApi
import cn.melberix.android.kids.lite.common.callback.ResultCallbackImpl
import cn.melberix.android.kids.lite.common.util.getString2 as getResString
import cn.melberix.android.kids.lite.common.util.FileUtils.readFileToString as readFile
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.module.ide.data.AfterSubmitEV
import cn.melberix.android.kids.lite.module.ide.data.CommitEV
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE
import cn.melberix.android.kids.lite.module.ide.data.ErrorMessages
import cn.melberix.android.kids.lite.module.ide.data.LoadBcmEV
import cn.melberix.android.kids.lite.module.ide.data.MediaBean
import cn.melberix.android.kids.lite.module.ide.data.MusicBoardSizeEV
import cn.melberix.android.kids.lite.module.ide.data.OpenNativeComponentBean
import cn.melberix.android.kids.lite.module.ide.data.OrientationEV
import cn.melberix.android.kids.lite.module.ide.viewmodel.CommitModel
import cn.melberix.android.kids.lite.module.ide.viewmodel.IDEViewModel
import cn.melberix.android.kids.lite.module.main.data.ChooseAnswerTrack
import cn.melberix.android.kids.lite.module.main.data.CourseWork
import cn.melberix.android.kids.lite.module.main.data.ExistFlag
import cn.melberix.android.kids.lite.module.main.data.FinishCourseTrack
import cn.melberix.android.kids.lite.module.main.data.SubmitWorkTrack
import cn.melberix.android.kids.lite.module.main.data.ToolUseTrack
import cn.melberix.android.kids.lite.module.parentcenter.view.ChildrenLockDialog
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.BcmUtil
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.DeviceUtils
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.subscribeCompletableIoMain
import cn.melberix.android.kids.lite.utils.isTabletDevice
import cn.melberix.android.kids.lite.utils.setSensorLandscape
import cn.melberix.android.kids.lite.utils.setSensorPortrait
import cn.melberix.android.kids.lite.views.LoadView
import cn.melberix.android.kids.lite.dbbridge.ProjectBridge as IdeBridge
import com.melberix.liu.musicsketch.CloseMusicBoardEV
import com.melberix.liu.musicsketch.MusicBoadActivityV2
import com.melberix.liu.musicsketch.MusicBoadFragment
import com.melberix.liu.musicsketch.MusicSetResourceInfo
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

open class CourseIDEActivity : BaseIDEActivity() {

    /**
     * Course being studied, read from the "data" extra in onCreate; every later method reads it,
     * so nothing may use it before that parse succeeds.
     */
    internal lateinit var mCourseIDE: CourseIDE

    /**
     * Media description from the "media" extra; it is passed to the fragment and getWorkId falls
     * back from its work_id.
     */
    private lateinit var mMediaBean: MediaBean

    /**
     * Pad or phone course fragment, chosen in onCreate by the same tablet test that companion
     * startActivity uses to pick the activity class.
     */
    private lateinit var mFragment: CourseMediaFragment

    private lateinit var mIDEViewModel: IDEViewModel

    /**
     * Nullable, so each use goes through ?. or an explicit null check; it is set in onCreate right
     * after the views are found.
     */
    private var mCommitModel: CommitModel? = null

    /**
     * Loading view shown while a save runs, toggled only through showSaveLoading.
     */
    private lateinit var saveLoading: LoadView

///////////////////////////////////////////////////////////////////////////
// Play State
///////////////////////////////////////////////////////////////////////////

    var lastPlayState = true

    /**
     * The four tracking records get the same course fields in initStatics; finishCourseTrack and
     * toolUseTrack are reported in onDestroy and submitWorkTrack on each normal commit.
     */
    var chooseAnswerTrack = ChooseAnswerTrack()
    var finishCourseTrack = FinishCourseTrack()
    private var submitWorkTrack = SubmitWorkTrack()
    private var toolUseTrack = ToolUseTrack()

///////////////////////////////////////////////////////////////////////////
// Lifecycle
///////////////////////////////////////////////////////////////////////////

    override fun contentViewId(): Int {
        // isTabletDevice picks the layout here, while fragment choice and orientation use
        // DeviceUtils.isTablet together with the PAD_LOOK_SWITCHER pref.
        return if (isTabletDevice) {
            R.layout.activity_course_ide_new_miou
        } else {
            R.layout.activity_course_ide_new
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        root = findViewById(R.id.activity_ide_new)
        // With no intent there are no extras to read, so the activity closes before any lateinit
        // field is touched.
        if (intent == null) {
            finish()
            return
        }
        musicBoard = findViewById<View>(R.id.fragment_music_board) as FrameLayout
        saveLoading = findViewById(R.id.load_view_save)
        mCommitModel = CommitModel()
        mIDEViewModel = IDEViewModel()

        // A missing extra makes !! throw; the catch logs it and closes the activity, so the
        // lateinit course fields are never left unset for later code.
        try {
            mCourseIDE = intent.getParcelableExtra<CourseIDE>("data")!!
            mMediaBean = intent.getParcelableExtra<MediaBean>("media")!!
        } catch (e: Exception) {
            LogHelper.debug(TAG, "init fialed : " + e.localizedMessage)
            finish()
            return
        }
        // Must follow the extras parse because it copies fields out of mCourseIDE; it also starts
        // the course and tool-use timers.
        initStatics()
        // Swallows clicks on the board area.
        musicBoard.setOnClickListener {
        }
        // Absent tab becomes an empty string, and only the phone fragment receives it.
        val tab = intent?.getStringExtra("tab") ?: ""

        // The pref defaults to true, so a tablet uses the pad fragment unless the switch was
        // turned off; the same two-part test recurs in onResume, performMidiEditor and
        // startActivity.
        if (DeviceUtils.isTablet(this) &&
            AppPrefs.getBoolean("PAD_LOOK_SWITCHER", true)
        ) {
            EventBus.getDefault().post(OrientationEV(OrientationEV.Orientation.portrait))
            mFragment = PadCourseFragment.createInstance(
                mMediaBean,
                mCourseIDE
            )
        } else {
            mFragment = MobCourseFragment.newInstance(
                mMediaBean,
                mCourseIDE,
                tab
            )
        }
        // The fragment goes into fragment_course_media; onLoadPageFinished and the event handlers
        // call it later, so it must be added here.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fragment_course_media, mFragment)
        transaction.commit()
        mIDEViewModel.uploadStudyStatus(
            mCourseIDE.course_package_id,
            mCourseIDE.course_term_id,
            mCourseIDE.course_id
        )
        // Both models are attached as lifecycle observers, so they get the activity's later
        // lifecycle callbacks.
        lifecycle.addObserver(mIDEViewModel)
        mCommitModel?.let {
            lifecycle.addObserver(it)
        }
    }

    override fun onDestroy() {
        // Reports run before super.onDestroy and send whatever the records hold at that point.
        mCommitModel?.dismissDialog()
        EventTracker.reportFinishCourse(finishCourseTrack)
        EventTracker.reportToolUse(toolUseTrack)
        super.onDestroy()
    }

///////////////////////////////////////////////////////////////////////////
// Event
///////////////////////////////////////////////////////////////////////////

    override fun onExitIDE() {
        // Marks the commit model to skip its stop-time save before the base class handles the
        // exit.
        mCommitModel?.setSkipStopSave(true)
        super.onExitIDE()
    }

    /**
     * Handles a failed project load. Source "normal" is the first open and "reset" comes from
     * saveAndResetProject; any other source is ignored.
     */
    override fun onLoadBcmFailured(ideEV: LoadBcmEV) {
        LogHelper.verbose("dot", "openBcmNew: bcm加载失败------>" + ideEV)
        if ("normal" == ideEV.source) {
            mFragment.setStarted(false)
            val code = ideEV.code
            // Example: code "write_resource_error" shows the bcm error view, a code listed in
            // ErrorMessages.errorCodes goes to the open-method-aware prompts, and any other code
            // shows the generic error.
            if ("write_resource_error" == code) {
                showBcmError()
            } else if (ErrorMessages.errorCodes.contains(code)) {
                handleBcmErrorNew(ideEV.code)
            } else {
                showError(ideEV.code)
            }
        } else if ("reset" == ideEV.source) {
            // A failed reset reloads the copy already on disk, when a work id exists, so the
            // editor keeps the project it had before the reset.
            showNormal()
            val projectId = mCourseIDE.work_id
            if (projectId != null) {
                val bcm = readFile(BcmUtil.getBcmPath(projectId))
                IdeBridge.loadLocalProject(projectId, bcm)
            }
            // A "network_error" code gets the refresh-failed toast, and any other code gets the
            // refresh-succeeded toast, because the local reload above already ran.
            if ("network_error" == ideEV.code) {
                ToastHelper.showResStyled(R.string.ide_reset_refresh_failed)
            } else {
                ToastHelper.showResStyled(R.string.ide_reset_refresh_succeeded)
            }
        }
    }

    override fun onLoadBcmSuccessed(ideEV: LoadBcmEV) {
        LogHelper.verbose("dot", "onLoadBcmSuccessed: 加载成功------>" + ideEV.source)
        // Only a first open marks the fragment as started, which onCommitEV requires, and then
        // queries the study status.
        if ("normal" == ideEV.source) {
            super.onLoadBcmSuccessed(ideEV)
            mFragment.setStarted(true)
            getStudyState()
        } else if ("reset" == ideEV.source) {
            showNormal()
            ToastHelper.showResStyled(R.string.ide_reset_succeeded, true)
        }
    }

    /**
     * Runs once the editor page is ready, and opens the project before materials, extension config
     * and the exit button are set on the bridge.
     */
    override fun onLoadPageFinished() {
        openBcmNew()
        IdeBridge.setMaterials(
            BcmUtil.getMaterialsKey(mCourseIDE),
            "JK",
            MelbeRixAccount.isLogin() && mCourseIDE.course_package_type == "ANNUAL"
        )
        IdeBridge.setExtensionConfig(
            mCourseIDE.course_id.toString(),
            mCourseIDE.course_term_id.toString()
        )
        IdeBridge.toggleExitButton(false)
        mFragment.prepareCourse()
    }

    /**
     * Re-enters fullscreen on every focus change, gained or lost, since dialogs and other windows
     * can change the system bars.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        com.lxj.xpopup.c.NotchScreenManager.getInstance().enterFullscreen(this)
    }

    override fun onPause() {
        super.onPause()
        // Paused timers resume in onResume, so time spent in the background stays out of the
        // course and tool-use durations.
        EventTracker.pauseCourseTimer()
        EventTracker.pauseToolUseTimer()
    }

    override fun onResume() {
        super.onResume()
        EventTracker.resumeCourseTimer()
        EventTracker.resumeToolUseTimer()
        // Orientation is reapplied on every resume: portrait for the pad layout, landscape
        // otherwise.
        if (
            DeviceUtils.isTablet(this) &&
            AppPrefs.getBoolean("PAD_LOOK_SWITCHER", true)
        ) {
            setSensorPortrait(this)
        } else {
            setSensorLandscape(this)
        }
    }

    /**
     * Uploads course-work metadata for a saved project. action receives true on success and false
     * on error, and the loading view is hidden in both cases.
     */
    override fun onSaveProject(
        workId: Long,
        previewUrl: String,
        localUpdateTime: Long,
        action: (success: Boolean) -> Unit
    ) {
        val dto = CourseWork()
        dto.workId = workId
        dto.termId = mCourseIDE.course_term_id.toString()
        // Course and package ids are narrowed to Int as the CourseWork fields take them.
        dto.courseId = mCourseIDE.course_id.toInt()
        dto.packageId = mCourseIDE.course_package_id.toInt()
        dto.workName = mCourseIDE.course_name
        dto.courseDefaultBcmUrl = mCourseIDE.course_bcm_url
        dto.workCover = previewUrl
        dto.localUpdateTime = localUpdateTime
        workApi.saveCourseWorkCompletable(dto)
            .subscribeCompletableIoMain()
            .subscribe({
                showSaveLoading(false)
                action.invoke(true)
            }) {
                action.invoke(false)
                showSaveLoading(false)
            }
        // The upload report is sent right after subscribing, whatever the request's outcome turns
        // out to be.
        EventTracker.reportWorkUploadMap(
            mapOf(
                "work_id" to workId.toString(),
                "work_type" to "1",
                "work_state" to "2"
            )
        )
    }
    /**
     * Showing also posts ExistFlag(true) and uses the exit-style loading view; hiding only hides
     * the view.
     */
    fun showSaveLoading(isShow: Boolean) {
        if (isShow) {
            EventBus.getDefault().post(ExistFlag(true))
            saveLoading.showLoadingExit()
        } else {
            saveLoading.hide()
        }
    }


///////////////////////////////////////////////////////////////////////////
// Override
///////////////////////////////////////////////////////////////////////////

    override fun openBcm() {
        openBcmNew()
    }

    override fun onSketchVideoShow(show: Boolean) {
        super.onSketchVideoShow(show)
        // Example: if the lesson was paused when the sketch video opened, lastPlayState is false
        // and playback stays paused when the video closes.
        if (show) {
            lastPlayState = mFragment.isPlaying
            mFragment.pausePlayback()
        } else {
            if (lastPlayState) {
                mFragment.resumePlayback()
            }
        }
    }

    /**
     * A null work_id in the media bean becomes "0".
     */
    override fun getWorkId(): String = mMediaBean.work_id ?: "0"

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommitEV(commitEV: CommitEV) {
        // Commits are refused, with a toast, until a normal load has succeeded and called
        // setStarted(true).
        if (!mFragment.isStarted()) {
            ToastHelper.showStyled(getString(R.string.course_load_not_start))
            return
        }
        when (commitEV.kind) {
            // A normal commit submits the course and reports submitWorkTrack; a remind event only
            // shows the exit dialog. Nothing happens if the commit model is null or the kind is
            // anything else.
            CommitEV.Kind.NORMAL -> mCommitModel?.let {
                it.commitCourse(this, mCourseIDE)
                EventTracker.reportSubmitWork(submitWorkTrack)
            }
            CommitEV.Kind.REMIND -> mCommitModel?.showExitDialog(this, mCourseIDE)
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAfterSubmit(onAfterSubmitEV: AfterSubmitEV) {
        // Posted after a submit so the loading view covers the screen while the work is saved.
        showSaveLoading(true)
    }

    private fun getStudyState() {
        mIDEViewModel.queryStudyStatus(mCourseIDE)
    }

///////////////////////////////////////////////////////////////////////////
// 设置参数
///////////////////////////////////////////////////////////////////////////

    private fun initStatics() {
        // Each of the four records gets the same seven course fields; package_id is stored as a
        // string.
        chooseAnswerTrack.term_id = mCourseIDE.course_term_id
        chooseAnswerTrack.package_id = mCourseIDE.course_package_id.toString()
        chooseAnswerTrack.course_name = mCourseIDE.course_name
        chooseAnswerTrack.course_id = mCourseIDE.course_id
        chooseAnswerTrack.start_time = mCourseIDE.unlockTime
        chooseAnswerTrack.package_name = mCourseIDE.course_package_name
        chooseAnswerTrack.package_attribute = mCourseIDE.course_attribute

        // The course timer starts here and is paused and resumed in onPause and onResume.
        EventTracker.startCourseTimer()

        finishCourseTrack.term_id = mCourseIDE.course_term_id
        finishCourseTrack.package_id = mCourseIDE.course_package_id.toString()
        finishCourseTrack.course_name = mCourseIDE.course_name
        finishCourseTrack.course_id = mCourseIDE.course_id
        finishCourseTrack.start_time = mCourseIDE.unlockTime
        finishCourseTrack.package_name = mCourseIDE.course_package_name
        finishCourseTrack.package_attribute = mCourseIDE.course_attribute

        submitWorkTrack.term_id = mCourseIDE.course_term_id
        submitWorkTrack.package_id = mCourseIDE.course_package_id.toString()
        submitWorkTrack.course_name = mCourseIDE.course_name
        submitWorkTrack.course_id = mCourseIDE.course_id
        submitWorkTrack.start_time = mCourseIDE.unlockTime
        submitWorkTrack.package_name = mCourseIDE.course_package_name
        submitWorkTrack.package_attribute = mCourseIDE.course_attribute

        EventTracker.startToolUseTimer()

        toolUseTrack.term_id = mCourseIDE.course_term_id
        toolUseTrack.package_id = mCourseIDE.course_package_id.toString()
        toolUseTrack.course_name = mCourseIDE.course_name
        toolUseTrack.course_id = mCourseIDE.course_id
        toolUseTrack.start_time = mCourseIDE.unlockTime
        toolUseTrack.package_name = mCourseIDE.course_package_name
        toolUseTrack.package_attribute = mCourseIDE.course_attribute
    }

///////////////////////////////////////////////////////////////////////////
// 错误操作
///////////////////////////////////////////////////////////////////////////

    private fun handleBcmErrorNew(code: String) {
        // 1: opened from local file, 4: opened from blank course bcm
        if (1 == curOpenMethods && mCourseIDE.course_work_id != 0L) {
            // A local open with a cloud work id offers a cloud restore. Otherwise isRecover, set
            // by that restore, leads to the reset prompt once and then clears, a failed
            // blank-course open shows the error, and any other open method gets the reset prompt.
            showBackup()
        } else {
            if (isRecover) {
                showReset()
                // Clearing the flag means a failure after the reset also fails takes the
                // open-method branches instead of prompting again.
                isRecover = false
            } else if (4 == curOpenMethods) {
                showError(code)
            } else {
                showReset()
            }
        }
    }

///////////////////////////////////////////////////////////////////////////
// 加载项目
///////////////////////////////////////////////////////////////////////////

    private var isRecover: Boolean = false

    /**
     * Picks where the project comes from. A new course or a missing local file creates a Realm
     * record and loads online, offline or cloud-less work opens locally, and cloud-backed work is
     * checked against the server before choosing.
     */
    private fun openBcmNew() {
        try {
            val localPath = BcmUtil.getBcmPath(mCourseIDE.work_id)
            val realmWorksBean = RealmDBHelper.getInstance().findProjectById(mCourseIDE.work_id)
            val existLocal = File(localPath).exists()

            if (mCourseIDE.is_new || !existLocal) {
                // Create and update times both start at the same moment, so the later cloud
                // comparison treats this record as fresh.
                val currentTime = System.currentTimeMillis()
                val new = WorksRB()
                new.id = mCourseIDE.work_id
                new.create_time = currentTime
                new.update_time = currentTime
                new.bcm_url = mCourseIDE.course_bcm_url
                new.video_course_id = mCourseIDE.course_id
                new.video_course_package_id = mCourseIDE.course_package_id
                new.author = MelbeRixAccountHelper.getUserId()
                new.video_course_title = mCourseIDE.course_name.orEmpty()
                new.video_course_package_type = mCourseIDE.course_package_type.orEmpty()
                new.cloud_work_id = mCourseIDE.course_work_id
                RealmDBHelper.getInstance().insertOrUpdate(new)

                // A cloud work id of 0 means no cloud copy, so the blank course bcm is loaded
                // (method 4); otherwise the cloud project is loaded (method 3).
                if (mCourseIDE.course_work_id == 0L) {
                    firstOpenMethods = 4
                    curOpenMethods = firstOpenMethods
                    IdeBridge.loadOnlineBcm(mCourseIDE.work_id.orEmpty(), mCourseIDE.course_bcm_url.orEmpty())
                } else {
                    firstOpenMethods = 3
                    curOpenMethods = firstOpenMethods
                    IdeBridge.loadOnlineProject(mCourseIDE.work_id.orEmpty(), mCourseIDE.course_work_id)
                }
            } else {
                if (NetworkUtils.isConnected(this)) {
                    if (mCourseIDE.course_work_id == 0L) {
                        openLocal(localPath)
                    } else {
                        // The cloud lookup runs in a coroutine tied to the activity lifecycle, so
                        // the branches below run later than the rest of openBcmNew.
                        lifecycleScope.launch {
                            try {
                                val cloudProjectInfo =
                                    workApi.getCourseWork(
                                        mCourseIDE.course_id,
                                        workId = mCourseIDE.course_work_id
                                    )
                                // Ask the user when the cloud copy is newer than the local one
                                if (cloudProjectInfo.localUpdateTime >
                                    realmWorksBean.update_time
                                ) {
                                    val pop = CommonPop(
                                        this@CourseIDEActivity
                                    )
                                    pop.withDialogTitleIconType(
                                        "type_exclamatory"
                                    )
                                        .withCenterText(
                                            getResString(
                                                R.string.cloud_find_new_version_text
                                            )
                                        )
                                        .withLeftBtnText(getResString(R.string.cloud_ignore_text_hint))
                                        .withRightBtnText(getResString(R.string.cloud_open_immadately))
                                        .withShowCloseIcon(false)
                                        .setDismissOnTouchOutside(true)
                                        .setCallback { clickType ->
                                            kotlin.run {
                                                // Clicks 0 and 3 keep the local copy. Click 1 copies
                                                // the cloud metadata into the Realm record, saves it
                                                // and loads the cloud project. Other values do
                                                // nothing.
                                                when (clickType) {
                                                    0 -> {
                                                        openLocal(localPath)
                                                    }
                                                    1 -> {
                                                        if (null != realmWorksBean) {
                                                            realmWorksBean.update_time =
                                                                cloudProjectInfo.localUpdateTime
                                                            realmWorksBean.preview_url =
                                                                cloudProjectInfo.workCover
                                                            realmWorksBean.video_course_title =
                                                                cloudProjectInfo.workName
                                                            realmWorksBean.bcm_url =
                                                                cloudProjectInfo.courseDefaultBcmUrl
                                                            // A null cloud workId is stored as 0.
                                                            realmWorksBean.cloud_work_id =
                                                                cloudProjectInfo.workId ?: 0L
                                                        }
                                                        RealmDBHelper.getInstance()
                                                            .insertOrUpdate(realmWorksBean)
                                                        firstOpenMethods = 3
                                                        curOpenMethods = firstOpenMethods
                                                        IdeBridge.loadOnlineProject(
                                                            realmWorksBean?.id ?: "0",
                                                            mCourseIDE.course_work_id
                                                        )
                                                    }
                                                    3 -> {
                                                        openLocal(localPath)
                                                    }
                                                    else -> {
                                                    }
                                                }
                                            }
                                        }.showDialog()
                                } else {
                                    openLocal(localPath)
                                }
                            } catch (e: Exception) {
                                openLocal(localPath)
                            }
                        }
                    }
                } else {
                    openLocal(localPath)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper.debug(TAG, "openBcm : " + e.localizedMessage)
        }
    }

    /**
     * Records method 1 before loading, so a failure of this load is handled as a local open. It
     * requires a non-null work_id.
     */
    internal fun openLocal(localPath: String) {
        firstOpenMethods = 1
        curOpenMethods = firstOpenMethods
        val bcm = readFile(localPath)
        IdeBridge.loadLocalProject(mCourseIDE.work_id!!, bcm)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenNativeComponent(openComponentBean: OpenNativeComponentBean) {
        // Dispatches native component requests by name; unknown names are ignored.
        when (openComponentBean.component) {
            "midi_editor" ->
                performMidiEditor(openComponentBean)
            "check_box" ->
                performResetProject(openComponentBean)
            else -> {
            }
        }
    }

    /**
     * Container for the music board fragment; its layout params set the fragment's size and are
     * replaced by onSetMusicBoardSize.
     */
    private lateinit var musicBoard: FrameLayout
    private var root: View? = null

    /**
     * Set only on the pad path of performMidiEditor and cleared in onCloseMusicBoard.
     */
    private var musicBoardFragment: MusicBoadFragment? = null

    private fun performMidiEditor(bean: OpenNativeComponentBean) {
        // The board is hidden at first and shown after 300 ms, once the slide-in has started, so
        // the old content does not flash before the fragment appears.
        musicBoard.visibility = View.INVISIBLE
        // Converts the untyped args into MusicSetResourceInfo by serialising them to JSON and
        // parsing that back.
        val mGsonStr = Gson().toJson(bean.args)
        val js = Gson().fromJson(mGsonStr, MusicSetResourceInfo::class.java)
        if (DeviceUtils.isTablet(this) &&
            AppPrefs.getBoolean("PAD_LOOK_SWITCHER", true)
        ) {
            val transaction = supportFragmentManager.beginTransaction()
            musicBoardFragment = MusicBoadFragment.newInstance(
                js, musicBoard.layoutParams.width, musicBoard.layoutParams.height
            )
            transaction.setCustomAnimations(R.anim.slide_in_right, 0)
            transaction.add(R.id.fragment_music_board, musicBoardFragment!!)
            transaction.commit()
            musicBoard.postDelayed({
                musicBoard.visibility = View.VISIBLE
            }, 300)
        } else {
            // Phones open the editor as a separate activity with the same "data" extra and
            // slide-in animation, so onCloseMusicBoard has nothing to remove in that case.
            val intent = Intent(this, MusicBoadActivityV2::class.java)
            intent.putExtra("data", js)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, 0)
        }
    }

    private fun performResetProject(bean: OpenNativeComponentBean) {
        // Reset requires a logged-in user; otherwise a toast is shown and no dialog opens.
        if (!MelbeRixAccountHelper.isLoggedIn()) {
            ToastHelper.showResStyled(R.string.please_login)
            return
        }
        var hint = ""
        if (bean.args != null) {
            // optString returns an empty string when "text" is missing, which then falls back to
            // the default hint.
            val jsonObject = JSONObject(bean.args.toString())
            hint = jsonObject.optString("text")
        }
        if (hint.isEmpty()) {
            hint = getResString(R.string.parent_avl_bcm_hint)
        }
        // Only a correct unlock proceeds; a wrong answer or a cancel leaves the project untouched.
        ChildrenLockDialog(this, hint).setListener(object : ChildrenLockDialog.Listener {
            override fun onUnlocked() {
                saveAndResetProject()
            }

            override fun onWrongAnswer() {
            }

            override fun onCancel() {
            }
        }).show()
    }

    /**
     * Saves the current project first and, only if that succeeds, reloads the blank course bcm
     * tagged "reset", the same tag that the reset branches of the two load callbacks check.
     */
    private fun saveAndResetProject() {
        if (null == mCommitModel) {
            return
        }
        showLoading()
        // A failed save only restores the normal view and starts no reset.
        mCommitModel?.saveProjectForResult(false, object : ResultCallbackImpl<Any?>() {
            override fun failure() {
                showNormal()
            }

            override fun success(o: Any?) {
                showNormal()
                IdeBridge.loadOnlineBcm(mCourseIDE.work_id!!, mCourseIDE.course_bcm_url!!, "reset")
            }
        })
    }

    /**
     * Offers a cloud restore after a local load fails: click 0 closes the activity and click 1
     * loads the cloud project with method 3.
     */
    private fun showBackup() {
        val leftText = getString(R.string.cm_quit)
        val rightText = getString(R.string.confirm)
        val titleText = getString(R.string.cm_cloud_restore)
        val pop = CommonPop(this)
        pop.withLeftBtnText(leftText)
            .withRightBtnText(rightText)
            .withShowCloseIcon(false)
            .withTitleText(titleText)
            .setCallback {
                if (0 == it) {
                    finish()
                } else if (1 == it) {
                    curOpenMethods = 3
                    IdeBridge.loadOnlineProject(mCourseIDE.work_id ?: "", mCourseIDE.course_work_id)
                    // If the restore also fails, handleBcmErrorNew sees isRecover and shows the
                    // reset prompt instead of the error.
                    isRecover = true
                }
            }
            .showDialog()
    }

    /**
     * Offers a blank restart: click 0 closes the activity and click 1 loads the course bcm with
     * method 4.
     */
    private fun showReset() {
        val leftText = getString(R.string.cm_quit)
        val rightText = getString(R.string.confirm)
        val titleText = getString(R.string.cm_course_reset_empty)
        val pop = CommonPop(this)
        pop.withLeftBtnText(leftText)
            .withRightBtnText(rightText)
            .withShowCloseIcon(false)
            .withTitleText(titleText)
            .setCallback {
                if (0 == it) {
                    finish()
                } else if (1 == it) {
                    // With method 4, a further failure goes to showError, so this prompt is not
                    // offered again for the same open.
                    curOpenMethods = 4
                    IdeBridge.loadOnlineBcm(mCourseIDE.work_id ?: "", mCourseIDE.course_bcm_url.orEmpty())
                }
            }
            .showDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetMusicBoardSize(musicBoardSizeEV: MusicBoardSizeEV) {
        // Replaces the container's params and relayouts it; the next pad MIDI editor takes its
        // width and height from these params.
        musicBoard.layoutParams = musicBoardSizeEV.mParams
        musicBoard.requestLayout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseMusicBoard(closeBoardEV: CloseMusicBoardEV) {
        // Acts only when a pad board fragment exists; it removes the fragment, clears the
        // reference and collapses the container with GONE.
        if (musicBoardFragment != null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(musicBoardFragment!!)
            transaction.commit()
            musicBoardFragment = null
            musicBoard.visibility = View.GONE
        }
    }

    /**
     * Back goes to the fragment's exit flow, and super is not called, so the activity does not
     * finish here on its own.
     */
    override fun onBackPressed() {
        mFragment.exitCourse()
    }

    companion object {
        @JvmStatic
        fun startActivity(
            context: Context,
            courseBean: CourseIDE,
            mediaBean: MediaBean,
            tab: String
        ) {
            // Chooses the pad activity with the same tablet and pref test that onCreate uses, and
            // the extra keys match what onCreate reads.
            val intent = Intent()
            if (DeviceUtils.isTablet(context) &&
                AppPrefs.getBoolean(
                    "PAD_LOOK_SWITCHER",
                    true
                )
            ) {
                intent.setClass(context, CourseIDEPadActivity::class.java)
            } else {
                intent.setClass(context, CourseIDEActivity::class.java)
            }
            intent.putExtra("data", courseBean)
            intent.putExtra("media", mediaBean)
            intent.putExtra("tab", tab)
            context.startActivity(intent)
            // The transition can only be turned off when the caller is an activity, so other
            // contexts keep the default animation.
            if (context is Activity) {
                context.overridePendingTransition(
                    0,
                    0
                )
            }
        }
    }
}
