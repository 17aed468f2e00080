/*
 * Shows one math course as a horizontal list of its links and routes a tap on a link to the screen
 * that fits its type. The course overall and its detail params arrive as intent extras and are
 * stored on MathCourseLinkVM. The list is built in init and rebuilt whenever the view model's
 * overall LiveData emits. A tap passes the unlock check and, for some configs, a camera permission
 * dialog, then reaches openLink, which checks the network, running uploads and pending local
 * records before branching by link type. Study report links stay out of the list and are reached
 * through a separate icon.
 */
package cn.melberix.android.kids.lite.module.math.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SingleEffectPlayer
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.MathPaths
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.databinding.ActivityMathCourseLinkBinding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.http.net.BaseCourseViewModel2
import cn.melberix.android.kids.lite.module.art.view.PicPreviewActivity
import cn.melberix.android.kids.lite.module.art.view.WorkDecorateActivity
import cn.melberix.android.kids.lite.module.course.model.CommitBean
import cn.melberix.android.kids.lite.module.course.model.Course
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.CourseOverall
import cn.melberix.android.kids.lite.module.course.model.Link
import cn.melberix.android.kids.lite.module.course.model.NormalLinkDetail
import cn.melberix.android.kids.lite.module.course.model.PlaceholderItem
import cn.melberix.android.kids.lite.module.course.model.Work
import cn.melberix.android.kids.lite.module.course.model.WorkInfoEvent
import cn.melberix.android.kids.lite.module.course.view.CourseVideoSignActivity
import cn.melberix.android.kids.lite.module.course.view.StudyReportActivity2
import cn.melberix.android.kids.lite.module.course.view.WorkCommentActivity
import cn.melberix.android.kids.lite.module.math.adapter.MathLinkAdapter
import cn.melberix.android.kids.lite.module.math.viewmodel.MathCourseLinkVM
import cn.melberix.android.kids.lite.openBrowserPage
import cn.melberix.android.kids.lite.utils.AppUpdateHelper
import cn.melberix.android.kids.lite.utils.DownloadHelper
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.FileCacheUtils
import cn.melberix.android.kids.lite.utils.FileMd5Utils
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.isTabletDevice
import cn.melberix.android.kids.lite.utils.setSensorLandscape
import com.bumptech.glide.Glide
import com.melberix.interact_video.floatview.PreviewHelper
import com.melberix.interact_video.interact.InteractManager
import com.melberix.interact_video.interact.bean.InteractConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.lang.ref.WeakReference

class MathCourseLinkActivity : BaseActivity2<ActivityMathCourseLinkBinding, MathCourseLinkVM>() {
    /**
     * Target pixel size of contentLayout, set by setContentSize; the global layout listener
     * compares the laid-out size with these to know when the new constraints have taken effect.
     */
    private var contentWidth = 0
    private var contentHeight = 0

    /**
     * Set in init and read by refreshLinks; while it is null, refreshLinks skips setData and its
     * index lookup yields null.
     */
    private var adapter: MathLinkAdapter? = null

    /**
     * Released in onStop.
     */
    private val soundHelper = SingleEffectPlayer.instance
    /**
     * The same instance is handed to the base class by createViewModel.
     */
    private val viewModel: MathCourseLinkVM by viewModels()

    /**
     * Rebuilds the list from an updated overall. The scroll to the current link runs only while
     * viewModel.isFinished is false, and the flag is then set to true, so later emissions refresh
     * the data without moving the list.
     */
    private fun refreshLinks(overall: CourseOverall) {
        // Study report links are not listed in the horizontal list
        adapter?.setData(overall.linkList.filter { it.type != Link.TYPE.STUDY_REPORT.value } as MutableList<Link>)

        if (!viewModel.isFinished) {
            val index = adapter?.findCurrentIndex()
            // A findCurrentIndex result of -1 skips the scroll, a null index (no adapter) scrolls
            // to position 0, and an index such as 3 scrolls until item 3 is visible.
            if (index == null || index != -1) {
                mDataBinding.recyclerView.smoothScrollToPosition(index ?: 0)
            }
            viewModel.isFinished = true
        }
    }

