/*
 * Hosts a block-programming IDE web page inside a math course step and manages the saved project
 * behind it. handleInit takes a web view from WebViewPool and loads a local index page. When the
 * web client reports the page finished, openBcmNew chooses one of three sources: the saved local
 * file, a cloud work or the step's default bcm. Load results come back as LoadBcmEV events on
 * EventBus, and failures go through handleLoadBcm and handleBcmErrorNew to dialogs or error text,
 * with loadState recording which path was taken. Work that must wait for step entry is held in
 * pendingRunnable, pendingWork and needsReset, then replayed in the onEnterStep callback. Leaving
 * the step saves the project through CommitModel before the navigation action runs.
 */
package cn.melberix.android.kids.lite.module.math.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.workApi
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.common.callback.ResultCallbackImpl
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.common.util.FileUtils
import cn.melberix.android.kids.lite.componentbase.permission.PermissionGroups
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.databinding.FragmentIdeLocalBinding
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.dbbridge.IdeJsBridge
import cn.melberix.android.kids.lite.dbbridge.ProjectBridge
import cn.melberix.android.kids.lite.module.course.model.KidsDetail
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE
import cn.melberix.android.kids.lite.module.ide.data.ErrorMessages
import cn.melberix.android.kids.lite.module.ide.data.ExitIDEEV
import cn.melberix.android.kids.lite.module.ide.data.IDERecordBean
import cn.melberix.android.kids.lite.module.ide.data.IDEStatusEV
import cn.melberix.android.kids.lite.module.ide.data.LoadBcmEV
import cn.melberix.android.kids.lite.module.ide.data.OpenNativeComponentBean
import cn.melberix.android.kids.lite.module.ide.data.SideBarEV
import cn.melberix.android.kids.lite.module.ide.data.UpdatePhotoEV
import cn.melberix.android.kids.lite.module.ide.view.KidsActivity
import cn.melberix.android.kids.lite.module.ide.viewmodel.CommitModel
import cn.melberix.android.kids.lite.module.ide.viewmodel.IDEViewModel
import cn.melberix.android.kids.lite.module.main.data.BcmFinishedEvent
import cn.melberix.android.kids.lite.module.main.data.CourseWork
import cn.melberix.android.kids.lite.module.main.data.HomeEvent
import cn.melberix.android.kids.lite.module.main.data.StartCourseTrack
import cn.melberix.android.kids.lite.module.math.model.VideoPlayerBean
import cn.melberix.android.kids.lite.module.math.viewmodel.KidsViewModel
import cn.melberix.android.kids.lite.module.parentcenter.view.ChildrenLockDialog
import cn.melberix.android.kids.lite.utils.AchievementReporter
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.AudioPlayer
import cn.melberix.android.kids.lite.utils.ProjectPathUtils
import cn.melberix.android.kids.lite.utils.ClickThrottle
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.web.LegacyWebViewClient
import cn.melberix.android.kids.lite.web.PageFinishedListener
import cn.melberix.android.kids.lite.web.WebViewPool
import com.callera.cutils.util.PeriodicTimer
import com.melberix.liu.block.core.BlockContextHolder
import com.melberix.liu.block.bridge.JsApi
import com.melberix.liu.block.event.MusicStartEV
import com.melberix.liu.block.event.NativeEV
import com.melberix.liu.block.util.FileUtils as BlockFileUtils
import com.melberix.liu.block.util.RecordUtils
import com.melberix.liu.musicsketch.MusicBoadActivityV2
import com.melberix.liu.musicsketch.MusicSetResourceInfo
import com.melberix.liu.musicsketch.SetResourceBean
import com.melberix.liu.musicsketch.SyncMusicStateBean
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.Observable
import java.io.File
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import wendu.dsbridge.X5DWebView

/**
 * Declared open so subclasses can override buildCourseIde and onLoadBcmSuccess. It implements
 * PageFinishedListener because initWebView passes this fragment to LegacyWebViewClient, which
 * calls back into onPageFinished.
 */
