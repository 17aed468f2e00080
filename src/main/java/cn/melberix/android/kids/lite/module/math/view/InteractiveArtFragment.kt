/*
 * Embeds a Flutter art tool in a course step and keeps the work the child makes there in a local
 * Realm record. initData reads the arguments, builds a CourseIDE from the activity-scoped view
 * model, finds or assigns a work id, shows the loading view, then posts initFlutter. From there
 * control runs over the "rocket_flutter" channel. Flutter reports kidsArtLoadFinish, the fragment
 * sends init data, and it then loads either the saved local project or a new one from the material
 * URL. After a successful load, a 60-second timer saves the project, and onPause2 and exit also
 * save; needSave and canExit keep saves and exits from overlapping.
 */
package cn.melberix.android.kids.lite.module.math.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.BuildConfig
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.databinding.FragmentInteractiveArtBinding
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.module.arttool.FlutterViewEngine
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.GlobalArtDetail
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE
import cn.melberix.android.kids.lite.module.ide.data.ExitIDEEV
import cn.melberix.android.kids.lite.module.main.data.ToolUseTrack
import cn.melberix.android.kids.lite.module.math.viewmodel.InteractiveCourseViewModel
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.ProjectPathUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import com.melberix.kids_art.activity.KidsArtEngineHelper
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.concurrent.TimeUnit