    /**
     * Wires the header and creates the adapter from the overall read in onCreate; onCreate calls
     * it before attaching the overall observer, so refreshLinks finds an adapter.
     */
    private fun init(overall: CourseOverall) {
        // Header
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(onClose)
        findViewById<FontTextView>(R.id.tv_title).text = overall.courseName

        // Initialize Adapter
        val mathAdapter = MathLinkAdapter()

        // Study report links are not listed in the adapter
        val reportList = overall.linkList.filter {
            it.type != Link.TYPE.STUDY_REPORT.value
        }
        mathAdapter.setData(reportList as MutableList<Link>)

        // A locked item only triggers trackLinkState. For an unlocked item the interactive config
        // comes from configCache or is loaded from the item's interactive video path; only a
        // non-null result is cached, so a missing config is loaded again on the next tap, and
        // checkCameraAndOpen is still called with null.
        mathAdapter.itemClickListener = { index, item ->
            if (item.isUnlock) {
                var config = viewModel.configCache[item.id]
                if (config == null) {
                    config = viewModel.loadInteractConfig(
                        item.normalDetail?.interactiveVideo?.path
                    )
                    config?.let { viewModel.configCache.put(item.id, it) }
                    checkCameraAndOpen(config, index, item)
                } else {
                    checkCameraAndOpen(config, index, item)
                }
                // Runs right after the open request starts, even while the permission dialog may
                // still be showing.
                viewModel.markStudyStart()
            }
            // Track state even if locked
            viewModel.trackLinkState()
        }

        adapter = mathAdapter
        mDataBinding.recyclerView.adapter = adapter
        mDataBinding.recyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
    }

    /**
     * EventBus subscriber, active between register in onCreate and unregister in onDestroy. It
     * reopens viewModel.currentLink as a normal link, passing isCommentStepFirst as fromComment
     * and isFromKids as isNeedUpdateComment; when there is no current link, the event is ignored.
     */
    @Subscribe
    fun getWorkInfo(workInfoEv: WorkInfoEvent) {
        val link = viewModel.currentLink
        if (link != null) {
            openNormalLink(link, workInfoEv.isCommentStepFirst, workInfoEv.isFromKids)
        }
    }