open class KidsStepFragment : MathStepFragment<FragmentIdeLocalBinding, KidsViewModel>(), View.OnClickListener,
    PageFinishedListener {
    override fun getLayoutId() = R.layout.fragment_ide_local
    /**
     * Set in handleInit and added at index 0 of rootLayout, so it sits beneath the loading view
     * and buttons. onDestroy returns it to WebViewPool and nulls it, and onNativeEvent drops
     * events while it is null.
     */
    private var webView: X5DWebView? = null

    private val TAG = "KidsStepFragment"
    /**
     * Records the load path currently in use: 1 is the local file, 3 a cloud work and 4 the
     * default bcm. It stays 0 until openBcmNew runs, and handleBcmErrorNew chooses its recovery
     * from this value.
     */
    private var loadState = 0
    /**
     * Uses the same numbering as loadState and is set alongside it, but is only read back through
     * getLoadMode.
     */
    private var loadMode = 0
    /**
     * Becomes true only inside the onEnterStep callback. Until then, update dialogs and error
     * recovery are parked in pendingWork and needsReset, and onResume does not resume time
     * counting.
     */
    private var webReady = false
    /**
     * Guards onPageFinished so openBcmNew and the toolbar setup run once per fragment, even if the
     * client reports the page finished more than once.
     */
    private var pageFinished = false
    /**
     * Cleared before a save starts from iv_action or controlNav and restored in each save
     * callback. While it is false, further submits and save-on-leave are skipped.
     */
    private var clickable = true
    /**
     * Becomes true once showNormal has hidden the loading view. controlNav only saves when this is
     * true, and the value is kept in the saved state under "load".
     */
    private var loadShown = false
    /**
     * Set when an error code from ErrorMessages.errorCodes arrives before webReady. The
     * onEnterStep callback then runs handleBcmErrorNew and clears the flag.
     */
    private var needsReset = false
    /**
     * Holds a cloud work that is newer than the local copy but was found before webReady. It is
     * offered through showUpdateDialog on step entry, then cleared.
     */
    private var pendingWork: CourseWork? = null
    /**
     * Keeps the photo request until onPhotoPicked completes its handler, and is cleared on both
     * success and error.
     */
    private var pendingPhoto: UpdatePhotoEV? = null
    /**
     * Assigned in initView, which both handleInit and onStepShow call before anything reads it.
     * Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var bcmUrl: String

    private lateinit var iDEViewModel: IDEViewModel
    private lateinit var commitModel: CommitModel
    /**
     * The local project record. openBcmNew finds or creates it, and getWorkId yields "" while it
     * is still null.
     */
    private var works: WorksRB? = null

    private var loadingAnimation: AnimationDrawable? = null
    private var courseTrack = StartCourseTrack()
    private var bcmHelper: IdeJsBridge? = null
    private var nativeBridge: JsApi? = null
    private var detail: KidsDetail? = null
    /**
     * Created by startCountdown in handleInit but started only on step entry, and stopped in
     * onDestroy.
     */
    private var countdownTimer: PeriodicTimer? = null
    /**
     * Plays the spoken task audio. Each play is ended by stopPlaybackAndResume, which releases it.
     */
    private val taskLoader = AudioPlayer.create()
    /**
     * True while task audio is playing, so loadTaskFile will not start a second playback over the
     * first.
     */
    private var taskLoading = false
    /**
     * Gates time counting in the countdown ticks. It is set on step entry, or in onResume once
     * webReady is true, and cleared in onPause.
     */
    private var resumed = false
    /**
     * Holds a quit tip that must wait for step entry. The onEnterStep callback runs it once and
     * clears it.
     */
    private var pendingRunnable: Runnable? = null
    /**
     * Set after the user chooses the cloud restore in showQuitDialog. If that load also reports a
     * broken project, handleBcmErrorNew goes straight to the reset confirmation instead of asking
     * again.
     */
    private var resetPending = false
    /**
     * Incremented each time error text is shown. Once it reaches 1, canLeave returns false.
     */
    private var retryCount = 0

    /**
     * These three codes select the message shown by showQuitTip.
     */
    private val tipCodeCancel = 0
    private val tipCodeFirst = 1
    private val tipCodeSecond = 2

    /**
     * Returns "" until openBcmNew assigns works. Any CourseIDE or record built before then carries
     * an empty work id.
     */
    private fun getWorkId() = works?.id ?: ""

    /**
     * Called when a load succeeded but the project had to be repaired. The loading view is hidden
     * now, and the second quit tip waits for the next onEnterStep callback, even if the step was
     * already entered.
     */
    protected fun deferBcmFixed() {
        showNormal()
        pendingRunnable = Runnable { showQuitTip(tipCodeSecond) }
    }

    /**
     * Looks up the message for code in ErrorMessages.messages. A missing or empty entry falls back
     * to the fixed network-error text; for example, the empty code passed by handleBcmErrorNew's
     * default argument always shows the fallback.
     */
    protected fun showLoadErrorText(code: String) {
        retryCount++
        loadingAnimation?.stop()
        mDataBinding.loadView.showLoadFailed()
        (mDataBinding.loadView.findView<View>(R.id.load_errcode) as? TextView)?.text = if (TextUtils.isEmpty(
                ErrorMessages.messages[code]
            )
        )
            "网络加载异常"
        else
            ErrorMessages.messages[code]
        // Reports the step as loaded even on failure, and immediately rather than after
        // showNormal's 1.5 s delay, so the host does not keep waiting.
        onStepLoaded(currentStep?.id ?: "")
    }

    /**
     * Each time the step is shown, the views are refreshed from the current step's detail and the
     * task audio plays again.
     */
    override fun onStepShow() {
        super<MathStepFragment>.onStepShow()
        initView()
        loadTaskFile()
    }

    /**
     * Marks loading done and, by default, reports the step loaded 1.5 s later. saveAndResetBcm
     * passes false on a failed save, so a failed reset does not report the step loaded a second
     * time.
     */
    protected fun showNormal(reportLoaded: Boolean = true) {
        loadShown = true
        loadingAnimation?.stop()
        mDataBinding.loadView.hide()
        if (reportLoaded) {
            Handler().postDelayed({
                onStepLoaded(currentStep?.id ?: "")
            }, 1500L)
        }
    }

    /**
     * Leaving is blocked once any load error text has been shown.
     */
    override fun canLeave() = retryCount < 1

    override fun isIdeStep() = true

    override fun onStepPause() {
        super.onStepPause()
        EventTracker.pauseReport()
    }

    override fun onStepResume() {
        super.onStepResume()
        EventTracker.resumeReport()
    }

    /**
     * Stops the running project so it does not keep executing behind the task video.
     */
    private fun onHomeWorkClick() {
        trackEvent("video_click")
        val d = detail ?: return
        EventTracker.sendTaskClick(TAG, d.taskType)
        playVideo(VideoPlayerBean(d.taskUrl))
        ProjectBridge.stopProject()
    }

    /**
     * The next step is locked when nextStep is 2 and workState is not "PASS". For example,
     * nextStep 2 with workState "FAIL" is locked, nextStep 1 is never locked, and a null detail
     * gives false.
     */
    private fun isNextStepLocked(): Boolean {
        val d = detail
        return d?.nextStep == 2 && !TextUtils.equals(d.workState, "PASS")
    }

    /**
     * The AnimationDrawable is loaded once and reused on later calls. bringToFront keeps the
     * loading view above the web view, which sits at index 0.
     */
    private fun showLoadingAnim() {
        mDataBinding.loadView.bringToFront()
        mDataBinding.loadView.showLoading()
        if (loadingAnimation == null) {
            loadingAnimation = resources.getDrawable(R.drawable.course_bcm_loading) as AnimationDrawable
        }
        (mDataBinding.loadView.findView<View>(R.id.load_anim) as? ImageView)?.background = loadingAnimation
        loadingAnimation?.start()
    }

    /**
     * With an empty bcmUrl, only onStepDataError runs and no buttons are configured. Task type 2
     * hides the voice button, type 1 hides the video button, and any other value shows both.
     */
    private fun initView() {
        detail = currentStep?.kidsDetail
        bcmUrl = detail?.bcmUrl ?: ""
        if (TextUtils.isEmpty(bcmUrl)) {
            onStepDataError()
        } else {
            if (isNextStepLocked()) {
                mDataBinding.ivNext.setImageResource(R.drawable.kids_next_btn_locked)
            } else {
                mDataBinding.ivNext.setImageResource(R.drawable.kids_next_btn_normal)
            }
            val task = detail?.taskType
            mDataBinding.voiceLayout.visibility = if (task == 2) View.GONE else View.VISIBLE
            mDataBinding.ivVideo.visibility = if (task == 1) View.GONE else View.VISIBLE
        }
    }

    override fun onClick(view: View?) {
        // Throttled clicks are dropped before any branch runs.
        if (ClickThrottle.isFastClick()) {
            return
        }
        when (view?.id) {
            R.id.iv_info -> onHomeWorkClick()
            R.id.iv_sound -> {
                val d = detail
                if (d != null) {
                    EventTracker.sendTaskClick(TAG, d.taskType)
                    trackEvent("voice_click")
                    ProjectBridge.stopProject()
                    loadTaskFile()
                }
            }
            R.id.iv_action -> {
                // When the next step is locked, the course is committed with a freshly built
                // CourseIDE and the submission is reported. Otherwise the project is saved and the
                // result reported through onSubmitResult, with 1 for success and 0 for failure.
                if (isNextStepLocked()) {
                    val destroyed: Boolean? = activity?.isDestroyed
                    if (!destroyed!!) {
                        commitModel.commitCourse(requireActivity(), buildCourseIde())
                        EventTracker.reportSubmitWork(mActViewModel.submitWorkTrack)
                    }
                } else {
                    if (!clickable) {
                        return
                    }
                    // Cleared before the save so repeated clicks and controlNav cannot start a
                    // second save. Both callbacks restore it.
                    clickable = false
                    commitModel.saveProjectForResult(
                        true,
                        object : ResultCallbackImpl<Any>() {
                            override fun failure() {
                                ToastHelper.showResStyled(R.string.opt_fail, false)
                                onSubmitResult(0)
                                clickable = true
                            }

                            override fun success(data: Any?) {
                                onSubmitResult(1)
                                clickable = true
                            }
                        },
                        false
                    )
                }
            }
        }
    }

    /**
     * The order of steps matters. The view models and the bridge helper must exist before
     * initView, and the empty-bcmUrl check runs before a web view is taken. A step with no bcm
     * therefore never gets a web view, an EventBus registration or click listeners.
     */
    override fun handleInit() {
        super.handleInit()
        iDEViewModel = IDEViewModel()
        lifecycle.addObserver(iDEViewModel)
        commitModel = CommitModel()
        lifecycle.addObserver(commitModel)
        bcmHelper = IdeJsBridge(activity)
        initView()
        // The URL check is repeated after initView, and a step with no bcm leaves handleInit at
        // this point.
        bcmUrl = detail?.bcmUrl ?: ""
        if (TextUtils.isEmpty(bcmUrl)) {
            onStepDataError()
            return
        }
        webView = WebViewPool.getInstance().obtainWebView(context)
        // Inserted at index 0 so the loading view and buttons stay drawn above it.
        mDataBinding.rootLayout.addView(webView, 0)
        registerEventBus()
        // The retry button reruns the whole project selection in openBcmNew behind a fresh loading
        // animation.
        mDataBinding.loadView.setReloadListener {
            showLoadingAnim()
            openBcmNew()
        }
        BlockContextHolder.init(context?.applicationContext)
        // The JS object and web client must be installed before loadUrl. Otherwise the page could
        // call the bridge too early, and onPageFinished would never reach this fragment.
        initWebView()
        webView?.let {
            val url = getIndexUrl()
            it.loadUrl(url)
            // The analytics helper is told about the same URL that was just loaded.
            SensorsDataAutoTrackHelper.loadUrl2(it, url)
        }

        // works is still null at this point, so this CourseIDE has an empty work_id. The iv_action
        // branch builds a fresh one later, after openBcmNew has run.
        commitModel.setCourseIde(buildCourseIde()!!)
        mDataBinding.voiceLayout.setOnClickListener(this)
        mDataBinding.ivVideo.setOnClickListener(this)
        mDataBinding.ivNext.setOnClickListener(this)
        // The timer is only created here; the onEnterStep callback starts it.
        startCountdown()

        // The order inside this callback matters. The deferred tip runs first and the audio
        // replays, then webReady is set. A parked update dialog or error recovery runs next, and
        // finally time counting starts.
        onEnterStep {
            onEnterStep()
            pendingRunnable?.run()
            pendingRunnable = null
            loadTaskFile()
            webReady = true
            pendingWork?.also { work -> showUpdateDialog(work) }
            pendingWork = null
            if (needsReset) {
                handleBcmErrorNew()
                needsReset = false
            }
            EventTracker.reportEvent()
            countdownTimer?.start()
            resumed = true
        }
        // Leaving the step stops the task audio and the running project.
        onExitStep {
            stopPlaybackAndResume()
            ProjectBridge.stopProject()
        }
        onReplayStep {
            loadTaskFile()
        }
    }

    override fun onStepStop() {
        super.onStepStop()
        stopPlaybackAndResume()
        pauseMedia()
    }

    private fun initWebView() {
        // JsApi wraps the bridge helper from handleInit and is registered with a null namespace.
        // The auth cookie is set for the same index URL that handleInit loads.
        nativeBridge = JsApi(bcmHelper)
        webView?.let { wv ->
            wv.addJavascriptObject(getBcmBridge(), null)
            wv.webViewClient = LegacyWebViewClient(this)
        }
        LegacyWebViewClient.setAuthCookie(getIndexUrl())
    }

    private fun startCountdown() {
        // Ticks every 1000 ms but adds time only while resumed. For example, 30 ticks with resumed
        // true add 30000 ms of tool use.
        countdownTimer = PeriodicTimer(1000L, object : PeriodicTimer.Processor {
            override fun process() {
                if (resumed) {
                    mActViewModel.addToolUseTime(1000L)
                }
            }
        })
    }

    /**
     * Tells CommitModel to skip its stop-save, then asks the page whether a hat block is used. A
     * WORK record is uploaded only when the answer is true and the user is logged in.
     */
    private fun commitAndExit() {
        commitModel.setSkipStopSave(true)
        ProjectBridge.isUsingHatBlockValue { onCommitResult(it) }
    }

    private fun onCommitResult(value: Boolean) {
        if (!value) return
        if (MelbeRixAccountHelper.isLoggedIn()) {
            uploadRecord(IDERecordBean("WORK", 0L, getWorkId()))
        }
    }

    private fun pauseIdeOnHome() {
        ProjectBridge.stopProject()
    }

    /**
     * For source "normal", a resource write error defers the cancel tip, and a code in errorCodes
     * starts recovery at once or after step entry. Any other code shows error text. For source
     * "reset", the saved local file is reloaded, a toast tells a network failure apart from other
     * failures, and loading is hidden. Events from any other source are ignored.
     */
    private fun handleLoadBcm(ideEV: LoadBcmEV) {
        when {
            ideEV.source == "normal" -> {
                when (ideEV.code) {
                    "write_resource_error" -> deferReload()
                    in ErrorMessages.errorCodes -> {
                        if (webReady) {
                            needsReset = false
                            handleBcmErrorNew(ideEV.code)
                        } else {
                            needsReset = true
                        }
                    }
                    else -> showLoadErrorText(ideEV.code)
                }
            }
            ideEV.source == "reset" -> {
                val json = FileUtils.readTextFile(ProjectPathUtils.projectFilePath(getWorkId()))
                ProjectBridge.loadLocalProject(getWorkId(), json)
                if (ideEV.code == "network_error") {
                    ToastHelper.showRes(R.string.dbbridge_reset_onlinenetwor_fail)
                } else {
                    ToastHelper.showRes(R.string.dbbridge_reset_onlineo_fail)
                }
                showNormal()
            }
        }
    }

    // Decides how to recover after the loaded project was reported broken, based on how it was loaded
    private fun handleBcmErrorNew(s: String = "") {
        // Example: a local load with detail.workId 12 fails, so the quit dialog offers a cloud
        // restore. Confirming sets loadState 3 and resetPending. If that also fails, the reset
        // confirmation follows, and confirming sets loadState 4. A failure of the default bcm then
        // shows error text. A null detail also passes the first test, because null differs from
        // 0L.
        if (loadState == 1 && detail?.workId != 0L) {
            showQuitDialog()
        } else if (resetPending) {
            showResetConfirm()
            resetPending = false
        } else if (loadState == 4) {
            showLoadErrorText(s)
        } else {
            showResetConfirm()
        }
    }

    /**
     * Quit finishes the hosting activity. Confirm switches to loading the cloud work and arms
     * resetPending for a further failure.
     */
    private fun showQuitDialog() {
        CommonPop(requireContext())
            .withLeftBtnText(getString(R.string.cm_quit))
            .withRightBtnText(getString(R.string.confirm))
            .withShowCloseIcon(false)
            .withTitleText(getString(R.string.cm_cloud_restore))
            .setCallback { index ->
                when (index) {
                    0 -> {
                        (context as? Activity)?.finish()
                    }
                    1 -> {
                        setLoadState(3)
                        ProjectBridge.loadOnlineProject(getWorkId(), detail?.workId ?: 0L)
                        resetPending = true
                    }
                }
            }
            .showDialog()
    }

    /**
     * Quit finishes the hosting activity. Confirm reloads the step's default bcm with loadState 4,
     * so a further failure ends in error text.
     */
    private fun showResetConfirm() {
        CommonPop(requireContext())
            .withLeftBtnText(getString(R.string.cm_quit))
            .withRightBtnText(getString(R.string.confirm))
            .withShowCloseIcon(false)
            .withTitleText(getString(R.string.cm_course_reset_empty))
            .setCallback { index ->
                when (index) {
                    0 -> {
                        (context as? Activity)?.finish()
                    }
                    1 -> {
                        setLoadState(4)
                        ProjectBridge.loadOnlineBcm(getWorkId(), detail?.bcmUrl ?: "")
                    }
                }
            }
            .showDialog()
    }

    /**
     * Used for a resource write error: loading is hidden now and the cancel tip waits for the next
     * step entry.
     */
    protected fun deferReload() {
        showNormal()
        pendingRunnable = Runnable { showQuitTip(tipCodeCancel) }
    }

    private fun showQuitTip(tipCode: Int) {
        val pop = CommonPop(requireContext()).withOneBtnTextId(R.string.kidslib_qujieshu)
        when (tipCode) {
            tipCodeCancel -> pop.withCenterTextId(R.string.kids_tip_quit_cancel)
            tipCodeFirst -> pop.withCenterTextId(R.string.kids_tip_quit_first)
            tipCodeSecond -> pop.withCenterTextId(R.string.kids_tip_quit_second)
        }
        pop.showDialog()
    }

    /**
     * Saves first, and only a successful save reloads the default bcm with source "reset". Its
     * outcome returns as a LoadBcmEV handled by onLoadBcmSuccess or handleLoadBcm, while a failed
     * save just hides the loading view.
     */
    fun saveAndResetBcm() {
        showLoadingAnim()
        commitModel.saveProjectForResult(
            false,
            object : ResultCallbackImpl<Any>() {
                override fun success(data: Any?) {
                    resetBcm()
                }

                override fun failure() {
                    showNormal(false)
                }
            },
            false
        )
    }

    private fun resetBcm() {
        // Nothing is requested when bcmUrl is empty, so the loading animation started by
        // saveAndResetBcm stays visible.
        if (bcmUrl.isNotEmpty()) {
            ProjectBridge.loadOnlineBcm(getWorkId(), bcmUrl, "reset")
        }
    }

    private fun findWorkByBcmUrl(url: String, courseId: Long): WorksRB? {
        return RealmDBHelper.getInstance().findProjectByBcmUrlAndCourseId(url, courseId)
    }

    private fun findWorkByWorkId(workId: Long?, courseId: Long): WorksRB? {
        // A null workId is looked up as 0.
        return RealmDBHelper.getInstance().findProjectByWorkIdAndCourseId(workId ?: 0L, courseId)
    }

    /**
     * The record is looked up by detail.workId first. Failing that, it is looked up by bcmUrl,
     * taking that record's cloud id, and then by the id mapped to bcmUrl in bcmWorkIdMap. A
     * courseId that fails to parse is logged and left at 0.
     */
    private fun openBcmNew() {
        var courseId = 0L
        try {
            courseId = mActViewModel.courseDetailParams.courseId.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var workId = detail?.workId ?: 0L
        if (workId > 0) {
            works = findWorkByWorkId(workId, courseId)
        }
        if (works == null) {
            works = findWorkByBcmUrl(bcmUrl, courseId)
            if (works == null) {
                val m = mActViewModel.bcmWorkIdMap
                val id: Long? = m[bcmUrl]
                if (id != null && id != 0L) {
                    workId = id
                    works = findWorkByWorkId(workId, courseId)
                }
            } else {
                workId = works?.cloud_work_id ?: 0L
            }
        }
        val project = works
        // The saved file is opened only when both the record and its file exist. A record whose
        // file is missing falls through to the cloud or default-bcm load below.
        if (project != null && File(ProjectPathUtils.projectFilePath(getWorkId())).exists()) {
            if (NetworkUtils.isConnected(context)) {
                // The coroutine is bound to the view lifecycle, so it is cancelled if the view is
                // destroyed while the request is pending.
                viewLifecycleOwner.lifecycleScope.launch {
                    try {
                        val courseWork = workApi
                            .getCourseWork(
                                courseId,
                                mActViewModel.currentStep.id,
                                workId,
                                mActViewModel.linkId.toLongOrNull(),
                                detail?.bcmUrl
                            )
                        val current = getWorks()
                        if (current != null && courseWork.workId != null) {
                            // The local cloud id is overwritten only by a non-zero id from the
                            // server.
                            if (courseWork.workId != 0L) {
                                current.cloud_work_id = courseWork.workId ?: 0L
                            }
                        }
                        // Example: a server localUpdateTime of 2000 against a local update_time of
                        // 1500 offers the cloud version, while equal or older times open the local
                        // file.
                        if (courseWork.localUpdateTime > getWorks()!!.update_time) {
                            if (webReady) {
                                showUpdateDialog(courseWork)
                            } else {
                                pendingWork = courseWork
                                // Before step entry, the local file opens now and the newer cloud
                                // version is offered from the onEnterStep callback.
                                openLocalWork()
                            }
                        } else {
                            openLocalWork()
                        }
                    } catch (ignored: Exception) {
                        // Any failure of the request or comparison falls back to the local file.
                        openLocalWork()
                    }
                }
            } else {
                openLocalWork()
            }
        } else {
            val id2 = ProjectPathUtils.randomId()
            val now = System.currentTimeMillis()
            // An existing record whose file is missing is reused unchanged. Only a missing record
            // is created, with the current workId as its cloud id.
            val project2 = works ?: WorksRB().also {
                works = it
                it.id = id2
                it.create_time = now
                it.update_time = now
                it.bcm_url = bcmUrl
                it.video_course_id = courseId
                it.author = MelbeRixAccountHelper.getUserId()
                it.course_link_id = mActViewModel.linkId
                it.course_step_id = currentStep?.id
                it.course_term_id = mActViewModel.courseDetailParams.termsId
                it.video_course_title = mActViewModel.courseName + "-" + currentStep?.name
                it.cloud_work_id = workId
            }
            RealmDBHelper.getInstance().insertOrUpdate(project2)
            // A positive workId loads that cloud work, and otherwise the step's default bcm is
            // used, with loadMode and loadState set to match.
            if (workId > 0) {
                loadMode = 3
                loadState = 3
                ProjectBridge.loadOnlineProject(getWorkId(), workId)
            } else {
                loadMode = 4
                loadState = 4
                ProjectBridge.loadOnlineBcm(getWorkId(), bcmUrl)
            }
        }
    }

    /**
     * Unlike openBcmNew, which uses toLongOrNull for linkId, this calls toLong on it and so throws
     * NumberFormatException on a non-numeric value. work_id is empty until works is assigned.
     */
    open fun buildCourseIde(): CourseIDE? = CourseIDE().also {
        it.work_id = getWorkId()
        it.course_work_id = detail?.workId ?: 0L
        it.course_bcm_url = bcmUrl
        it.course_term_id = mActViewModel.courseDetailParams.termsId.toLong()
        it.course_id = mActViewModel.courseDetailParams.courseId.toLong()
        it.course_name = mActViewModel.courseName
        it.course_attribute = "LESSON"
        it.link_id = mActViewModel.linkId.toLong()
        it.step_id = currentStep?.id
    }

    fun getWorks(): WorksRB? {
        return works
    }

    protected fun getLoadMode(): Int {
        return loadMode
    }

    protected fun getBcmBridge(): JsApi? {
        return nativeBridge
    }

    /**
     * showUpdateDialog and the two dialogs above change the load path through these setters, so
     * handleBcmErrorNew sees the path actually in use.
     */
    protected fun setLoadState(state: Int) {
        loadState = state
    }

    protected fun setLoadMode(mode: Int) {
        loadMode = mode
    }

    fun setLoadShown(shown: Boolean) {
        loadShown = shown
    }

    /**
     * Reads the saved project JSON from the work's file path and hands it to the page, marking
     * both mode and state as 1.
     */
    private fun openLocalWork() {
        loadMode = 1
        loadState = 1
        val json = FileUtils.readTextFile(ProjectPathUtils.projectFilePath(getWorkId()))
        ProjectBridge.loadLocalProject(getWorkId(), json)
    }

    /**
     * Ignore opens the local file. Open loads the cloud work and copies the cloud version's time,
     * step, cover, name and default bcm URL into the local record, then persists it. The cloud id
     * comes from works, so it is 0 while works is null.
     */
    private fun showUpdateDialog(work: CourseWork) {
        CommonPop(context as Activity)
            .withCenterText(AppContextHolder.getString(R.string.cloud_find_new_version_text))
            .withDialogTitleIconType("type_exclamatory")
            .withLeftBtnText(AppContextHolder.getString(R.string.cloud_ignore_text_hint))
            .withRightBtnText(AppContextHolder.getString(R.string.cloud_open_immadately))
            .withShowCloseIcon(false)
            .setDismissOnTouchOutside(true)
            .setCallback { index ->
                when (index) {
                    0 -> openLocalWork()
                    1 -> {
                        setLoadMode(3)
                        setLoadState(getLoadMode())
                        ProjectBridge.loadOnlineProject(works?.id ?: "0", works?.cloud_work_id ?: 0L)
                        works?.let {
                            it.update_time = work.localUpdateTime
                            it.course_link_id = work.linkId.toString()
                            it.course_step_id = work.stepId
                            it.preview_url = work.workCover
                            it.video_course_title = work.workName
                            it.bcm_url = work.courseDefaultBcmUrl
                        }
                        RealmDBHelper.getInstance().insertOrUpdate(works)
                    }
                }
            }
            .showDialog()
    }

    private fun openMidiEditor(bean: OpenNativeComponentBean) {
        // args is turned into JSON and read back as MusicSetResourceInfo, which is passed to the
        // music editor under the "data" extra.
        val midiInfo = Gson().toJson(bean.args)
        val info = Gson().fromJson(midiInfo, MusicSetResourceInfo::class.java)
        val intent = Intent(context, MusicBoadActivityV2::class.java)
        intent.putExtra("data", info)
        startActivity(intent)
    }

    @Throws(JSONException::class)
    private fun showChildLockCheck(bean: OpenNativeComponentBean) {
        if (!MelbeRixAccountHelper.isLoggedIn()) {
            ToastHelper.showRes(R.string.web_jsapi_taget_fun_login_first)
            return
        }
        var bizTag = ""
        if (bean.args != null) {
            val dataJson = JSONObject(bean.args.toString())
            bizTag = dataJson.optString("text")
        }
        ChildrenLockDialog(requireContext(), AppContextHolder.getString(R.string.parent_avl_bcm_hint))
            .setListener(object : ChildrenLockDialog.Listener {
                override fun onUnlocked() {
                    saveAndResetBcm()
                    trackEvent("kids_reset_success")
                }

                override fun onCancel() {
                    trackEvent(" kids_reset_cancel")
                }

                override fun onWrongAnswer() {
                }
            }).show()
    }

    /**
     * Audio is played only for task type 1, and only if nothing is already playing. Finishing or
     * failing both release the player through stopPlaybackAndResume, so the next call can play
     * again.
     */
    private fun loadTaskFile() {
        val task = detail ?: return
        if (task.taskType == 1) {
            if (!taskLoading) {
                mDataBinding.voiceLayout.startAnimation()
                taskLoading = true
                taskLoader.play(
                    task.taskUrl,
                    object : AudioPlayer.PlaybackListener {
                        override fun onFinish() {
                            stopPlaybackAndResume()
                        }

                        override fun onError(msg: String) {
                            stopPlaybackAndResume()
                        }
                    })
            }
        }
    }

    private fun stopPlaybackAndResume() {
        // Only task type 1 ever plays audio, so other types skip the release.
        if (detail?.taskType == 1) {
            taskLoader.release()
            mDataBinding.voiceLayout.stopAnimation()
            taskLoading = false
        }
    }

    private fun uploadRecord(bean: IDERecordBean) {
        // The upload result is ignored on both success and failure.
        val api = HttpManager.getInstance().getService(MainApi::class.java)
        api.uploadAchievement(bean)
            .compose(RxSchedulers.ioMain())
            .subscribe(object : HttpResponseObserver<ResponseBody>() {
                override fun onSuccess(body: ResponseBody?) {}
                override fun onFailure(code: Int, msg: String) {}
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1123 is the request code that requestPhotoPick passes to KidsActivity.startKids.
        if (requestCode == 1123) {
            onPhotoPicked(data?.getStringExtra("filePath"))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExitIDEEV(ev: ExitIDEEV) {
        commitAndExit()
        EventBus.getDefault().post(BcmFinishedEvent(getWorkId()))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeEvent(ev: HomeEvent) {
        if (!ev.isForeground) {
            pauseIdeOnHome()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIDEStatusEV(statusEV: IDEStatusEV) {
        if (statusEV.isRun) {
            AchievementReporter.recordAchievement(
                IDERecordBean("CODE", statusEV.block_num, getWorkId())
            )
        }
        mActViewModel.incrementBcmSubmitCount(statusEV.block_num.toInt())
    }

    /**
     * For source "reset", loading is hidden and success is shown. For "normal", a repaired project
     * defers the second quit tip, and anything else just hides loading. Other sources do nothing.
     */
    open fun onLoadBcmSuccess(ideEV: LoadBcmEV) {
        if (ideEV.source == "reset") {
            showNormal()
            ToastHelper.showResStyled(R.string.dbbridge_reset_success, true)
            return
        }
        if (ideEV.source == "normal") {
            if (ideEV.code == "bcm_was_fixed_up") {
                deferBcmFixed()
            } else {
                showNormal()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(Exception::class)
    fun onLoadBcmEV(ideEV: LoadBcmEV) {
        if (ideEV.is_success) {
            onLoadBcmSuccess(ideEV)
        } else {
            handleLoadBcm(ideEV)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicStart(ev: MusicStartEV) {
        stopPlaybackAndResume()
        pauseMedia()
    }

    @Subscribe
    fun onNativeEvent(ev: NativeEV) {
        val wv = webView ?: return
        wv.callHandler(ev.method, ev.params?.let { arrayOf(it) }, ev.back)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onOpenNativeComponent(openComponentBean: OpenNativeComponentBean) {
        // Only midi_editor and check_box are handled; other component names are ignored.
        val component = openComponentBean.component
        when {
            component == "midi_editor" -> openMidiEditor(openComponentBean)
            component == "check_box" -> showChildLockCheck(openComponentBean)
        }
    }

    /**
     * Runs once per fragment. The project is opened first, then the page is configured with
     * materials authorisation, course extension config, hidden exit and upload buttons, and
     * explore mode.
     */
    override fun onPageFinished(needReset: Boolean) {
        if (pageFinished) return
        pageFinished = true
        openBcmNew()
        ProjectBridge.setMaterials("", "JK", AppPrefs.isBeMaterialsAuthorized())
        ProjectBridge.setExtensionConfig(
            mActViewModel.courseDetailParams.courseId,
            mActViewModel.courseDetailParams.termsId
        )
        ProjectBridge.toggleExitButton(false)
        ProjectBridge.toggleUploadButton(false)
        ProjectBridge.setExploreMode(true)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        // Time counting resumes only after the step has been entered at least once.
        if (webReady) {
            resumed = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keeps the loading-done flag across recreation, so controlNav still knows whether saving
        // is allowed.
        outState.putBoolean("load", loadShown)
        super.onSaveInstanceState(outState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSaveMusicResource(setResourceBean: SetResourceBean) {
        ProjectBridge.setResources(setResourceBean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTitleShow(ev: SideBarEV) {
        onSideBarShow(ev.show)
        mDataBinding.ivNext.visibility = if (ev.show) View.VISIBLE else View.GONE
        val task = detail?.taskType
        if (task == 2) {
            mDataBinding.ivVideo.visibility = if (ev.show) View.VISIBLE else View.GONE
        } else {
            mDataBinding.voiceLayout.visibility = if (ev.show) View.VISIBLE else View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadPhoto(ev: UpdatePhotoEV) {
        requestPhotoPick(ev)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // When the key is missing, the flag is restored as true.
            setLoadShown(savedInstanceState.getBoolean("load", true))
        }
        super.onViewStateRestored(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sycMusicState(syncMusicStateBean: SyncMusicStateBean) {
        ProjectBridge.sendNativeMessageCallback(
            syncMusicStateBean.audio_tag,
            syncMusicStateBean.msg,
            syncMusicStateBean.eventType
        )
    }

    // Saves the work before leaving the step unless nothing has to be saved
    override fun controlNav(isBack: Boolean, action: () -> Unit) {
        // Saves only when no upload is running, no save is in progress and loading has finished.
        // Otherwise the action runs at once. When the link is already complete, nothing is saved
        // and the action runs directly.
        if (!commitModel.isUploading() && clickable && loadShown) {
            clickable = false
            EventBus.getDefault().post(ExitIDEEV())
            if (!mActViewModel.link.isComplete) {
                if (isBack) {
                    (activity as? MathStepsActivity)?.showExitLoading(true)
                } else {
                    showLoadingAnim()
                }
                // Before saving, the record is pointed at the current link and step if it belongs
                // to another step.
                if (works?.course_step_id != mActViewModel.currentStep.id) {
                    works?.let {
                        it.course_link_id = mActViewModel.linkId
                        it.course_step_id = currentStep?.id
                    }
                }
                // Example: with courseName "Math", a title "Old-Intro" is replaced by "Math-" plus
                // the current step name. A null title compares null with false, so it is left
                // unchanged.
                if (works?.video_course_title?.startsWith(mActViewModel.courseName + "-") == false) {
                    works?.video_course_title = mActViewModel.courseName + "-" + mActViewModel.currentStep.name
                }
                commitModel.saveProject(
                    requireContext(),
                    false,
                    object : ResultCallbackImpl<Any>() {
                        // The action runs on failure as well as success, so navigation goes ahead
                        // even when the save fails, after an error toast.
                        override fun failure() {
                            ToastHelper.showResStyled(R.string.opt_fail, false)
                            action.invoke()
                            clickable = true
                            if (isBack) {
                                (activity as? MathStepsActivity)?.showExitLoading(false)
                            } else {
                                showNormal()
                            }
                        }

                        override fun success(data: Any?) {
                            action.invoke()
                            clickable = true
                            if (isBack) {
                                (activity as? MathStepsActivity)?.showExitLoading(false)
                            } else {
                                showNormal()
                            }
                        }
                    },
                    false,
                    true,
                    works!!
                )
            } else {
                clickable = true
                action.invoke()
            }
            return
        }
        action.invoke()
    }

    private fun getIndexUrl(): String {
        return "file:///android_asset/webpage/index.html?api_env=production"
    }

    @SuppressLint("CheckResult")
    private fun requestPhotoPick(ev: UpdatePhotoEV) {
        pendingPhoto = ev
        CommonPermissionDialogV2(activity as FragmentActivity)
            .withPermissions(PermissionGroups.mediaPermissions())
            .withPermissionType(Type.ALBUM)
            .withCloseVisible(true)
            .withGrantedAction {
                KidsActivity.startKids(
                    this@KidsStepFragment,
                    1123,
                    mDataBinding.rootLayout.width,
                    mDataBinding.rootLayout.height,
                    (mDataBinding.rootLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
                    ev.isActor
                )
            }
            .requestIfNeeded()
    }

    @SuppressLint("CheckResult")
    fun onPhotoPicked(str: String?) {
        // The picked file is read and base64-encoded off the main thread as a PNG data URL. The JS
        // handler then receives a JSON string with is_success, result and error_msg, and the file
        // is deleted.
        if (str.isNullOrEmpty() || !File(str).exists()) return
        Observable.just(str)
            .filter { !TextUtils.isEmpty(it) && File(it).exists() }
            .map { "data:image/png;base64," + BlockFileUtils.readFileBase64(File(it)) }
            .compose(RxSchedulers.ioMain())
            .subscribe(
                { value: String? ->
                    val ev = pendingPhoto
                    if (ev != null) {
                        val h = ev.handler
                        h?.complete(
                            RecordUtils.buildJson(
                                "is_success",
                                true,
                                "result",
                                value,
                                "error_msg",
                                ""
                            ).toString()
                        )
                    }
                    // The picked file is removed once its contents have been sent, and the request
                    // is cleared.
                    File(str).delete()
                    pendingPhoto = null
                },
                { t: Throwable ->
                    val ev = pendingPhoto
                    if (ev != null) {
                        val h = ev.handler
                        h?.complete(
                            RecordUtils.buildJson(
                                "is_success",
                                false,
                                "result",
                                t,
                                "error_msg",
                                t.localizedMessage
                            ).toString()
                        )
                    }
                    // On error the throwable itself is sent as the result, and the file is deleted
                    // only if it still exists.
                    if (File(str).exists()) File(str).delete()
                    pendingPhoto = null
                }
            )
    }

    /**
     * Stops the timer, bridge, event subscription and JS bridge before the web view goes back to
     * the pool. Finally the task audio is stopped and the collected tool-use time is reported.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownTimer?.stop()
        bcmHelper?.recycle()
        unregisterEventBus()
        nativeBridge?.release()
        WebViewPool.getInstance().recycleWebView(webView)
        webView = null
        stopPlaybackAndResume()
        EventTracker.reportToolUse(mActViewModel.toolUseTrack)
    }

    companion object
}
