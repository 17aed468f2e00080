/*
 * Hosts a pooled X5 web view that runs a local IDE page, with a loading and failure overlay on
 * top, and decides how to open the work for the current course step. The work can come from a
 * local project file, from a cloud work, or from the course's default bcm URL. start() with a
 * non-null CourseIDE builds the views, registers on EventBus and loads the page, and
 * onPageFinished then calls openWork exactly once. Load results return as LoadBcmEV events and
 * lead to toasts, the error screen, or reset, restore and update dialogs, steered by
 * curOpenMethods. Detaching unregisters and recycles the web view, and controlNav saves the work
 * before leaving.
 */
package cn.melberix.android.kids.lite.module.math.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.workApi
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.common.callback.ResultCallbackImpl
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.common.util.FileUtils
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.dbbridge.IdeJsBridge
import cn.melberix.android.kids.lite.dbbridge.ProjectBridge
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE
import cn.melberix.android.kids.lite.module.ide.data.ErrorMessages
import cn.melberix.android.kids.lite.module.ide.data.ExitIDEEV
import cn.melberix.android.kids.lite.module.ide.data.IDERecordBean
import cn.melberix.android.kids.lite.module.ide.data.IDEStatusEV
import cn.melberix.android.kids.lite.module.ide.data.LoadBcmEV
import cn.melberix.android.kids.lite.module.ide.data.OpenNativeComponentBean
import cn.melberix.android.kids.lite.module.ide.data.UpdatePhotoEV
import cn.melberix.android.kids.lite.module.ide.viewmodel.CommitModel
import cn.melberix.android.kids.lite.module.ide.viewmodel.IDEViewModel
import cn.melberix.android.kids.lite.module.main.data.CourseWork
import cn.melberix.android.kids.lite.module.main.data.HomeEvent
import cn.melberix.android.kids.lite.module.math.viewmodel.InteractiveCourseViewModel
import cn.melberix.android.kids.lite.module.parentcenter.view.ChildrenLockDialog
import cn.melberix.android.kids.lite.utils.AchievementReporter
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ProjectPathUtils
import cn.melberix.android.kids.lite.utils.subscribeSingleIoMain
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.views.LoadView
import cn.melberix.android.kids.lite.web.LegacyWebViewClient
import cn.melberix.android.kids.lite.web.PageFinishedListener
import cn.melberix.android.kids.lite.web.WebViewPool

import com.melberix.liu.block.bridge.CocosManager
import com.melberix.liu.block.bridge.JsApi
import com.melberix.liu.block.util.FileUtils as BlockFileUtils
import com.melberix.liu.block.util.RecordUtils
import com.melberix.liu.block.event.NativeEV
import com.melberix.liu.musicsketch.MusicBoadActivityV2
import com.melberix.liu.musicsketch.MusicSetResourceInfo
import com.melberix.liu.musicsketch.SetResourceBean
import com.melberix.liu.musicsketch.SyncMusicStateBean
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import io.reactivex.Observable

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import wendu.dsbridge.X5DWebView

/**
 * Implements PageFinishedListener so the LegacyWebViewClient built in initWebBridge can report
 * when the index page has loaded.
 */
open class KidsView : ConstraintLayout, PageFinishedListener {
    private var webView: X5DWebView? = null
    private var loadView: LoadView? = null
    var mIDEModel: IdeJsBridge? = null
    /**
     * Resolved by openWork and persisted in Realm; controlNav and resumePending dereference it
     * with !!, so they expect a work to be resolved first.
     */
    var currentWork: WorksRB? = null // 当前作品
    var previewMode = false // 预览模式
    protected var mDsbridge: JsApi? = null
    protected var courseIde: CourseIDE? = null
    protected var mListenA: PhotoSelectListener? = null
    private var animDrawable: AnimationDrawable? = null
    var iDEViewModel: IDEViewModel? = null
    var commitModel: CommitModel? = null // ide提交作品
    /**
     * Guards onPageFinished so openWork runs only on the first page-finished callback.
     */
    private var pageFinished = false // 页面是否加载完成
    /**
     * Set by finishLoading and carried across instance-state save and restore under the
     * "isComplete" key.
     */
    var loadCompleted = false // 加载是否完成
    var loadErrorCompleted = false // 加载失败界面是否已显示