//用来打开创作工具
class InteractiveArtFragment :
    InteractiveCourseFragment<FragmentInteractiveArtBinding, InteractiveCourseViewModel>() {
    /**
     * Realm record for this course's project. It is null until prepareWork finds one or
     * createAndLoadWork builds one.
     */
    private var work: WorksRB? = null
    private var courseIde: CourseIDE? = null
    private var artDetail: GlobalArtDetail? = null
    private lateinit var methodChannel: MethodChannel
    private lateinit var flutterViewEngine: FlutterViewEngine
    private lateinit var engine: FlutterEngine
    /**
     * Id of the existing record, or a random id when none exists. It names the project folder
     * under the project root and is the key sent with every load and save call.
     */
    private var workId: String? = null
    /**
     * Set only in loadArguments when "art_data" is present. createCourseIde reads it, so the
     * arguments must carry that parcelable.
     */
    private lateinit var materialUrl: String
    private var projectDir: String? = null
    private lateinit var flutterView: FlutterView
    /**
     * Set from Flutter's kidsArtLoadFinish. exit saves through the channel only while this is
     * true.
     */
    private var kidsArtLoaded: Boolean = false
    /**
     * Becomes true only after a load succeeds. It is cleared while a save is in flight so timer
     * ticks and onPause2 don't start a second save.
     */
    private var needSave = false
    private var loadingAnimation: AnimationDrawable? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_interactive_art
    }

    override fun getContainerId(): Int {
        return 2131231574
    }

    /**
     * Scoped to the host activity, so the commit bean, flags and live data set here stay after
     * this fragment is gone.
     */
    val courseViewModel: InteractiveCourseViewModel by activityViewModels()

    private var timerDisposable: Disposable? = null

    /**
     * Copies the course fields from commitBean. With no bean, the ids become 0L and the name, link
     * and step stay null. The material URL comes from the arguments, not the bean.
     */
    private fun createCourseIde(): CourseIDE {
        val ide = CourseIDE()
        ide.course_work_id = courseViewModel.commitBean?.course_work_id ?: 0L
        ide.course_bcm_url = materialUrl
        ide.course_term_id = courseViewModel.commitBean?.term_id ?: 0L
        ide.course_id = courseViewModel.commitBean?.course_id ?: 0L
        ide.course_name = courseViewModel.commitBean?.course_name
        ide.course_attribute = "LESSON"
        ide.link_id = courseViewModel.commitBean?.link_id
        ide.step_id = courseViewModel.commitBean?.step_id
        ide.isInteractiveVideo = true
        ide.course_package_id = courseViewModel.commitBean?.packageId ?: 0L
        return ide
    }

    /**
     * Maps the build type to the environment name sent to Flutter, for example "itest" gives
     * "test". Any other build type sends "".
     */
    private fun getEnvironment(): String {
        return when {
            BuildConfig.BUILD_TYPE == "debug" -> "dev"
            BuildConfig.BUILD_TYPE == "itest" -> "test"
            BuildConfig.BUILD_TYPE == "stag" -> "staging"
            BuildConfig.BUILD_TYPE == "release" -> "release"
            else -> ""
        }
    }

    /**
     * When "art_data" is absent, artDetail stays null and materialUrl stays uninitialized.
     */
    private fun loadArguments() {
        val detail: GlobalArtDetail? = arguments?.getParcelable("art_data")
        artDetail = detail
        if (detail != null) {
            materialUrl = detail.materialUrl
        }
    }

    /**
     * Finds a saved project by material URL plus course id. Callers pass 0L when no course id is
     * known.
     */
    private fun findWork(path: String?, courseId: Long) =
        RealmDBHelper.getInstance().findProjectByBcmUrlAndCourseId(path, courseId)

    /**
     * Runs only after Flutter reports that it has loaded. It sends the environment, the account
     * token and the project root. A null reply or initSucceed false shows the open-failed view,
     * and true goes on to loadLocalProject. error and notImplemented replies fall to the empty
     * adapter methods, so the loading view stays up.
     */
    private fun sendInitData() {
        methodChannel.invokeMethod(
            "initaltionData", mapOf(
                "environment" to getEnvironment(),
                "token" to  MelbeRixAccount.getAccountToken(),
                "bcmPath" to ProjectPathUtils.projectRootDir()
            ),
            object : MethodResultAdapter() {
                override fun success(result: Any?) {
                    if (result == null) {
                        showOpenFailed()
                        return
                    }
                    // The reply must be a map whose "initSucceed" value is a Boolean.
                    if (((result as Map<*, *>)["initSucceed"]) as Boolean) {
                        loadLocalProject()
                    } else {
                        showOpenFailed()
                    }
                }
            })
    }

    /**
     * Order matters: the engine runs the default Dart entrypoint, is wrapped and attached to the
     * activity, and is set up by KidsArtEngineHelper before the view is attached. The view is
     * added at match-parent size, and the channel is opened on the same executor. This runs from a
     * post in initData, after initData has returned.
     */
    private fun initFlutter() {
        engine = FlutterEngine(requireContext().applicationContext)
        engine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        flutterViewEngine = FlutterViewEngine(engine)
        flutterViewEngine.attachToActivity(requireActivity())
        flutterView = FlutterView(requireContext())
        KidsArtEngineHelper.setupEngine(engine)
        flutterViewEngine.attachFlutterView(flutterView)
        mDataBinding.flutterContainer.addView(flutterView, ViewGroup.LayoutParams(-1, -1))
        methodChannel = MethodChannel(
            flutterViewEngine.engine.dartExecutor, "rocket_flutter"
        )
        // Only two method names are handled. Other calls are ignored and get no reply on result.
        methodChannel.setMethodCallHandler { methodCall, result ->
            when (methodCall.method) {
                "kidsArtLoadFinish" -> {
                    //Art启动后的提示
                    kidsArtLoaded = methodCall.arguments as Boolean
                    if (kidsArtLoaded) {
                        sendInitData()
                    }
                }
                "visibleNativeToolBar" -> {
                    // A true argument means Flutter wants the native toolbar shown, so submitted
                    // is its inverse. toolBarVisible is kept for onResume2, and submitLiveData is
                    // pushed here only when enabled is false.
                    courseViewModel.submitted = !(methodCall.arguments as Boolean)
                    toolBarVisible = methodCall.arguments as Boolean
                    if (courseViewModel.enabled.not()) {
                        courseViewModel.submitLiveData.value = methodCall.arguments as Boolean
                    }
                }
            }
        }
    }

    /**
     * Collects tool-use tracking data, which is reported once in onDestroy.
     */
    private var toolTrack: ToolUseTrack = ToolUseTrack()

    /**
     * Takes the tracking params from the arguments first, then from the view model. Any exception
     * is logged and swallowed, and startToolTrack runs either way.
     */
    private fun readCourseParams() {
        //获取跟踪所用的埋点参数
        try {
            val params =
                arguments?.getParcelable<CourseDetailParams>("COURSE_DETAIL_PARAMS")
                    ?: courseViewModel.courseDetailParams
            params?.let {
                toolTrack.setBaseTrackData(it)
                courseViewModel.submitWorkTrack.setBaseTrackData(it)
            }
        } catch (e: Exception) {
            LogHelper.debug("InteractiveArtFragment", "获取参数失败------>${e.message}")
        }
        EventTracker.instance.startToolTrack()
    }

    /**
     * Reuses the found record's id or makes a random one. It also creates the project root
     * directory when it is missing, and projectDir is that same root path.
     */
    private fun prepareWork() {
        work = findWork(courseIde?.course_bcm_url, courseIde?.course_id ?: 0L)
        workId = if (work != null) {
            work?.id
        } else {
            ProjectPathUtils.randomId()
        }
        val root = File(ProjectPathUtils.projectRootDir())
        if (root.exists().not()) {
            root.mkdirs()
        }
        projectDir = ProjectPathUtils.projectRootDir()
    }

    /**
     * Loads the local copy only when a record exists and root/workId/works.json exists; for workId
     * "abc" that is root + "/abc/works.json". A record without that file falls through to
     * createAndLoadWork, which keeps the record. Reply code 0 hides the loading view and turns on
     * saving; anything else shows the broken-work view.
     */
    private fun loadLocalProject() {
        if (work != null && File(
                ProjectPathUtils.projectRootDir() + "/" + workId + "/works.json"
            ).exists()
        ) {
            //找到本地工程就加载。
            methodChannel.invokeMethod(
                "loadLocalProject", mapOf("workId" to workId), object : MethodResultAdapter() {
                    override fun success(result: Any?) {
                        if (result == null) {
                            showBrokenWork()
                            return
                        }
                        if ((result as Map<*, *>)["code"] as Int == 0) {
                            startTimer()
                            needSave = true
                        } else {
                            showBrokenWork()
                        }
                    }
                })
        } else {
            createAndLoadWork()
        }
    }

    /**
     * Builds a new record only when none exists, filled from courseIde, and writes it before
     * asking Flutter to load from the URL. The reset dialog also calls this, so a retry keeps the
     * same workId and record.
     */
    private fun createAndLoadWork() {
        if (work == null) {
            val now = System.currentTimeMillis()
            work = WorksRB()
            work?.id = workId
            work?.create_time = now
            work?.update_time = now
            // A null link_id is stored as the string "null". exit compares the same expression, so
            // the two stay consistent.
            work?.course_link_id = courseIde?.link_id.toString()
            work?.course_step_id = courseIde?.step_id
            work?.bcm_url = courseIde?.course_bcm_url
            work?.video_course_id = courseIde?.course_id ?: 0L
            work?.video_course_package_id = courseIde?.course_package_id ?: 0L
            work?.author = MelbeRixAccountHelper.getUserId()
            work?.video_course_title =
                courseIde?.course_name ?: "-${courseViewModel.currentLink?.name}"
            work?.video_course_package_type = courseIde?.course_package_type?:""
            work?.tool_type = 1
        }
        RealmDBHelper.getInstance().insertOrUpdate(work)
        methodChannel.invokeMethod("loadProjectByUrl", mapOf(
            "workId" to workId,
            "bcmUrl" to courseIde?.course_bcm_url
        ), object : MethodResultAdapter() {
            override fun success(result: Any?) {
                if (result == null) {
                    showLoadFailed()
                    return
                }
                // Code 0 means the project loaded; then saving is turned on and the timer starts.
                if ((result as Map<*, *>)["code"] as Int == 0) {
                    needSave = true
                    startTimer()
                } else {
                    showLoadFailed()
                }

            }
        })
    }

    /**
     * Periodic save. needSave is cleared before the call and set again only when success arrives.
     * An error or notImplemented reply leaves it false, so later ticks and onPause2 skip saving.
     */
    private fun saveProjectIfNeeded() {
        if (needSave) {
            Log.e("dyd", "save")
            needSave = false
            methodChannel.invokeMethod(
                "saveProject",
                mapOf("workId" to workId),
                object : MethodResultAdapter() {
                    override fun success(result: Any?) {
                        super.success(result)
                        Log.e("dyd", result.toString())
                        needSave = true
                    }
                }
            )
        }
    }

    /**
     * Saves before leaving. needSave is cleared and not set again, so periodic saving stops. error
     * and notImplemented go through success(null), so every reply shows a failure toast when
     * needed, hides the exit loading, allows exit again and runs callback. callback runs even when
     * the save failed.
     */
    private fun saveAndExit(callback: () -> Unit) {
        needSave = false
        methodChannel.invokeMethod("saveProject",
            mapOf("workId" to workId),
            object : MethodResultAdapter() {
                override fun success(result: Any?) {
                    if (result == null) {
                        ToastHelper.showResStyled(R.string.save_project_failed, false)
                    } else {
                        Log.e("dyd", "savework$result")
                        if ((result as Map<*, *>)["code"] as Int != 0) {
                            ToastHelper.showResStyled(R.string.save_project_failed, false)
                        }
                    }
                    canExit = true
                    (activity as? MathStepsActivity)?.showExitLoading(false)
                    callback()
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    success(null)
                }

                override fun notImplemented() {
                    success(null)
                }
            })
    }

    /**
     * The animation drawable is made once and reused as the background of the loading image on
     * later calls.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun showLoading() {
        mDataBinding.loadView.showLoading()
        mDataBinding.loadView.bringToFront()
        if (loadingAnimation == null) {
            val resourceId = R.drawable.anim_init_flutter
            loadingAnimation = resources.getDrawable(resourceId) as AnimationDrawable
        }
        (mDataBinding.loadView.findView<ImageView>(R.id.loadingView))?.background =
            loadingAnimation

        loadingAnimation?.start()
    }

    /**
     * Confirms a reset. The right button (callback value 1) reloads the work from the material
     * URL; cancel only closes the dialog.
     */
    private fun showExitPop() {
        CommonPop(requireContext())
            .setDismissOnTouchOutside(false)
            .withCenterTextId(R.string.art_load_failed_exit)
            .withDialogTitleIconType("type_exclamatory")
            .withShowCloseIcon(false)
            .withLeftBtnTextId(R.string.cancel)
            .withRightBtnTextId(R.string.reboot)
            .setCallback { if (it == 1) createAndLoadWork() }
            .showDialog()
    }

    fun getCourseIde(): CourseIDE? {
        return courseIde
    }

    /**
     * Blocks a second exit while the exit save is in flight. It is set back by saveAndExit's reply
     * or by the unloaded path in exit.
     */
    private var canExit = true
    /**
     * Posts ExitIDEEV and shows the exit loading. If the current link differs from the record's,
     * it stores the new link and step first. It saves through Flutter only when the tool has
     * loaded; otherwise it finishes at once, and there callback runs only while the fragment is
     * attached to an activity.
     */
    fun exit(callback: () -> Unit) {
        if (!canExit) {
            return
        }
        canExit = false
        EventBus.getDefault().post(ExitIDEEV())
        (activity as? MathStepsActivity)?.showExitLoading(true)
        if (work?.course_link_id != courseIde?.link_id.toString()) {
            work?.run {
                course_link_id = courseIde?.link_id.toString()
                course_step_id = courseIde?.step_id
                RealmDBHelper.getInstance().insertOrUpdate(this)
            }
        }
        if (kidsArtLoaded) {
            saveAndExit(callback)
        } else {
            canExit = true
            activity?.run {
                (this as? MathStepsActivity)?.showExitLoading(false)
                callback()
            }
        }
    }

    fun stopFlutterView() {
        flutterViewEngine.stopFlutterView()
    }

    /**
     * Shows the failure layout with a damaged-work message; its button opens the reset
     * confirmation instead of retrying directly.
     */
    fun showBrokenWork() {
        loadingAnimation?.stop()
        mDataBinding.loadView.showLoadFailed()
        mDataBinding.loadView.findView<TextView>(R.id.err_msg).text =
            "作品已损坏\n请【重置作品】或 【咨询班主任】解决哦～"
        val reset = mDataBinding.loadView.findView<TextView>(R.id.btn1)
        reset.text = "重置作品"
        reset.setOnClickListener { showExitPop() }
    }

    /**
     * Hides the action button, so this failure offers no retry inside the fragment.
     */
    fun showOpenFailed() {
        loadingAnimation?.stop()
        mDataBinding.loadView.showLoadFailed()
        mDataBinding.loadView.findView<TextView>(R.id.err_msg).text = "作品打开失败，请退出重试"
        mDataBinding.loadView.findView<TextView>(R.id.btn1).visibility = View.GONE
    }

    fun showLoadFailed() {
        loadingAnimation?.stop()
        mDataBinding.loadView.showNoData()
    }

    /**
     * First tick after 60 s, then every 60 s, handled on the main thread so the channel is called
     * there. onDestroyView disposes it.
     */
    @SuppressLint("CheckResult")
    fun startTimer() {
        loadingAnimation?.stop()
        mDataBinding.loadView.hide()
        //定时保存工程
        timerDisposable = Observable.interval(60, 60, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { saveProjectIfNeeded() }
    }

    /**
     * Order matters: the arguments must be read before createCourseIde reads materialUrl, and
     * courseIde must exist before prepareWork uses its URL and course id. The load view gets its
     * four layouts before showLoading uses them.
     */
    override fun initData() {
        super.initData()
        loadArguments()
        courseIde = createCourseIde()
        prepareWork()
        mDataBinding.loadView.configure(
            R.layout.incloud_art_load_failed_view,
            R.layout.layout_art_loading,
            R.layout.layout_art_no_date,
            R.layout.art_layout_load_failed
        )
        showLoading()
        mDataBinding.flutterContainer.post {
            initFlutter()
        }
        readCourseParams()
    }

    /**
     * Results go to both the view engine and the art engine helper, since either may have started
     * the request.
     */
    @Suppress("OverridingDeprecatedMember")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        flutterViewEngine.onActivityResult(requestCode, resultCode, data)
        KidsArtEngineHelper.onActivityResult(engine, requestCode, resultCode, data)
    }

    /**
     * The engine is destroyed here, after onDestroyView has already detached the view and
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        engine.destroy()
        EventTracker.instance.reportToolUse(toolTrack)
    }

    /**
     * Detaches the Flutter view and activity and stops the save timer; the engine itself lives
     * until onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        flutterViewEngine.detachFlutterView()
        flutterViewEngine.detachActivity()
        timerDisposable?.dispose()
    }

    override fun onPause() {
        super.onPause()
        EventTracker.instance.pauseToolTrack()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        flutterViewEngine.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        EventTracker.instance.resumeToolTrack()
    }

    private var toolBarVisible = true

    /**
     * Hides the Flutter view, sets unlock and submit to true, saves if a save is allowed, and
     * tells Flutter to stop anything running without waiting for a reply.
     */
    override fun onPause2() {
        super.onPause2()
        mDataBinding.flutterContainer.visibility = View.INVISIBLE
        courseViewModel.unlockLiveData.value = true
        courseViewModel.submitLiveData.value = true
        saveProjectIfNeeded()
        methodChannel.invokeMethod("stopIfRunning", null)
    }

    /**
     * Locks the step again and restores the submit state from the last toolbar visibility Flutter
     * reported.
     */
    override fun onResume2() {
        super.onResume2()
        if (mDataBinding.flutterContainer.visibility == View.INVISIBLE) {
            mDataBinding.flutterContainer.visibility = View.VISIBLE
        }
        courseViewModel.unlockLiveData.value = false
        courseViewModel.submitLiveData.value = toolBarVisible
    }

    /**
     * Empty default replies, so each call site overrides only the cases it handles.
     */
    private abstract class MethodResultAdapter : MethodChannel.Result {
        override fun success(result: Any?) {
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {

        }

        override fun notImplemented() {

        }
    }

    companion object {
        /**
         * Stores the data under the keys that loadArguments and readCourseParams read back.
         */
        fun newInstance(
            artData: GlobalArtDetail?,
            courseDetailParams: CourseDetailParams
        ): InteractiveArtFragment {
            val fragment = InteractiveArtFragment()
            val args = Bundle()
            args.putParcelable("art_data", artData)
            args.putParcelable("COURSE_DETAIL_PARAMS", courseDetailParams)

            fragment.arguments = args
            return fragment
        }
    }
}
