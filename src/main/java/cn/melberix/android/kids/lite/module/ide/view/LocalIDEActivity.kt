/*
 * Opens one course or free-creation work in the editor and manages its lifetime there. onCreate
 * reads the WorkIDE extra, decides isCourseArtifact and prefetches the course's default bcm url.
 * onLoadPageFinished then calls openBcm, which picks a loader; each loader stores its route code
 * in firstOpenMethods/curOpenMethods before calling ProjectBridge. Load results return through
 * onLoadBcmSuccessed/onLoadBcmFailured, where the source tag ("normal" or "reset") and
 * curOpenMethods choose between backup restore, reset prompt or error. The reset flow runs parent
 * check, then save, then reload tagged "reset", while lifecycle callbacks drive the tool-use timer
 * and the work-time reports.
 */
package cn.melberix.android.kids.lite.module.ide.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.workApi
import cn.melberix.android.kids.lite.common.callback.ResultCallbackImpl
import cn.melberix.android.kids.lite.common.util.FileUtils
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.dbbridge.ProjectBridge
import cn.melberix.android.kids.lite.module.ide.data.ErrorMessages
import cn.melberix.android.kids.lite.module.ide.data.LoadBcmEV
import cn.melberix.android.kids.lite.module.ide.data.OpenNativeComponentBean
import cn.melberix.android.kids.lite.module.ide.data.WorkIDE
import cn.melberix.android.kids.lite.module.ide.viewmodel.BatchUploader
import cn.melberix.android.kids.lite.module.ide.viewmodel.CommitModel
import cn.melberix.android.kids.lite.module.ide.viewmodel.IDEViewModel
import cn.melberix.android.kids.lite.module.main.data.CourseWork
import cn.melberix.android.kids.lite.module.main.data.FreeWork
import cn.melberix.android.kids.lite.module.main.data.ToolUseTrack
import cn.melberix.android.kids.lite.module.main.viewmodel.WorkViewModel
import cn.melberix.android.kids.lite.module.parentcenter.view.ChildrenLockDialog
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.BcmUtil
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.setSensorLandscape
import com.melberix.liu.musicsketch.MusicBoadActivityV2
import com.melberix.liu.musicsketch.MusicSetResourceInfo
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LocalIDEActivity : BaseIDEActivity() {
    companion object {
        @JvmStatic
        fun startActivity(
            context: Context,
            bean: WorkIDE,
            worksRB: WorksRB,
        ) {
            // The "data" key must match the one onCreate reads back with getSerializableExtra and
            // casts to WorkIDE.
            val intent = Intent(context, LocalIDEActivity::class.java)
            intent.putExtra("data", bean)
            intent.putExtra("works_rb", worksRB)
            context.startActivity(intent)
        }
    }

    /**
     * Start of the current timing span, in epoch milliseconds; reportWorkTime measures from it and
     * then moves it forward.
     */
    private var workTime: Long = 0
    private lateinit var iDEViewModel: IDEViewModel
    private lateinit var commitModel: CommitModel

    /**
     * True when course_work_id is nonzero and free_work_id is empty; set once in onCreate, it
     * picks the course or free branch in every load, save, id and reset path.
     */
    private var isCourseArtifact = false

    /**
     * Set when the user accepts the cloud restore in showBackup; if that load also fails,
     * handleBcmError shows the reset prompt instead of offering backup again.
     */
    private var isRecover = false
    /**
     * Default project url for course works, seeded from default_bcm_url and replaced by a
     * non-empty getBcmUrl result; read by the reset flow.
     */
    private var bcmUrl: String? = null

    private val workViewModel: WorkViewModel by viewModels()

    private lateinit var worksIDE: WorkIDE
    private val toolUseTrack = ToolUseTrack()

    /**
     * Picks recovery for known error codes from a "normal" load. Example: opened from the local
     * file (route 1) with cloud_work_id 42 shows the backup prompt; opened from cloud (3) shows
     * reset; opened from the online default (4) or blank project (2) shows the raw error. Local
     * with cloud_work_id 0 falls through to reset.
     */
    private fun handleBcmError(code: String) {
        // 本地异常
        if ((1 == curOpenMethods) && 0L != worksIDE.cloud_work_id) {
            // 提示从备份恢复
            showBackup()
            // Return so that the backup prompt is the only dialog shown for this failure.
            return
        }

        if (isRecover) {
            // 从云端恢复后仍然失败，提示重置
            showReset()
            // Cleared so that a later failure is treated as a first failure again.
            isRecover = false
        } else {
            when (curOpenMethods) {
                // 在线、默认方式：直接提示错误
                4, 2 -> {
                    showError(code)
                }
                // 本地、云端方式
                else -> {
                    // 提示重置
                    showReset()
                }
            }
        }
    }

    /**
     * Reloads the course default project tagged "reset", so the result lands in the reset branches
     * of the load callbacks. The cached bcmUrl is used when non-empty; otherwise it is fetched
     * first.
     */
    private fun handleCourseArtifactBcm() {
        if (!TextUtils.isEmpty(bcmUrl)) {
            ProjectBridge.loadOnlineBcm(
                worksIDE.course_work_id.toString(),
                bcmUrl!!,
                "reset",
            )
        } else {
            iDEViewModel.getBcmUrl(
                worksIDE.course_id,
                object : ResultCallbackImpl<String>() {
                    // No load is issued on this path, so no reset callback will arrive; showNormal
                    // here ends the loading state that saveAndResetProject opened.
                    override fun failure() {
                        ToastHelper.showStyled(getString(R.string.network_error))
                        showNormal()
                    }

                    override fun success(value: String) {
                        ProjectBridge.loadOnlineBcm(
                            worksIDE.course_work_id.toString(),
                            value,
                            "reset",
                        )
                    }
                },
            )
        }
    }

    /**
     * Reloads the free work from the same fixed encoded project string that loadDefaultBcm uses,
     * tagged "reset".
     */
    private fun handleFreeCreateArtifactBcm() {
        ProjectBridge.loadLocalProject(
            worksIDE.free_work_id,
            "%7B%22version%22:9,%22project%22:%7B%22scenes%22:%7B%22iqy7CMpIpAK4JjeIph_1QE%22:%7B%22id%22:%22iqy7CMpIpAK4JjeIph_1QE%22,%22cur_style%22:%22iMkwSWctYljT7vhtwWpiBB%22,%22sprites%22:%5B%22iXq3Lt_d945GaCWyRATUhS%22%5D%7D%7D,%22sprites%22:%7B%22iXq3Lt_d945GaCWyRATUhS%22:%7B%22id%22:%22iXq3Lt_d945GaCWyRATUhS%22,%22x%22:-51.82926829268297,%22y%22:-85.3658536585366,%22scale%22:100,%22visible%22:true,%22rotation%22:0,%22cur_style%22:%22izLtbkjdapHug4J8Heg6Vc%22,%22parent_id%22:%22iqy7CMpIpAK4JjeIph_1QE%22,%22z_index%22:1,%22blocks%22:%22%22%7D%7D,%22scene_list%22:%5B%22iqy7CMpIpAK4JjeIph_1QE%22%5D,%22audio_list%22:%5B%5D%7D,%22resources%22:%7B%22imgs%22:%7B%22iMkwSWctYljT7vhtwWpiBB%22:%7B%22id%22:%22iMkwSWctYljT7vhtwWpiBB%22,%22url%22:%22assets/materials/scenes/caodi.jpg%22,%22type%22:%22img%22%7D,%22izLtbkjdapHug4J8Heg6Vc%22:%7B%22id%22:%22izLtbkjdapHug4J8Heg6Vc%22,%22url%22:%22assets/materials/sprites/%E7%BC%96%E7%A8%8B%E7%8C%AB.png%22,%22type%22:%22img%22%7D%7D,%22audios%22:%7B%7D%7D%7D",
            "reset",
        )
    }

    /**
     *  非新建作品且本地存在项目文件
     */
    private fun hasLocalWork(workId: String): Boolean =
        !worksIDE.is_new && File(BcmUtil.getBcmPath(workId)).exists()

    /**
     * Must run after isCourseArtifact is set, since course works add course_id and package_id to
     * toolUseTrack, which onDestroy reports.
     */
    private fun initStatics() {
        EventTracker.startToolUseTimer()
        toolUseTrack.entrance = "自由创作"
        if (isCourseArtifact) {
            toolUseTrack.course_id = worksIDE.course_id
            toolUseTrack.package_id = worksIDE.packageId.toString()
        }
    }

    override fun contentViewId(): Int = R.layout.activity_ide

    override fun openBcm() {
        // 打开作品
        if (isCourseArtifact) {
            openCourseWork()
        } else {
            openFreeWork()
        }
    }

    /**
     * The work is opened first, then materials and toolbar settings are pushed; the exit button is
     * shown and the upload button hidden.
     */
    override fun onLoadPageFinished() {
        openBcm()
        ProjectBridge.setMaterials(
            "",
            "JK",
            AppPrefs.instance.isBeMaterialsAuthorized(),
        )
        ProjectBridge.toggleExitButton(true)
        ProjectBridge.toggleUploadButton(false)
    }

    /**
     * Only loads tagged "reset" are handled here; every other source goes to the base handling.
     */
    override fun onLoadBcmSuccessed(ideEV: LoadBcmEV) {
        if (ideEV.source == "reset") {
            showNormal()
            ToastHelper.showResStyled(R.string.project_reset_successfully, true)
        } else {
            super.onLoadBcmSuccessed(ideEV)
        }
    }

    /**
     * For "normal" loads, write_resource_error opens the damage dialog, codes listed in
     * ErrorMessages.errorCodes go to handleBcmError, and any other code is shown directly. Loads
     * with any other source are ignored.
     */
    override fun onLoadBcmFailured(ideEV: LoadBcmEV) {
        if (ideEV.source == "normal") {
            when (val code = ideEV.code) {
                "write_resource_error" -> showDamageDialog()
                // 处理本地/云端/备份
                in ErrorMessages.errorCodes -> {
                    handleBcmError(code)
                }
                else -> {
                    showError(code)
                }
            }
        } else if (ideEV.source == "reset") { // 重置失败，重新加载本地项目
            // A failed reset reopens the work from its local bcm file, under the same id the
            // loaders use.
            if (isCourseArtifact) {
                val bcm = FileUtils.readFileToString(
                    BcmUtil.getBcmPath(worksIDE.course_work_id.toString()),
                )
                ProjectBridge.loadLocalProject(worksIDE.course_work_id.toString(), bcm)
            } else {
                val bcm = FileUtils.readFileToString(
                    BcmUtil.getBcmPath(worksIDE.free_work_id),
                )
                ProjectBridge.loadLocalProject(worksIDE.free_work_id, bcm)
            }

            // Only "network_error" gets the network toast; every other code gets the generic
            // reset-failed message.
            if (ideEV.code == "network_error") {
                ToastHelper.showResStyled(R.string.network_error)
            } else {
                ToastHelper.showResStyled(R.string.project_reset_failed)
            }
            showNormal()
        }
    }

    /**
     * Builds a CourseWork or FreeWork and sends it in a lifecycleScope coroutine; action gets true
     * on success and false if the call throws any Exception. The upload report is sent right away,
     * without waiting for the save result.
     */
    override fun onSaveProject(
        workId: Long,
        previewUrl: String,
        localUpdateTime: Long,
        action: (Boolean) -> Unit,
    ) {
        // work_state is "1" for a new work and "2" otherwise; for example, a reopened free work
        // reports work_type "2", work_state "2".
        val workSate = if (worksIDE.is_new) "1" else "2"
        if (isCourseArtifact) {
            val courseWork = CourseWork().apply {
                this.workId = workId
                this.localUpdateTime = localUpdateTime
                this.workCover = previewUrl
                this.courseId = worksIDE.course_id.toInt()
            }
            lifecycleScope.launch {
                try {
                    workApi.saveCourseWork(courseWork)
                    action(true)
                } catch (e: Exception) {
                    action(false)
                }
            }
            // 课程，作品类型 1
            EventTracker.instance.reportWorkUploadMap(
                mapOf("work_id" to workId.toString(), "work_type" to "1", "work_state" to workSate),
            )
        } else {
            val freeWork = FreeWork().apply {
                this.workId = workId
                this.localUpdateTime = localUpdateTime
                this.workCover = previewUrl
            }
            lifecycleScope.launch {
                try {
                    workApi.saveFreeWork(freeWork)
                    action(true)
                } catch (e: Exception) {
                    action(false)
                }
            }
            // 自由，作品类型 2
            EventTracker.instance.reportWorkUploadMap(
                mapOf("work_id" to workId.toString(), "work_type" to "2", "work_state" to workSate),
            )
        }
    }

    /**
     * Gives the same id the loaders and bcm paths use: the course work id as a string, or
     * free_work_id.
     */
    override fun getWorkId(): String {
        return if (isCourseArtifact) {
            worksIDE.course_work_id.toString()
        } else {
            worksIDE.free_work_id
        }
    }

    /**
     * Back goes through saveProjectBeforeExit instead of finishing the activity directly.
     */
    override fun onBackPressed() {
        saveProjectBeforeExit()
    }

    /**
     *  加载云端作品
     */
    private fun loadCloud(workId: String, cloudWorkId: Long) {
        // Route 3 marks a cloud load. Both fields are set so that handleBcmError sees the current
        // route.
        firstOpenMethods = 3
        curOpenMethods = firstOpenMethods
        ProjectBridge.loadOnlineProject(workId, cloudWorkId)
    }

    /**
     *  加载默认空白项目
     */
    private fun loadDefaultBcm() {
        // Route 2 marks the built-in blank project; the VIP flag is passed along with it.
        firstOpenMethods = 2
        curOpenMethods = firstOpenMethods
        ProjectBridge.loadLocalProjectWithConfig(
            worksIDE.free_work_id,
            "%7B%22version%22:9,%22project%22:%7B%22scenes%22:%7B%22iqy7CMpIpAK4JjeIph_1QE%22:%7B%22id%22:%22iqy7CMpIpAK4JjeIph_1QE%22,%22cur_style%22:%22iMkwSWctYljT7vhtwWpiBB%22,%22sprites%22:%5B%22iXq3Lt_d945GaCWyRATUhS%22%5D%7D%7D,%22sprites%22:%7B%22iXq3Lt_d945GaCWyRATUhS%22:%7B%22id%22:%22iXq3Lt_d945GaCWyRATUhS%22,%22x%22:-51.82926829268297,%22y%22:-85.3658536585366,%22scale%22:100,%22visible%22:true,%22rotation%22:0,%22cur_style%22:%22izLtbkjdapHug4J8Heg6Vc%22,%22parent_id%22:%22iqy7CMpIpAK4JjeIph_1QE%22,%22z_index%22:1,%22blocks%22:%22%22%7D%7D,%22scene_list%22:%5B%22iqy7CMpIpAK4JjeIph_1QE%22%5D,%22audio_list%22:%5B%5D%7D,%22resources%22:%7B%22imgs%22:%7B%22iMkwSWctYljT7vhtwWpiBB%22:%7B%22id%22:%22iMkwSWctYljT7vhtwWpiBB%22,%22url%22:%22assets/materials/scenes/caodi.jpg%22,%22type%22:%22img%22%7D,%22izLtbkjdapHug4J8Heg6Vc%22:%7B%22id%22:%22izLtbkjdapHug4J8Heg6Vc%22,%22url%22:%22assets/materials/sprites/%E7%BC%96%E7%A8%8B%E7%8C%AB.png%22,%22type%22:%22img%22%7D%7D,%22audios%22:%7B%7D%7D%7D",
            AppPrefs.instance.isBeVip(),
        )
    }

    /**
     *  加载编辑器本地项目
     */
    private fun loadLocal(workId: String) {
        // Route 1 marks a local load; the bcm file is read synchronously on the calling thread.
        firstOpenMethods = 1
        curOpenMethods = firstOpenMethods
        val bcm = FileUtils.readFileToString(
            BcmUtil.getBcmPath(workId),
        )
        ProjectBridge.loadLocalProject(workId, bcm)
    }

    /**
     *  加载在线项目
     */
    private fun loadOnLineBcm() {
        // Route 4 marks the online default; a null default_bcm_url is passed as an empty string.
        firstOpenMethods = 4
        curOpenMethods = firstOpenMethods
        ProjectBridge.loadOnlineBcm(
            worksIDE.course_work_id.toString(),
            worksIDE.default_bcm_url ?: "",
        )
    }

    /**
     * Order: valid cloud (nonzero and not ignored) online goes to cloud; offline it goes to local
     * if present, else to the online default. Otherwise local, then cloud, then online default.
     * Example: cloud_work_id 7 with isIgnoreCloud true and no local file still loads cloud at the
     * later check, so the ignore flag only ranks cloud below local.
     */
    private fun openCourseWork() {
        if (0L != worksIDE.cloud_work_id && !worksIDE.isIgnoreCloud) { // 有有效云端
            if (NetworkUtils.isNetworkAvailable(this)) { // 有网，加载云端
                loadCloud(worksIDE.course_work_id.toString(), worksIDE.cloud_work_id)
                return
            } else { // 无网
                if (hasLocalWork(worksIDE.course_work_id.toString())) { // 有本地，加载本地
                    loadLocal(worksIDE.course_work_id.toString())
                    return
                } else { // 无本地，加载在线
                    loadOnLineBcm()
                    return
                }
            }
        }

        if (hasLocalWork(worksIDE.course_work_id.toString())) {
            loadLocal(worksIDE.course_work_id.toString())
            return
        }

        if (0L != worksIDE.cloud_work_id) { // 有云端，加载云端
            loadCloud(worksIDE.course_work_id.toString(), worksIDE.cloud_work_id)
            return
        } else { // 无云端，加载在线
            loadOnLineBcm()
            return
        }
    }

    /**
     * Like openCourseWork, except that new works go straight to the blank project, offline with
     * valid cloud and no local file still tries cloud, and nothing anywhere falls back to the
     * blank project.
     */
    private fun openFreeWork() {
        // 新建的项目直接加载默认项目
        if (worksIDE.is_new) {
            loadDefaultBcm()
            return
        }

        if (0L != worksIDE.cloud_work_id && !worksIDE.isIgnoreCloud) { // 有有效云端
            if (NetworkUtils.isNetworkAvailable(this)) { // 有网，加载云端
                loadCloud(worksIDE.free_work_id, worksIDE.cloud_work_id)
                return
            } else { // 无网
                if (hasLocalWork(worksIDE.free_work_id)) { // 有本地，加载本地
                    loadLocal(worksIDE.free_work_id)
                    return
                } else { // 无本地，加载云端
                    loadCloud(worksIDE.free_work_id, worksIDE.cloud_work_id)
                    return
                }
            }
        }

        // 自由创作：优先加载本地项目
        if (hasLocalWork(worksIDE.free_work_id)) {
            loadLocal(worksIDE.free_work_id)
            return
        }

        if (0L != worksIDE.cloud_work_id) { // 有云端，加载云端
            loadCloud(worksIDE.free_work_id, worksIDE.cloud_work_id)
            return
        } else { // 既无本地也无云端，加载空白项目
            loadDefaultBcm()
            return
        }
    }

    /**
     * Skip-stop-save is set before the base exit runs, and the work time is reported afterwards.
     */
    override fun onExitIDE() {
        commitModel.setSkipStopSave(true)
        super.onExitIDE()
        reportWorkTime()
    }

    override fun onHomeExit() {
        super.onHomeExit()
        reportWorkTime()
    }

    /**
     * Tool-use data collected since initStatics is sent once the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventTracker.reportToolUse(toolUseTrack)
    }

    /**
     * BatchUploader.release runs before super.onCreate. worksIDE must be assigned before anything
     * that reads it, including initStatics and the lifecycle callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        BatchUploader.release()
        super.onCreate(savedInstanceState)
        com.lxj.xpopup.c.NotchScreenManager.getInstance().enterFullscreen(this)
        // Finishing without a WorkIDE avoids later access to the unset lateinit worksIDE.
        if (intent == null || intent.getSerializableExtra("data") == null) {
            finish()
            return
        }
        // The cast throws if "data" holds some other Serializable type; that case also finishes
        // the activity.
        try {
            worksIDE =
                intent.getSerializableExtra("data") as WorkIDE
        } catch (e: Exception) {
            finish()
            return
        }

        workTime = System.currentTimeMillis()

        iDEViewModel = IDEViewModel()

        commitModel = CommitModel()

        // Both models observe this lifecycle and receive its lifecycle events.
        lifecycle.addObserver(iDEViewModel)
        lifecycle.addObserver(commitModel)

        // Example: course_work_id 5 with free_work_id "" is a course work; any non-empty
        // free_work_id makes it a free work whatever the course id.
        isCourseArtifact = worksIDE.course_work_id != 0L && TextUtils.isEmpty(
            worksIDE.free_work_id,
        )

        initStatics()

        // 获取 默认项目bcm url
        if (isCourseArtifact) {
            bcmUrl = worksIDE.default_bcm_url
            // Only a non-empty success replaces bcmUrl; on failure the url from the extra stays in
            // use.
            iDEViewModel.getBcmUrl(
                worksIDE.course_id,
                object : ResultCallbackImpl<String>() {
                    override fun success(value: String) {
                        if (TextUtils.isEmpty(value)) return
                        bcmUrl = value
                    }
                },
            )
        }
        showLoadErrorBack(true)
    }

    /**
     * Example: 90500 ms since workTime reports "90.5". workTime is then reset, so exit and home
     * exit do not count the same span twice. The id sent is cloud_work_id.
     */
    private fun reportWorkTime() {
        val currentTime = System.currentTimeMillis()
        val workTimeSeconds = (currentTime - workTime) * 1.0f / 1000
        workTime = currentTime
        EventTracker.instance.reportWorkTimeMap(
            mapOf(
                "work_time" to workTimeSeconds.toString(),
                "work_id" to worksIDE.cloud_work_id.toString(),
            ),
        )
    }

    /**
     * 重置
     */
    private fun showReset() {
        // Position 0 finishes the activity. Position 1 reloads without the "reset" tag, so its
        // result goes through normal failure handling: the blank project when course_work_id is 0,
        // otherwise the online default.
        val content = getString(
            if (isCourseArtifact) R.string.cm_course_reset_empty else R.string.cm_reset_empty,
        )
        CommonPop(this)
            .withLeftBtnText(getString(R.string.cm_quit))
            .withRightBtnText(getString(R.string.confirm))
            .withShowCloseIcon(false)
            .withTitleText(content)
            .setCallback { position ->
                when (position) {
                    0 -> finish()
                    1 -> {
                        if (0L == worksIDE.course_work_id) {
                            loadDefaultBcm()
                        } else {
                            loadOnLineBcm()
                        }
                    }
                }
            }.showDialog()
    }

    /**
     * 从云端备份恢复
     */
    private fun showBackup() {
        // Confirming reloads from cloud under the work's own id and sets isRecover, so a second
        // failure leads to the reset prompt instead of this dialog.
        CommonPop(this)
            .withLeftBtnText(getString(R.string.cm_quit))
            .withRightBtnText(getString(R.string.confirm))
            .withShowCloseIcon(false)
            .withTitleText(getString(R.string.cm_cloud_restore))
            .setCallback { position ->
                when (position) {
                    0 -> {
                        finish()
                    }
                    1 -> {
                        if (0L == worksIDE.course_work_id) {
                            loadCloud(worksIDE.free_work_id, worksIDE.cloud_work_id)
                        } else {
                            loadCloud(
                                worksIDE.course_work_id.toString(),
                                worksIDE.cloud_work_id,
                            )
                        }
                        isRecover = true
                    }
                }
            }.showDialog()
    }

    /**
     * Receives bridge requests on the main thread; component names other than the two below are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenNativeComponent(openComponentBean: OpenNativeComponentBean) {
        when (openComponentBean.component) {
            "midi_editor" -> {
                performMidiEditor(openComponentBean)
            }
            "check_box" -> {
                performResetProject(openComponentBean)
            }
        }
    }

    /**
     * args is serialized with Gson and parsed back into MusicSetResourceInfo, so only fields whose
     * JSON names match are filled.
     */
    private fun performMidiEditor(bean: OpenNativeComponentBean) {
        val json = Gson().toJson(bean.args)
        val info = Gson().fromJson(json, MusicSetResourceInfo::class.java)
        val intent = Intent(this, MusicBoadActivityV2::class.java)
        intent.putExtra("data", info)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, 0)
    }

    /**
     * Course works require a logged-in account before a reset; then the parent lock dialog must be
     * passed, and only onUnlocked continues.
     */
    private fun performResetProject(bean: OpenNativeComponentBean) {
        if (isCourseArtifact && !MelbeRixAccountHelper.isLoggedIn()) {
            ToastHelper.showResStyled(R.string.please_login_first)
            return
        }
        if (bean.args != null) {
            val json = JSONObject(bean.args.toString())
            val text = json.optString("text")
        }
        val hint = getString(R.string.parent_avl_bcm_hint)
        // 家长验证通过后保存并重置项目
        ChildrenLockDialog(this, hint).setListener(object : ChildrenLockDialog.Listener {
            override fun onUnlocked() {
                saveAndResetProject()
            }

            override fun onCancel() {}

            override fun onWrongAnswer() {}
        }).show()
    }

    /**
     * Loading stays on until a reset branch of the load callbacks, or a failure path here, calls
     * showNormal. The reset reload is issued only after the save succeeds.
     */
    fun saveAndResetProject() {
        showLoading()
        // 先保存项目
        commitModel.saveProjectForResult(true, object : ResultCallbackImpl<Any?>() {
            override fun success(value: Any?) {
                if (isCourseArtifact) {
                    handleCourseArtifactBcm()
                } else {
                    handleFreeCreateArtifactBcm()
                }
            }

            override fun failure() {
                showNormal()
            }
        })
    }

    /**
     * The tool-use timer runs only while the activity is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        EventTracker.pauseToolUseTimer()
    }

    override fun onResume() {
        super.onResume()
        // Landscape is requested again on every resume.
        setSensorLandscape(this) // 开启横屏
        EventTracker.resumeToolUseTimer()
    }
}