    /**
     * Holds the values 1 (opened from the local file), 3 (opened as an online project by cloud
     * work id) or 4 (opened from the course bcm URL); handleResetCode branches on it.
     */
    protected var curOpenMethods: Int = 0 // 当前操作
    protected var firstOpenMethods: Int = 0 // 首次操作
    private var errorCount = 0 // 失败次数
    /**
     * Cleared while controlNav is saving, so repeated exit taps start only one save; it is set
     * again in both save callbacks.
     */
    private var canExit = true // 能否退出
    /**
     * Set by showRetryLoad or showBcmFixed and run once, then cleared, by resumePending.
     */
    private var retryAction: Runnable? = null // 待执行的提示弹窗
    private var photoEV: UpdatePhotoEV? = null // 上传图片的回调
    private var hasPendingUpdate = false // 记录待处理的更新弹窗
    private var cloudWork: CourseWork? = null // 云端作品信息
    var viewModel: InteractiveCourseViewModel? = null // 课程视频数据
    /**
     * Set after the user chooses cloud restore in showQuitDialog, so a reset error during that
     * restore shows the empty-reset prompt.
     */
    private var pendingReset = false // 云端恢复后再次出错时弹重置窗

    // 对应条目
    private var stateNormal = 0
    /**
     * State values that showResetDialog maps to its message text; stateNormal uses 0.
     */
    private val stateOffline = 1
    private val stateError = 2

    /**
     * Used for XML inflation; defStyleAttr defaults to 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * A null workId is looked up as 0.
     */
    private fun findWork(workId: Long?, courseId: Long): WorksRB? {
        return RealmDBHelper.getInstance().findProjectByWorkIdAndCourseId(workId ?: 0L, courseId)
    }

    /**
     * Handles failed loads; source "normal" is the first load or a reopen, and "reset" comes from
     * reloadWork.
     */
    private fun handleLoadBcm(ideEV: LoadBcmEV) {
        when (ideEV.source) {
            "normal" -> when (ideEV.code) {
                "write_resource_error" -> {
                    showRetryLoad()
                }

                else -> {
                    // Codes listed in ErrorMessages.errorCodes start the reset or restore flow in
                    // handleResetCode, and any other code shows the failure screen.
                    if (ErrorMessages.errorCodes.contains(ideEV.code)) {
                        //同步作品弹窗相关
                        handleResetCode(ideEV.code)
                    } else {
                        showLoadError(ideEV.code) //弹出错误界面
                    }
                }
            }

            "reset" -> {
                // A failed reset reloads the saved local file so the editor returns to its last
                // state, then the toast tells a network error apart from other failures.
                currentWork?.id?.let { ProjectBridge.loadLocalProject(it, FileUtils.readFileToString(ProjectPathUtils.projectFilePath(it))) }
                if (NET_ERROR == ideEV.code) {
                    ToastHelper.showResStyled(R.string.no_network_to_reset_course)
                } else {
                    ToastHelper.showResStyled(R.string.load_fail_try_again)
                }
                finishLoading()
            }
        }
    }

    /**
     * Handles successful loads; only a normal load whose code is "bcm_was_fixed_up" gets the extra
     * notice through showBcmFixed.
     */
    private fun handleLoadBcmResult(ideEV: LoadBcmEV) {
        when (ideEV.source) {
            "reset" -> {
                finishLoading()
                ToastHelper.showResStyled(R.string.already_to_reset, true)
            }

            "normal" -> {
                if (ideEV.code == "bcm_was_fixed_up") {
                    showBcmFixed()
                } else {
                    finishLoading()
                }
            }
        }
    }