    /**
     * When the params ask to go back to the path page, BaseCourseViewModel2 fetches the course
     * data and navigates; the activity finishes here only if that call throws. Without that flag
     * it simply finishes.
     */
    override fun onBackPressed() {
        if (viewModel.courseDetailParams.needGoBackPathPage) {
            val baseCourseViewModel2 = BaseCourseViewModel2()
            try {
                baseCourseViewModel2.getCourseDataAndGoActivity(
                    this,
                    viewModel.courseDetailParams.coursePackageId,
                    viewModel.courseDetailParams.termsId.toLong(),
                    viewModel.courseDetailParams.attribute,
                    viewModel.courseDetailParams.coursePackageName,
                    viewModel.courseDetailParams
                )
            } catch (e: Exception) {
                e.printStackTrace()
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Plays a sound effect, then runs the same back logic as the system back button.
     */
    private val onClose: View.OnClickListener = View.OnClickListener {
        SoundPoolManager.getInstanceLazy().playDefault(2131755011)
        onBackPressed()
    }

    /**
     * Uses the first STUDY_REPORT link in the overall, which the list never shows. currentLink is
     * overwritten even when no such link exists, so a later WorkInfoEvent is ignored. An unlocked
     * report reports the click, tracks state, plays a sound and opens the report URL, or shows a
     * toast when the URL is empty; a locked one gives a toast plus an effect sound.
     */
    private val onWorkReport: View.OnClickListener = View.OnClickListener {
        val link = viewModel.overall.linkList.firstOrNull { it.type == Link.TYPE.STUDY_REPORT.value }
        viewModel.currentLink = link

        if (link?.isUnlock == true) {
            viewModel.reportStudyClick()
            viewModel.trackLinkState()
            SoundPoolManager.getInstanceLazy().playFirstSound()
            // With no studyReportDetail, nothing opens, but markStudyStart still runs.
            link.studyReportDetail?.let {
                if (it.url.isNotEmpty()) {
                    StudyReportActivity2.start(this, it.url, false, MelbeRixAccount.getAccountToken())
                } else {
                    ToastHelper.show(getString(2131820751))
                }
            }
            viewModel.markStudyStart()
        } else {
            ToastHelper.show(getString(2131821206))
            SingleEffectPlayer.instance.play(2131755019)
        }
    }

    /**
     * Sizes contentLayout to fit the real screen size minus the horizontal and vertical padding
     * dimensions, keeping height equal to width times a device-dependent ratio, and then loads the
     * frame images once that size has been laid out.
     */
    private fun setContentSize() {
        // Fires on every layout pass of rootLayout until contentLayout reports exactly
        // contentWidth by contentHeight, meaning the ConstraintSet below has been applied; only
        // then are the images loaded and the listener removed. If the sizes never match, it keeps
        // firing and loads nothing.
        val globallistener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (contentWidth == mDataBinding.contentLayout.width && contentHeight == mDataBinding.contentLayout.height) {

                    // hasReport decides whether the study report icon is shown; reportUnlock picks
                    // its image and is false when there is no report link.
                    val hasReport = viewModel.overall.linkList.any { it.type == Link.TYPE.STUDY_REPORT.value }
                    val reportUnlock = viewModel.overall.linkList.firstOrNull {
                        it.type == Link.TYPE.STUDY_REPORT.value
                    }?.isUnlock ?: false

                    if (hasReport) {
                        mDataBinding.ivStudyReport.visibility = View.VISIBLE
                    } else {
                        mDataBinding.ivStudyReport.visibility = View.GONE
                    }

                    Glide.with(this@MathCourseLinkActivity).load(2131231948).into(mDataBinding.imageView6)

                    Glide.with(this@MathCourseLinkActivity).load(2131231611).into(mDataBinding.imageView2)
                    Glide.with(this@MathCourseLinkActivity).load(2131230849).into(mDataBinding.imageView3)

                    // The imageView4 image depends on whether a report exists and, when one does,
                    // on tablet versus phone.
                    if (hasReport) {
                        // Study Report icons
                        val reportBg = if (this@MathCourseLinkActivity.isTabletDevice) 2131231619 else 2131231618
                        Glide.with(this@MathCourseLinkActivity).load(reportBg).into(mDataBinding.imageView4)

                        val reportIcon = if (reportUnlock) 2131231929 else 2131231928
                        Glide.with(this@MathCourseLinkActivity).load(reportIcon).into(mDataBinding.ivStudyReport)
                    } else {
                        Glide.with(this@MathCourseLinkActivity).load(2131231617).into(mDataBinding.imageView4)
                    }

                    // Removal sits inside the match branch, so the image loading runs once per
                    // setContentSize call.
                    mDataBinding.rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        }

        // When SYSTEM_UI_FLAG_FULLSCREEN is cleared and the system bars show again,
        // initImmersionBar is applied again.
        window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                initImmersionBar()
            }
        }

        val screenSize = Point()
        // getRealSize includes the system bar areas, so the calculation starts from the full
        // physical display.
        windowManager.defaultDisplay.getRealSize(screenSize)
        val screenWidth = screenSize.x
        val screenHeight = screenSize.y

        val appHPadding = resources.getDimension(im.zego.videocapture.R.dimen.dp_50)
        val appVPadding = resources.getDimension(im.zego.videocapture.R.dimen.dp_32)

        val screenAvailableWidth = (screenWidth - appHPadding).toInt()
        val screenAvailableHeight = (screenHeight - appVPadding).toInt()

        // Phones and tablets use different height-to-width factors; the larger tablet factor gives
        // a taller box for the same width.
        val ratio = if (this.isTabletDevice) 0.65625f else 0.46730244f
        val maxHeight = screenAvailableWidth * ratio

        // The full available width is used when the derived height fits; otherwise height becomes
        // the limit and width is derived back from it. For example, a phone with 2250×1200 px
        // available gets 2250 × 0.46730244 ≈ 1051.4 ≤ 1200, so 2250×1051; with 2250×984 available,
        // 1051.4 > 984, so the height is 984 and the width is 984 / 0.46730244 ≈ 2105.
        if (maxHeight <= screenAvailableHeight) {
            contentWidth = screenAvailableWidth
            contentHeight = maxHeight.toInt()
        } else {
            contentHeight = screenAvailableHeight
            contentWidth = (contentHeight / ratio).toInt()
        }

        // Cloning the current constraints means only contentLayout's width, height and, on phones,
        // horizontal bias change; on phones the box sits at 0.62 across the free width instead of
        // centred.
        val lp = ConstraintSet()
        lp.clone(mDataBinding.rootLayout)
        lp.constrainWidth(R.id.contentLayout, contentWidth)
        lp.constrainHeight(R.id.contentLayout, contentHeight)
        if (!this.isTabletDevice) lp.setHorizontalBias(R.id.contentLayout, 0.62f)
        lp.applyTo(mDataBinding.rootLayout)

        // Registered after applyTo so the listener sees the layout pass caused by the new
        // constraints.
        mDataBinding.rootLayout.viewTreeObserver.addOnGlobalLayoutListener(globallistener)
    }

    /**
     * Order matters: the view model needs overall and courseDetailParams before
     * initCourseDetailClickBean and the tracking calls, and init runs before the observers are
     * attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Both parcelable extras must be present and of the expected type; otherwise the !! throws
        // and the activity fails to start.
        viewModel.overall = (intent?.getParcelableExtra<Parcelable>("overall") as? CourseOverall)!!
        // The is_preview extra, which defaults to false, is stored as isCourseFinished.
        viewModel.isCourseFinished = intent.getBooleanExtra("is_preview", false)
        viewModel.courseDetailParams =
            (intent?.getParcelableExtra<Parcelable>("courseDetailParams") as? CourseDetailParams)!!
        viewModel.initCourseDetailClickBean()
        viewModel.trackCourseExit()
        val overall = viewModel.overall
        setContentSize()
        setupClickListener()
        init(overall)

        // A LiveData that already holds a value delivers it once the activity is started, so a
        // refresh and the one-time scroll can follow right away.
        viewModel.getOverallLiveData().observe(this, Observer {
            refreshLinks(it)
        })

        viewModel.getShowUpdateInfoEvent().observe(this, Observer {
            DownloadHelper.checkAppUpdate(this@MathCourseLinkActivity)
        })

        viewModel.getAwardCoinsLiveData().observe(this, Observer {
            mDataBinding.coinView.coin = it
        })

        viewModel.checkUploadStatus()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun isLightStatusBarMode(): Boolean = false

    override fun contentViewId(): Int = R.layout.activity_math_course_link

    /**
     * Each resume applies sensor landscape again, reloads local records into the view model and
     * calls trackLinkDuration.
     */
    override fun onResume() {
        super.onResume()
        setSensorLandscape(this)
        viewModel.restoreLocalRecords()
        viewModel.trackLinkDuration()
    }

    /**
     * Posts a PlaceholderItem to EventBus subscribers and releases soundHelper.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().post(PlaceholderItem())
        soundHelper.release()
    }

    /**
     * Returns the viewModels()-delegated instance, so the base class and this activity share one
     * view model.
     */
    override fun createViewModel(): MathCourseLinkVM = viewModel

    private fun setupClickListener() {
        mDataBinding.ivStudyReport.setOnClickListener(onWorkReport)
    }

    /**
     * Only configs that InteractManager reports as having a camera preview go through the CAMERA
     * permission dialog. The granted, rationale and denied actions all end in openWithPreview, so
     * the link opens in every case; the last two show a toast first. Other configs, null included,
     * go straight to dispatchLink.
     */
    private fun checkCameraAndOpen(config: InteractConfig?, position: Int, link: Link) {
        if (InteractManager.hasCameraPreview(config)) {
            Log.e("TAG", "hasCamera")
            CommonPermissionDialogV2(this)
                .withPermissions(Manifest.permission.CAMERA)
                .withPermissionType(Type.CAMERA)
                .withCloseVisible(true)
                .withGrantedAction { openWithPreview(position, link) }
                .withRationaleAction {
                    ToastHelper.showResStyled(2131820685)
                    openWithPreview(position, link)
                }
                .withDeniedAction {
                    ToastHelper.showResStyled(2131820685)
                    openWithPreview(position, link)
                }
                .requestIfNeeded()
        } else {
            dispatchLink(position, link)
        }
    }

    /**
     * The front camera check gets an empty callback, and dispatchLink runs straight after it
     * without waiting on the check.
     */
    private fun openWithPreview(position: Int, link: Link) {
        PreviewHelper.checkFrontCamera(this) { }
        dispatchLink(position, link)
    }

    private fun dispatchLink(position: Int, link: Link) {
        openLink(link)
    }

    /**
     * Handles links that have a normalDetail, either an interactive video or a multi-step link; a
     * null detail does nothing. Other detail types only report the course start. fromComment
     * reaches the multi-step screen, and isNeedUpdateComment reaches the interactive one.
     */
    private fun openNormalLink(link: Link, fromComment: Boolean = false, isNeedUpdateComment: Boolean = false) {
        link.normalDetail?.let { normalDetail ->
            val linkList = ArrayList<Link>()
            for (item in viewModel.overall.linkList) {
                linkList.add(item)
            }

            EventTracker.instance.reportStartCourse(viewModel.getStartCourseTrack())

            if (normalDetail.type == NormalLinkDetail.TYPE.INTERACT_VIDEO.value) {
                val itv = normalDetail.interactiveVideo
                if (itv == null) {
                    ToastHelper.show(getString(2131820755))
                    return@let
                }

                // Same cache rule as the list click: a loaded config is stored under the link id,
                // but a null one is not.
                var config = viewModel.configCache[link.id]
                if (config == null) {
                    config = viewModel.loadInteractConfig(itv.path)
                    if (config != null) {
                        viewModel.configCache[link.id] = config
                    }
                }

                if (config != null) {
                    // When isValid returns true, the interactive screen starts; when it returns
                    // false, the app update check and prompt run instead and nothing opens.
                    val isNeedUpdate = InteractManager.isValid(config)
                    Log.d("MathCourseLinkActivity", "init: isNeedUpdate:  $isNeedUpdate")
                    if (isNeedUpdate) {
                        // MD5 of the local interactive video file under MathPaths.getBaseDir(); an
                        // exception while hashing is printed, and the bean is still built.
                        val md5 = try {
                            FileMd5Utils.getFileMd5(File(MathPaths.getBaseDir() + itv.path))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                        val coursePackageId = viewModel.courseDetailParams.coursePackageId
                        val termsId = viewModel.courseDetailParams.termsId?.toLong()
                        val courseId = viewModel.courseDetailParams.courseId?.toLong()
                        val linkId = link.id.toLong()
                        val workId = link.workDetail?.workId
                        val classId = viewModel.courseDetailParams.attribute
                        val coursePackageName = viewModel.courseDetailParams.coursePackageName
                        val isPayLessons = link.wasDone
                        val isHadCompletedLesson = link.isComplete
                        val lessonName = link.name
                        val reviewState = link.workDetail?.reviewState
                        val type = viewModel.courseDetailParams.lessonType

                        // Bundles the course, link and work identifiers with the file MD5; the
                        // arguments follow the CommitBean constructor order, and the eighth one is
                        // passed as null.
                        val bean = CommitBean(
                            coursePackageId, termsId, courseId, linkId, workId,
                            classId, coursePackageName, null, isPayLessons,
                            isHadCompletedLesson, lessonName, reviewState, type, md5
                        )

                        InteractiveActivity.start(
                            this, config, itv, viewModel.courseDetailParams,
                            viewModel.overall.courseName ?: "", bean, link, linkList,
                            viewModel.overall.mathlandVersion, viewModel.overall.mathGameVersion,
                            false, isNeedUpdateComment
                        )
                    } else {
                        AppUpdateHelper.instance.checkUpdateAndPrompt(WeakReference(this))
                    }
                } else {
                    // No config could be loaded, so a dialog that touching outside cannot dismiss
                    // offers one button and reports through ItvErrorDialogAction.
                    CommonPop(this)
                        .withHintText(getString(R.string.course_path_link_itv_file_is_empty))
                        .setDismissOnTouchOutside(false)
                        .withOneBtnTextId(2131821250)
                        .setCallback(ItvErrorDialogAction())
                        .showDialog()
                }
            } else if (normalDetail.type == NormalLinkDetail.TYPE.MULTI_STEP.value) {
                // A null or empty step list shows a toast and opens nothing.
                if (normalDetail.stepList.isNullOrEmpty()) {
                    ToastHelper.show(getString(2131820755))
                    return@let
                }

                val pathRootDir = viewModel.courseDetailParams
                MathStepsActivity.launch(
                    this,
                    pathRootDir,
                    viewModel.overall.courseName ?: "",
                    link,
                    linkList,
                    viewModel.overall.mathlandVersion,
                    viewModel.overall.mathGameVersion,
                    fromComment
                )
            }
        }
    }

    /**
     * trackLinkEnter always runs first, even when the link is then blocked. No network shows a
     * toast; an upload in progress shows a toast; pending local course or interactive records are
     * uploaded, isUploading is set and this tap ends, so the user has to tap again. Only past
     * these checks is the link stored in recordLinkId, linkType and currentLink and routed by
     * type; a type that matches no branch does nothing.
     */
    private fun openLink(item: Link) {
        viewModel.trackLinkEnter(item)
        // Check network
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastHelper.showResStyled(2131820769)
            return
        }

        if (viewModel.isUploading) {
            ToastHelper.show(getString(2131820759))
            return
        }

        // Check local records
        val courseRecordReq = viewModel.loadCourseRecord()
        val interactiveVideoRecord = viewModel.loadInteractiveRecord()
        // Either record alone blocks the open, and each non-null one is uploaded.
        if (courseRecordReq != null || interactiveVideoRecord != null) {
            ToastHelper.show(getString(2131820759))
            viewModel.isUploading = true
            courseRecordReq?.let { viewModel.uploadCourseRecord(it) }
            interactiveVideoRecord?.let { viewModel.uploadInteractiveVideoRecord(it) }
            return
        }

        viewModel.recordLinkId = item.id
        viewModel.linkType = item.type
        viewModel.currentLink = item

        if (item.type == Link.TYPE.NORMAL.value) {
            // For a completed normal link with comments, an unsubmitted work reopens the normal
            // link with both comment flags set, and any other review state opens the work comment
            // screen. A null workDetail falls into the else branch and opens nothing.
            if (item.showComment && item.wasDone) {
                val detail = item.workDetail
                if (detail?.reviewState == "NOT_SUBMIT") {
                    openNormalLink(item, true, true)
                } else {
                    detail?.let {
                        val work = Work().apply {
                            this.comment = it.comment
                            this.reviewState = it.reviewState
                            this.teacherAvatar = it.teacherAvatar
                            this.teacherName = it.teacherName
                        }
                        // The Course is rebuilt from the params and the overall, with a fixed
                        // FINISH_CLASS status and an empty question list.
                        val course = Course().apply {
                            this.attribute = viewModel.courseDetailParams.attribute
                            this.id = viewModel.courseDetailParams.courseId.toLong()
                            this.name = viewModel.overall.courseName ?: ""
                            this.previewUrl = viewModel.courseDetailParams.previewUrl
                            this.questions = ArrayList()
                            this.termId = viewModel.courseDetailParams.termsId.toLong()
                            this.bcmUrl = ""
                            this.userCourseStatus = "FINISH_CLASS"
                        }
                        WorkCommentActivity.start(this, work, course, viewModel.courseDetailParams.coursePackageId, viewModel.courseDetailParams.coursePackageType, true)
                    }
                }
            } else {
                openNormalLink(item)
            }
        } else if (item.type == Link.TYPE.WORK.value) {
            val detail = item.workDetail
            detail?.let {
                val work = Work().apply {
                    this.comment = it.comment
                    this.reviewState = it.reviewState
                    this.teacherAvatar = it.teacherAvatar
                    this.teacherName = it.teacherName
                }
                val course = Course().apply {
                    this.attribute = viewModel.courseDetailParams.attribute
                    this.id = viewModel.courseDetailParams.courseId.toLong()
                    this.name = viewModel.overall.courseName ?: ""
                    this.previewUrl = viewModel.courseDetailParams.previewUrl
                    this.questions = ArrayList()
                    this.termId = viewModel.courseDetailParams.termsId.toLong()
                    this.bcmUrl = ""
                    this.userCourseStatus = "FINISH_CLASS"
                }
                WorkCommentActivity.start(this, work, course, viewModel.courseDetailParams.coursePackageId, viewModel.courseDetailParams.coursePackageType, true)
            }
        } else if (item.type == Link.TYPE.VIDEO.value) {
            // Opens only when the video detail has a periodId, which is passed after the term and
            // course ids.
            item.videoDetail?.periodId?.run {
                CourseVideoSignActivity.start(this@MathCourseLinkActivity, viewModel.courseDetailParams.termsId.toLong(), viewModel.courseDetailParams.courseId.toLong(), this.toLong())
            }
        } else if (item.type == Link.TYPE.STUDY_REPORT.value) {
            item.studyReportDetail?.let {
                if (it.url.isNotEmpty()) {
                    StudyReportActivity2.start(this@MathCourseLinkActivity, it.url, false, MelbeRixAccount.getAccountToken())
                } else {
                    ToastHelper.show(getString(2131820751))
                }
            }
        } else if (item.type == Link.TYPE.PICTURE.value) {
            val pictureDetail = item.pictureDetail
            // Picture URLs that exist and are not empty open the preview; otherwise
            // WorkDecorateActivity starts with the same arguments.
            if (pictureDetail?.pictures?.urls != null && pictureDetail.pictures?.urls!!.isNotEmpty()) {
                PicPreviewActivity.start(
                    this@MathCourseLinkActivity,
                    item,
                    viewModel.courseDetailParams,
                    null,
                    viewModel.overall.courseName ?: ""
                )
            } else {
                WorkDecorateActivity.start(
                    this@MathCourseLinkActivity,
                    item,
                    viewModel.courseDetailParams,
                    null,
                    viewModel.overall.courseName ?: ""
                )
            }
        } else if (item.type == Link.TYPE.H5.value) {
            openBrowserPage(this@MathCourseLinkActivity, item.h5Detail?.url, share = false, fullscreen = false, title = item.name)
        } else if (item.type == Link.TYPE.PREVIEW.value) {
            // The `!= false` test is true when the detail or its list is null or the list is
            // empty, so a null previewDetail also shows the toast. PREVIEW launches with true as
            // the last argument and REVIEW with false.
            if (item.previewDetail?.contentPictureList?.isNullOrEmpty() != false) {
                ToastHelper.showResStyled(2131821424)
            } else {
                item.previewDetail?.contentPictureList?.let {
                    MathPreviewActivity.launch(this, viewModel.courseDetailParams, it, true)
                }
            }
        } else if (item.type == Link.TYPE.REVIEW.value) {
            if (item.reviewDetail?.contentPictureList?.isNullOrEmpty() != false) {
                ToastHelper.showResStyled(2131821424)
            } else {
                item.reviewDetail?.contentPictureList?.let {
                    MathPreviewActivity.launch(this, viewModel.courseDetailParams, it, false)
                }
            }
        } else if (item.type == Link.TYPE.PERIODIC_REPORT.value) {
            // Opens like a study report, but reads chapterStudyReportDetail.
            item.chapterStudyReportDetail?.let {
                if (it.url.isNotEmpty()) {
                    StudyReportActivity2.start(this@MathCourseLinkActivity, it.url, false, MelbeRixAccount.getAccountToken())
                } else {
                    ToastHelper.show(getString(2131820751))
                }
            }
        }
    }

    /**
     * Shows a toast only when clearing succeeds; a failed clear stays silent.
     */
    private class ClearCacheCallback : FileCacheUtils.ClearCacheCallback {
        override fun onClear(result: Boolean) {
            if (result) {
                ToastHelper.showResStyled(R.string.help_cache_clear_tips)
            }
        }
    }

    /**
     * Callback for the missing-config dialog: type 2 clears the external cache through
     * requestPermissions, type 4 finishes the activity, and other values are ignored.
     */
    private inner class ItvErrorDialogAction : (Int) -> Unit {
        override fun invoke(type: Int) {
            when (type) {
                2 -> {
                    requestPermissions()
                }
                4 -> {
                    finish()
                }
            }
        }
    }

    /**
     * Clears the external cache, and ClearCacheCallback reports the result.
     */
    private fun requestPermissions() {
        FileCacheUtils.clearExternalCache(this, ClearCacheCallback())
    }

    companion object {
        @JvmStatic
        fun start(ctx: Context, courseDetailParams: CourseDetailParams, courseOverall: CourseOverall, isPreview: Boolean) {
            // Builds the intent with the three extras onCreate reads; the keys must match the
            // getParcelableExtra and getBooleanExtra calls there.
            val intent = Intent(ctx, MathCourseLinkActivity::class.java)
            intent.putExtra("courseDetailParams", courseDetailParams)
            intent.putExtra("overall", courseOverall)
            intent.putExtra("is_preview", isPreview)
            ctx.startActivity(intent)
        }
    }
}