    /**
     * Resolves the work in order: the video's workId, then the course bcm URL, then nodeDurations
     * keyed by that URL. Example: workId 0 and no match by URL, but nodeDurations gives 42, so
     * findWork(42, courseId) runs. viewModel must be set before this runs because of the !!.
     */
    private fun openWork() {
        var workId = viewModel?.interactiveVideo?.workId ?: 0L
        if (workId > 0) {
            currentWork = findWork(workId, courseIde?.course_id ?: 0L)
        }
        if (currentWork == null) {
            currentWork = findWorkByBcmUrl(courseIde?.course_bcm_url, courseIde?.course_id ?: 0L)
            if (currentWork == null) {
                val temp = viewModel!!.nodeDurations[courseIde?.course_bcm_url]
                if (temp != null && temp != 0L) {
                    workId = temp
                    currentWork = findWork(workId, courseIde?.course_id ?: 0L)
                }
            } else {
                // A work found by bcm URL supplies its own cloud id for the cloud query below.
                workId = currentWork?.cloud_work_id ?: 0L
            }
        }
        //如果本地作品有打开，应该先检查本地是否有这个作品文件，有文件就直接查云端，然后检查更新
        if (currentWork != null && File(ProjectPathUtils.projectFilePath(currentWork?.id)).exists()) {
            // Online, the cloud copy's metadata is fetched to compare timestamps; offline, the
            // local file opens directly.
            if (NetworkUtils.isConnected(context)) {
                workApi.getCourseWorkSingle(courseIde?.course_id ?: 0L, courseIde?.step_id, workId, courseIde?.link_id, viewModel?.interactiveVideo?.bcmUrl).subscribeSingleIoMain()
                    .subscribe({ onCourseWorkLoaded(it) }, { onCourseWorkFailed(it) })
            } else {
                openLocal2()
            }
        } else {
            // Creates a fresh record only when none was found; a record with no file on disk is
            // reused and reloaded remotely.
            val id = ProjectPathUtils.randomId()
            val now = System.currentTimeMillis()
            if (currentWork == null) {
                val work = WorksRB()
                work.id = id
                work.create_time = now
                work.update_time = now
                work.course_link_id = courseIde?.link_id.toString()
                work.course_step_id = courseIde?.step_id
                work.bcm_url = courseIde?.course_bcm_url
                work.video_course_id = courseIde?.course_id ?: 0L
                work.video_course_package_id = courseIde?.course_package_id ?: 0L
                work.author = MelbeRixAccountHelper.getUserId()
                //优先取课程名称，没有时取当前环节名称
                work.video_course_title = courseIde?.course_name
                    ?: "-${viewModel?.let { it.currentLink?.name }}"
                work.video_course_package_type =
                    if (courseIde == null || courseIde?.course_package_type == null) "" else courseIde?.course_package_type
                work.cloud_work_id = workId
                currentWork = work
            }
            // Saved before loading starts, so the record exists in Realm for later saves.
            RealmDBHelper.getInstance().insertOrUpdate(currentWork)
            // A known cloud work id loads that project (method 3); otherwise the course bcm URL is
            // loaded (method 4), and only if the record has one.
            if (workId != 0L) {
                firstOpenMethods = 3
                curOpenMethods = 3
                ProjectBridge.loadOnlineProject(currentWork?.id ?: "", workId)
            } else {
                currentWork?.bcm_url?.let {
                    firstOpenMethods = 4
                    curOpenMethods = firstOpenMethods
                    ProjectBridge.loadOnlineBcm(currentWork?.id ?: "", it)
                }
            }
        }
    }

    /**
     * Adopts the cloud id when it is non-zero, then compares timestamps. Example: cloud
     * localUpdateTime 2000 against local update_time 1500 means the cloud is newer, so the user is
     * asked now, or, while the view is hidden, the local file opens and the prompt waits for
     * resumePending.
     */
    private fun onCourseWorkLoaded(w: CourseWork) {
        if (currentWork != null && w.workId != null && (w.workId == null || w.workId != 0L)) {
            currentWork?.cloud_work_id = w.workId ?: 0L
        }
        val cloudTime = w.localUpdateTime
        if (cloudTime > (currentWork?.update_time ?: 0L)) {
            if (visibility == VISIBLE) {
                showUpdatePop(w)
            } else {
                hasPendingUpdate = true
                cloudWork = w
                openLocal2()
            }
        } else {
            openLocal2()
        }
    }

    /**
     * Any fetch error falls back to the local file.
     */
    private fun onCourseWorkFailed(e: Throwable) {
        openLocal2()
    }

    /**
     * Marks both current and first method as local (1) and reads the project file synchronously on
     * the calling thread.
     */
    private fun openLocal2() {
        curOpenMethods = 1
        firstOpenMethods = 1
        ProjectBridge.loadLocalProject(
            currentWork?.id ?: "",
            FileUtils.readFileToString(ProjectPathUtils.projectFilePath(currentWork?.id)),
        )
    }

    /**
     * Round-trips the free-form args through Gson JSON to turn them into a MusicSetResourceInfo
     * for the activity's "data" extra.
     */
    private fun openMidiEditor(bean: OpenNativeComponentBean) {
        val data = Gson().toJson(bean.args)
        val sourceInfo = Gson().fromJson(data, MusicSetResourceInfo::class.java)
        val intent = Intent(context, MusicBoadActivityV2::class.java)
        intent.putExtra("data", sourceInfo)
        context.startActivity(intent)
    }

    /**
     * Requires a logged-in user; passing the lock dialog saves the work and then reloads its bcm
     * as a reset.
     */
    @Throws(JSONException::class)
    private fun showChildrenLock(bean: OpenNativeComponentBean) {
        if (!MelbeRixAccountHelper.isLoggedIn()) {
            ToastHelper.showResStyled(R.string.not_login_hint)
            return
        }
        bean.args?.let { jsonArgs ->
            JSONObject(jsonArgs.toString()).optString("text")
        }
        ChildrenLockDialog(context, AppContextHolder.getString(R.string.parent_avl_bcm_hint))
            .setListener(object : ChildrenLockDialog.Listener {
                override fun onUnlocked() {
                    submitCommit()
                }

                override fun onWrongAnswer() {}

                override fun onCancel() {}
            })
            .show()
    }

    /**
     * EventBus throws if the same subscriber registers twice, so registration is checked first.
     */
    private fun registerBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    //初始化webview相关
    private fun initWebBridge() {
        // JsApi wraps the IdeJsBridge created in initViews, so initViews must create mIDEModel
        // before this runs.
        mDsbridge = JsApi(mIDEModel)
        webView?.let { wv ->
            wv.addJavascriptObject(mDsbridge, null)
            // The client receives this view as its PageFinishedListener, which is how
            // onPageFinished is reached.
            wv.setWebViewClient(LegacyWebViewClient(this))
        }
        // The auth cookie is set for the index URL before initViews loads that URL.
        LegacyWebViewClient.setAuthCookie(getIndexUrl())
    }

    /**
     * One-button notice; the message depends on state, and no button callback is set here.
     */
    private fun showResetDialog(state: Int) {
        CommonPop(context)
            .withOneBtnTextId(R.string.resume)
            .also { pop ->
                when (state) {
                    stateNormal -> pop.withCenterTextId(R.string.student_idetype_error_info)
                    stateOffline -> pop.withCenterTextId(R.string.student_idetype_offline_info)
                    stateError -> pop.withCenterTextId(R.string.student_bcmurl_error_info)
                }
            }
            .showDialog()
    }

    /**
     * Example: a work opened locally (1) with course_work_id 99 offers cloud restore. After
     * restore, a second reset error shows the empty-reset prompt once and clears pendingReset. A
     * work already opened from the bcm URL (4) shows the error screen, and any other case shows
     * the empty-reset prompt. A null courseIde also passes the first check, because null is not
     * equal to 0L.
     */
    private fun handleResetCode(code: String) {
        if (curOpenMethods == 1 && courseIde?.course_work_id != 0L) {
            showQuitDialog()
        } else {
            if (pendingReset) {
                showResetEmptyPop()
                pendingReset = false
            } else {
                if (curOpenMethods == 4) {
                    showLoadError(code)
                } else {
                    showResetEmptyPop()
                }
            }
        }
    }

    /**
     * Tags the load "reset" so its result goes to the reset branches of the LoadBcmEV handlers.
     */
    private fun reloadWork() {
        currentWork?.bcm_url?.let {
            ProjectBridge.loadOnlineBcm(
                currentWork?.id ?: "",
                it,
                "reset",
            )
        }
    }

    private fun findWorkByBcmUrl(bcmUrl: String?, courseId: Long): WorksRB? {
        return RealmDBHelper.getInstance().findProjectByBcmUrlAndCourseId(bcmUrl, courseId)
    }

    /**
     * Casts context to FragmentActivity, so the view must be hosted in one.
     */
    private fun initViews() {
        iDEViewModel = IDEViewModel()
        commitModel = CommitModel()
        mIDEModel = IdeJsBridge((context as FragmentActivity))
        setBackgroundColor(Color.TRANSPARENT)
        loadView = LoadView(context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT,
            )
            // configure takes layouts (state, failed, loading): the IDE's state view and a loading view with the animation's image.
            configure(R.layout.ide_load_state, 0, R.layout.kids_view_loading)
            hide()
        }
        webView = WebViewPool.getInstance().obtainWebView(context)
        // The web view is added before the overlay so the overlay draws above it.
        addView(webView)
        addView(loadView)
        registerBus()
        showLoading()
        // The retry button on the failure screen shows the spinner and runs openWork again.
        loadView?.setReloadListener {
            showLoading()
            openWork()
        }
        CocosManager.setContext(context.applicationContext)
        // The bridge and web view client must be in place before loadUrl, or the page-finished
        // callback and the JS objects would be missing.
        initWebBridge()
        webView?.let { wv ->
            val url = getIndexUrl()
            wv.loadUrl(url)
            SensorsDataAutoTrackHelper.loadUrl2(wv, url)
        }
    }

    /**
     * Saves the project; on success the bcm is reloaded as a reset, and on failure the overlay is
     * hidden.
     */
    fun submitCommit() {
        showLoading()
        commitModel?.saveProjectForResult(
            true,
            object : ResultCallbackImpl<Any>() {
                override fun success(result: Any?) {
                    reloadWork()
                }

                override fun failure() {
                    finishLoading(false)
                }
            },
            false,
        )
    }

    /**
     * Hides the overlay and shows the reset dialog now, or keeps it for resumePending while the
     * view is not visible.
     */
    protected fun showRetryLoad() {
        finishLoading()
        retryAction = Runnable { showResetDialog(stateNormal) }
        if (visibility == VISIBLE) resumePending()
    }

    /**
     * Shows the failure screen and looks up a message by code, falling back to something_wrong
     * when the entry is missing or empty.
     */
    protected fun showLoadError(code: String) {
        errorCount += 1
        animDrawable?.stop()
        loadView?.showLoadFailed()
        loadErrorCompleted = true
        loadView?.findView<TextView>(R.id.tv_load_msg)?.let { tv ->
            tv.text =
                if (TextUtils.isEmpty(ErrorMessages.messages[code])) context.getString(R.string.something_wrong) else ErrorMessages.messages[code]
        }
    }

    /**
     * Works like showRetryLoad but queues the stateError notice.
     */
    protected fun showBcmFixed() {
        finishLoading()
        retryAction = Runnable { retryOnFixed() }
        if (visibility == VISIBLE) resumePending()
    }

    private fun retryOnFixed() {
        showResetDialog(stateError)
    }

    /**
     * Creates the animation drawable once and reuses it, setting it again as the image background
     * each time the spinner shows.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun showLoading() {
        loadView?.showLoading()
        loadView?.bringToFront()
        if (animDrawable == null) {
            animDrawable = resources.getDrawable(R.drawable.anim_loading) as AnimationDrawable
        }
        loadView?.findView<ImageView>(R.id.iv_load_loading)?.background = animDrawable
        animDrawable?.start()
    }

    /**
     * Marks loading complete, stops the animation and hides the overlay.
     */
    protected fun finishLoading(error: Boolean = true) {
        loadCompleted = true
        animDrawable?.stop()
        loadView?.hide()
    }

    /**
     * With a null ide nothing is initialised: no views, no bus registration and no page load.
     */
    fun start(ide: CourseIDE?, listener: PhotoSelectListener?, preview: Boolean = false) {
        courseIde = ide
        mListenA = listener
        previewMode = preview
        if (ide != null) {
            initViews()
        }
    }

    /**
     * Also called when a HomeEvent reports the app leaving the foreground.
     */
    fun pauseIde() {
        ProjectBridge.stopProject()
    }

    private fun unregisterBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Right button (1) loads the cloud project by course_work_id and copies the cloud metadata
     * into the local record before saving it; left button (0) opens the local file.
     */
    private fun showUpdatePop(work: CourseWork) {
        CommonPop(context)
            .withCenterText(AppContextHolder.getString(R.string.cloud_find_new_version_text))
            .withDialogTitleIconType("type_exclamatory")
            .withLeftBtnText(AppContextHolder.getString(R.string.cloud_ignore_text_hint))
            .withRightBtnText(AppContextHolder.getString(R.string.cloud_open_immadately))
            .withShowCloseIcon(false)
            .withOneProgressVisible(true)
            .setCallback { position ->
                if (position == 1) {
                    firstOpenMethods = 3
                    curOpenMethods = firstOpenMethods
                    ProjectBridge.loadOnlineProject(currentWork?.id ?: "", courseIde?.course_work_id ?: 0L)
                    currentWork?.let { w ->
                        w.update_time = work.localUpdateTime
                        w.course_link_id = work.linkId.toString()
                        w.course_step_id = work.stepId
                        w.preview_url = work.workCover
                        w.video_course_title = work.workName
                        w.bcm_url = work.courseDefaultBcmUrl
                    }
                    RealmDBHelper.getInstance().insertOrUpdate(currentWork)
                } else if (position == 0) {
                    openLocal2()
                }
            }
            .showDialog()
    }

    /**
     * Confirm reloads the course bcm as method 4, so a later reset error goes to the error screen;
     * quit finishes the host activity.
     */
    private fun showResetEmptyPop() {
        CommonPop(context)
            .withLeftBtnText(getContext().getString(R.string.cm_quit))
            .withRightBtnText(getContext().getString(R.string.confirm))
            .withShowCloseIcon(false)
            .withTitleText(getContext().getString(R.string.cm_course_reset_empty))
            .setCallback { position ->
                if (position == 1) {
                    curOpenMethods = 4
                    ProjectBridge.loadOnlineBcm(currentWork?.id ?: "", courseIde?.course_bcm_url ?: "")
                } else if (position == 0) {
                    (context as? Activity)?.finish()
                }
            }
            .showDialog()
    }

    private fun isExistingFile(it: String): Boolean = !TextUtils.isEmpty(it) && File(it).exists()

    /**
     * Reads the file as base64 inside a PNG data URL.
     */
    private fun toPngDataUrl(it: String): String = "data:image/png;base64,${BlockFileUtils.readFileBase64(File(it))}"

    /**
     * Answers the pending JS request with a success JSON, deletes the temporary image and clears
     * photoEV, so each request gets one reply.
     */
    private fun onPhotoSaved(path: String, dataUrl: String) {
        photoEV?.handler?.complete(
            RecordUtils.buildJson(
                "is_success",
                true,
                "result",
                dataUrl,
                "error_msg",
                "",
            ).toString(),
        )
        File(path).delete()
        photoEV = null
    }

    /**
     * Sends a failure JSON with the error text, then deletes the image if it is still there.
     */
    private fun onPhotoFailed(path: String, e: Throwable) {
        photoEV?.handler?.complete(
            RecordUtils.buildJson(
                "is_success",
                false,
                "result",
                e,
                "error_msg",
                e.localizedMessage,
            ).toString(),
        )
        if (File(path).exists()) File(path).delete()
        photoEV = null
    }

    /**
     * Quit finishes the host activity; confirm restores the cloud project by course_work_id and
     * sets pendingReset for the next error.
     */
    private fun showQuitDialog() {
        CommonPop(context).withLeftBtnText(getContext().getString(R.string.cm_quit))
            .withRightBtnText(getContext().getString(R.string.confirm))
            .withShowCloseIcon(false)
            .withTitleText(getContext().getString(R.string.cm_cloud_restore)).setCallback {
                when (it) {
                    0 -> (context as? Activity)?.finish()
                    1 -> {
                        curOpenMethods = 3
                        ProjectBridge.loadOnlineProject(currentWork?.id ?: "", courseIde?.course_work_id ?: 0L)
                        pendingReset = true
                    }
                }
            }.showDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadPhoto(ev: UpdatePhotoEV) {
        photoEV = ev
        mListenA?.onSelectPhoto(ev.isActor)
    }

    @Throws(JSONException::class)
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenNativeComponent(openComponentBean: OpenNativeComponentBean) {
        when (openComponentBean.component) {
            "midi_editor" -> {
                openMidiEditor(openComponentBean)
            }

            "check_box" -> {
                showChildrenLock(openComponentBean)
            }

            else -> {}
        }
    }

    @SuppressLint("CheckResult")
    open fun setPhoto2Web(path: String?) {
        if (path.isNullOrEmpty()) return
        if (!File(path).exists()) return
        Observable.just(path).filter { isExistingFile(it) }
            .map { toPngDataUrl(it) }
            .compose(RxSchedulers.ioToMain()).subscribe({
                onPhotoSaved(path, it)
            }, {
                onPhotoFailed(path, it)
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeEvent(ev: HomeEvent) {
        if (!ev.isForeground) {
            pauseIde()
        }
    }

    /**
     * Call when the view becomes visible. Network and timestamps are checked again before
     * prompting, and the deferred flag is always cleared. A deferred load notice is shown once.
     */
    fun resumePending() {
        // 处理之前不可见时延后的更新弹窗
        if (hasPendingUpdate) {
            // Network and timestamps are checked again, since either may have changed while the
            // view was hidden.
            if (NetworkUtils.isConnected(context)) {
                if (cloudWork != null && cloudWork!!.localUpdateTime > currentWork!!.update_time) {
                    showUpdatePop(cloudWork!!)
                } else {
                    openLocal2()
                }
            } else {
                openLocal2()
            }
            hasPendingUpdate = false
        }
        // The queued notice runs once, after any update prompt.
        retryAction?.run()
        retryAction = null
    }

    /**
     * Releases the bridge and bus before returning the web view to the pool; the field is then
     * cleared so this view no longer holds the pooled instance.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mIDEModel?.recycle()
        unregisterBus()
        mDsbridge?.release()
        WebViewPool.getInstance().recycleWebView(webView)
        webView = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSaveMusicResource(setResourceBean: SetResourceBean) {
        // Forwards only after initViews has run, because loadView is set there.
        if (loadView != null) {
            ProjectBridge.setResources(setResourceBean)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sycMusicState(
        syncMusicStateBean: SyncMusicStateBean,
    ) {
        if (loadView != null) {
            ProjectBridge.sendNativeMessageCallback(
                syncMusicStateBean.audio_tag,
                syncMusicStateBean.msg,
                syncMusicStateBean.eventType,
            )
        }
    }

    //bcm加载结果回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadBcmEV(ideEV: LoadBcmEV) {
        if (ideEV.is_success) {
            handleLoadBcmResult(ideEV)
        } else {
            handleLoadBcm(ideEV)
        }
    }

    //ide状态回调ev
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIDEStatusEV(statusEV: IDEStatusEV) {
        //上报打点数据
        if (statusEV.isRun) {
            currentWork?.let {
                it.id?.let { id -> AchievementReporter.recordAchievement(IDERecordBean(ACHIEVEMENT_CODE, statusEV.block_num, id)) }
            }
        }
        if (context is MathStepsActivity) {
            (context as MathStepsActivity).setBlockCount(statusEV.block_num.toInt())
        } else if (context is InteractiveActivity) {
            (context as InteractiveActivity).setBlockCount(statusEV.block_num.toInt())
        }
    }

    //原生事件
    @Subscribe
    fun onNativeEvent(ev: NativeEV) {
        // Result callbacks go to ev.back.
        webView?.callHandler(ev.method, ev.params?.let { arrayOf(it) }, ev.back)
    }

    /**
     * After the first callback, opens the work and then sends the IDE its configuration; later
     * callbacks return at once.
     */
    override fun onPageFinished(isFinished: Boolean) {
        if (pageFinished) return
        pageFinished = true
        openWork()
        ProjectBridge.setMaterials("", "JK", AppPrefs.isBeMaterialsAuthorized())
        ProjectBridge.setExtensionConfig(courseIde?.course_id?.toString() ?: "0", courseIde?.course_term_id?.toString() ?: "0")
        ProjectBridge.toggleExitButton(false)
        ProjectBridge.toggleUploadButton(false)
        ProjectBridge.setExploreMode(true)
    }

    /**
     * Loads the IDE from app assets.
     */
    private fun getIndexUrl(): String = "file:///android_asset/webpage/index.html?api_env=production"

    companion object {
        private const val NET_ERROR = "network_error"
        private const val ACHIEVEMENT_CODE = "CODE"
    }

    /**
     * Expects the Bundle built by onSaveInstanceState, with the parent state under "super".
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        val bundle = state as Bundle
        val superState = bundle.getParcelable<Parcelable>("super")
        loadCompleted = bundle.getBoolean("isComplete")
        super.onRestoreInstanceState(superState)
    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable("super", super.onSaveInstanceState())
        bundle.putBoolean("isComplete", loadCompleted)
        return bundle
    }

    /**
     * Runs only when no upload is in progress and no exit is already pending. commitModel and
     * currentWork must be set by then, because of the !! calls.
     */
    fun controlNav(activity: Activity?, action: () -> Unit) {
        if (!commitModel?.isUploading()!! && canExit) {
            canExit = false
            EventBus.getDefault().post(ExitIDEEV())
            if (activity != null) {
                if (activity is MathStepsActivity) {
                    activity.showExitLoading(true)
                }
                if (activity is InteractiveActivity) {
                    activity.showExitLoading(true)
                }
            }
            // Moves the work to the current link and step before saving.
            if (currentWork?.course_link_id != courseIde?.link_id.toString()) {
                currentWork?.let {
                    it.course_link_id = courseIde?.link_id.toString()
                    it.course_step_id = courseIde?.step_id
                }
            }
            // Example: course name "Math" and title "Old" lack the "Math-" prefix, so the title
            // becomes "Math-" followed by the link name.
            if (currentWork?.video_course_title?.contains("${courseIde?.course_name}-") == false) {
                currentWork?.video_course_title =
                    "${courseIde?.course_name}-${viewModel?.commitBean?.linkName}"
            }
            // Both outcomes run action, reset canExit and hide the exit loading, so leaving is not
            // blocked by a failed save.
            commitModel?.saveProject(
                context,
                false,
                object : ResultCallbackImpl<Any>() {
                    override fun success(result: Any?) {
                        action()
                        canExit = true
                        if (activity != null) {
                            if (activity is MathStepsActivity) {
                                activity.showExitLoading(false)
                            }
                            if (activity is InteractiveActivity) {
                                activity.showExitLoading(false)
                            }
                        }
                    }

                    override fun failure() {
                        ToastHelper.showResStyled(R.string.ide_please_commit_again, false)
                        action()
                        canExit = true
                        if (activity != null) {
                            if (activity is MathStepsActivity) {
                                activity.showExitLoading(false)
                            }
                            if (activity is InteractiveActivity) {
                                activity.showExitLoading(false)
                            }
                        }
                    }
                },
                false,
                true,
                currentWork!!,
            )
        }
    }
}
