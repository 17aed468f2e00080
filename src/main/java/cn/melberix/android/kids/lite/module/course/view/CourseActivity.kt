/*
 * Hosts one course's detail screen in landscape. initData reads the course parameters and detail
 * from the launching intent into CourseDetailViewModel, loads the detail, and then builds the
 * content area and the list of study links. The content area is sized to fit the screen, and its
 * icons load only after a layout pass reports that size. Tapping a link logs a tracking code and
 * opens the matching preview, class, video, work or sign screen. A broadcast receiver, LiveData
 * observers and lifecycle callbacks keep the study-report reward, the coin count and the link list
 * current, and onDestroy unregisters the receiver.
 */
package cn.melberix.android.kids.lite.module.course.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SingleEffectPlayer
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.PreferenceUtils
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.databinding.ActivityCourseBinding
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.listener.RealmResult
import cn.melberix.android.kids.lite.db.table.FreeCourseDB
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.http.net.BaseCourseViewModel2
import cn.melberix.android.kids.lite.module.course.adapter.CodeLinkAdapter
import cn.melberix.android.kids.lite.module.course.model.CodeLink
import cn.melberix.android.kids.lite.module.course.model.CourseDetail
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.PlaceholderItem
import cn.melberix.android.kids.lite.module.course.viewmodel.CourseDetailViewModel
import cn.melberix.android.kids.lite.module.guide.view.GuideVideoActivity
import cn.melberix.android.kids.lite.module.main.data.CourseReloadEvent
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.hasEnoughStorageSpace
import cn.melberix.android.kids.lite.utils.isTabletDevice
import cn.melberix.android.kids.lite.utils.setSensorLandscape
import cn.melberix.android.kids.lite.utils.showSpaceNotEnoughPop
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import org.greenrobot.eventbus.EventBus

/**
 * Drives the course detail screen through CourseDetailViewModel, with layout views reached through
 * the data-binding object mDataBinding.
 */
class CourseActivity : BaseActivity2<ActivityCourseBinding, CourseDetailViewModel>() {

    /**
     * Holds the same receiver that initData registers, so that onDestroy can unregister it.
     */
    private lateinit var shareReportReceiver: BroadcastReceiver
    private val viewModel: CourseDetailViewModel by viewModels()
    private var codeLinkAdapter: CodeLinkAdapter? = null
    /**
     * Target size of the content area, computed in adjustCourseLayout. The global-layout listener
     * waits until the laid-out size matches these values before it loads icons.
     */
    private var contentWidth = 0
    private var contentHeight = 0

    companion object {
        @JvmStatic
        fun startActivity(context: Context, courseDetailParams: CourseDetailParams, detail: CourseDetail) {
            val intent = Intent(context, CourseActivity::class.java)
            intent.putExtra("EXTRA_PARAMS", courseDetailParams)
            intent.putExtra("EXTRA_DETAIL", detail)
            context.startActivity(intent)
        }
    }

    override fun isLightStatusBarMode(): Boolean {
        return false
    }

    /**
     * Gives the base class the instance created by the viewModels() delegate.
     */
    override fun createViewModel(): CourseDetailViewModel {
        return viewModel
    }

    /**
     * Does nothing more when there is no intent. Otherwise it fills the view model first, because
     * the layout and link setup below read the course sections it holds.
     */
    override fun initData() {
        super.initData()
        if (intent == null) {
            return
        }
        // The parameters and detail must be set before loadCourseDetail runs. Either may be null
        // if the extra is missing.
        viewModel.apply {
            courseDetailParams = intent.getParcelableExtra("EXTRA_PARAMS")
            courseDetail = intent.getParcelableExtra("EXTRA_DETAIL")
            loadCourseDetail()
        }
        // Order matters here. The layout is sized first, then the report click is wired, then
        // setupCodeLinks builds the adapter that refreshCodeLinks fills and scrolls.
        adjustCourseLayout()
        setupStudyReportClick()
        setupCodeLinks()
        refreshCodeLinks()

        // 监听分享报告广播
        val shareReportReceiver: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                LogHelper.debug("CourseActivity", "isStudyReportReward = true")
                // Any broadcast with this action records the study-report reward; the intent
                // contents are ignored.
                viewModel.isStudyReportReward = true
            }
        }.also { this.shareReportReceiver = it }
        // On API 26+ the receiver is registered with the instant-apps visibility flag, and on API
        // 33+ also as not exported. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(shareReportReceiver,
                IntentFilter("ShareReportEvent"),
                Context.RECEIVER_VISIBLE_TO_INSTANT_APPS or Context.RECEIVER_NOT_EXPORTED)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(shareReportReceiver,
                IntentFilter("ShareReportEvent"),
                Context.RECEIVER_VISIBLE_TO_INSTANT_APPS)
        } else {
            registerReceiver(shareReportReceiver,
                IntentFilter("ShareReportEvent"))
        }

        // Any change to the link type rebuilds the links and scrolls the list again.
        viewModel.linkTypeLiveData.observe(this) {
            refreshCodeLinks()
        }
        // 更新金币数
        viewModel.awardCoinLiveData.observe(this) {
            mDataBinding.coinView.coin = it
        }
        // Logs a page visit with the course id, which is null when the parameters are missing.
        EventTracker.sendSegmentPageVisit(viewModel.courseDetailParams?.courseId)
    }

    /**
     * A visibility value without SYSTEM_UI_FLAG_FULLSCREEN means fullscreen has been left, so the
     * immersive bar is set up again.
     */
    private fun handleSystemUiVisibility(activity: CourseActivity, visibility: Int) {
        if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
            activity.initImmersionBar()
        }
    }

    /**
     * Computes a content size with a fixed aspect ratio that fits the screen, applies it through a
     * ConstraintSet, and waits for layout before loading icons.
     */
    private fun adjustCourseLayout() {
        val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            // 内容区域尺寸生效后再加载图标
            override fun onGlobalLayout() {
                // Returns until the contentLayout view has been laid out at exactly the computed
                // size. Before that, the ConstraintSet change has not yet taken effect.
                if (contentWidth != mDataBinding.contentLayout.width
                    || contentHeight != mDataBinding.contentLayout.height
                ) {
                    return
                }
                // A missing study report counts as neither displayed nor unlocked. In that case
                // the report button is hidden and iconFourth gets the plain fourth icon.
                val wasDisplayShareReport = viewModel.studyReport?.wasDisplayStudyReport == true
                val wasUnlock = viewModel.studyReport?.wasUnlock == true
                mDataBinding.ivStudyReport.visibility = if (wasDisplayShareReport) View.VISIBLE else View.GONE

                Glide.with(this@CourseActivity)
                    .load(R.drawable.course_detail_icon_second)
                    .into(mDataBinding.iconSixth)
                Glide.with(this@CourseActivity)
                    .load(R.drawable.course_detail_icon_zero)
                    .into(mDataBinding.iconSecond)
                Glide.with(this@CourseActivity)
                    .load(R.drawable.course_detail_icon_first)
                    .into(mDataBinding.iconThird)
                // With the report shown, iconFourth gets the lock icon, which has separate tablet
                // and phone versions. ivStudyReport shows the wrong or right icon depending on
                // wasUnlock.
                if (wasDisplayShareReport) {
                    Glide.with(this@CourseActivity)
                        .load(if (this@CourseActivity.isTabletDevice) R.drawable.course_detail_icon_share_report_lock else R.drawable.course_detail_icon_share_report_lock_phone)
                        .into(mDataBinding.iconFourth)
                    Glide.with(this@CourseActivity)
                        .load(if (wasUnlock) R.drawable.course_detail_icon_wrong else R.drawable.course_detail_icon_right)
                        .into(mDataBinding.ivStudyReport)
                } else {
                    Glide.with(this@CourseActivity)
                        .load(R.drawable.course_detail_icon_fourth)
                        .into(mDataBinding.iconFourth)
                }
                // Removed from the rootLayout observer it was added to, so the icons load once
                // per registration.
                mDataBinding.rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
        // 退出全屏时重新设置沉浸式状态栏
        window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility
            ->
            handleSystemUiVisibility(this, visibility)
        }

        // 底部View高宽比例尺寸
        val outSize = Point()
        // Uses the real display size, which includes system bar areas, so the result is the full
        // physical width and height.
        windowManager.defaultDisplay.getRealSize(outSize)
        val screenWidth = outSize.x
        val screenHeight = outSize.y
        val top = resources.getDimension(R.dimen.dp_50)
        val bottom = resources.getDimension(R.dimen.dp_32)
        val layoutW = (screenWidth - top).toInt()
        val layoutH = (screenHeight - bottom).toInt()
        // The ratio is height divided by width: 21/32 = 0.65625 on tablets and about 0.467 on
        // phones.
        val ratio = if (isTabletDevice) {
            (7f * 3f) / 32f
        } else {
            0.46730244f
        }
        // Keeps the box inside the available area. For example, with layoutW 1850, layoutH 904 and
        // the phone ratio, 1850 × 0.467 ≈ 864 fits within 904, so the size becomes 1850 × 864. If
        // it did not fit, the height would be kept and the width derived as layoutH / ratio.
        if (layoutW * ratio <= layoutH) {
            // 高被宽约束
            contentWidth = layoutW
            contentHeight = (layoutW * ratio).toInt()
        } else {
            contentWidth = (layoutH / ratio).toInt()
            contentHeight = layoutH
        }
        // 动态更改内容区域宽高
        val bottomLayoutConstraintSet = ConstraintSet()
        // Copies the current constraints of rootLayout, overrides only the size of csl_content,
        // and applies the result back.
        bottomLayoutConstraintSet.run {
            clone(mDataBinding.rootLayout)
            constrainWidth(R.id.csl_content, contentWidth)
            constrainHeight(R.id.csl_content, contentHeight)
            // 偏移位置
            if (!this@CourseActivity.isTabletDevice) {
                // On phones a bias of 0.62 shifts the content box right of center. Tablets keep
                // the default bias.
                setHorizontalBias(R.id.csl_content, 0.62f)
            }
            applyTo(mDataBinding.rootLayout)
        }

        // Registered after the constraints are applied, so the listener sees the layout pass that
        // uses the new size.
        mDataBinding.rootLayout.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Sets the title, wires the back icon, and appends one CodeLink per section whose display flag
     * is set. The order is fixed: preview, course, then real video, challenge, work and video
     * sign. Each link carries the section's unlock flag.
     */
    private fun setupCodeLinks() {
        mDataBinding.titleText.text = viewModel.course?.name ?: ""
        mDataBinding.iconThird.setOnClickListener { v: View? ->
            SoundPoolManager.getInstanceLazy().playFirstSound()
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // 关卡链接
        viewModel.apply {
            // takeIf skips a section that is null or has its display flag off, so only the visible
            // sections get a link.
            preview?.takeIf { it.wasDisplayPreview }?.let {
                links.add(CodeLink(CodeLink.TYPE.PREVIEW.value, getString(R.string.course_detail_start_preview),
                    R.drawable.ic_play, R.drawable.ic_play_disabled, it.wasUnlock))
            }
            course?.takeIf { it.wasDisplayCourse }?.let {
                links.add(CodeLink(CodeLink.TYPE.COURSE.value, getString(R.string.course_detail_start_class),
                    R.drawable.ic_play, R.drawable.ic_play_disabled, it.wasUnlock))
            }
            // Courses whose attribute is "VIDEO" show only the preview and course links.
            val hasVideo = course != null && TextUtils.equals(course?.attribute, "VIDEO")

            //如果是视频课程，不展示视频，习题，视频作业等学习环节
            if (!hasVideo) {
                realVideo?.takeIf { it.wasDisplay }?.let {
                    links.add(CodeLink(CodeLink.TYPE.VIDEO.value, getString(R.string.real_video),
                        R.drawable.ic_video_play, R.drawable.ic_video_play_disabled, it.wasUnlock))
                }
                challengeTask?.takeIf { it.wasDisplay }?.let {
                    links.add(CodeLink(CodeLink.TYPE.CHALLENGE_TASK.value, getString(R.string.challenge_task),
                        R.drawable.ic_task_on, R.drawable.ic_task_off, it.wasUnlock))
                }
                work?.takeIf { it.wasDisplayWork }?.let {
                    links.add(CodeLink(CodeLink.TYPE.WORK.value, getString(R.string.cm_homework),
                        R.drawable.ic_work_on, R.drawable.ic_work_off, it.wasUnlock))
                }
                videoWork?.takeIf { it.wasDisplayVideoWork }?.let {
                    links.add(CodeLink(CodeLink.TYPE.VIDEO_SIGN.value, getString(R.string.cm_video_sign),
                        R.drawable.ic_sign, R.drawable.ic_sign_disabled, it.wasUnlock))
                }
            }

            // Every click first sends the start-course track, records the link as current and
            // resets the study start time, then branches on the link type.
            codeLinkAdapter = CodeLinkAdapter().apply {
                setLinks(viewModel.links)
                itemClickListener = { link ->
                    viewModel.sendStartCourseTrack()
                    viewModel.currentLink = link
                    viewModel.resetStudyStartTime()
                    when {
                        // Each branch logs its own tracking code: 0 preview, 1 course, 2 real
                        // video, 3 challenge, 4 work, 5 video sign. The study report uses 6 in
                        // setupStudyReportClick.
                        link.type == CodeLink.TYPE.PREVIEW.value -> {
                            viewModel.trackLinkClick("0", link)
                            CoursePreviewActivity
                                    .startActivity(this@CourseActivity, viewModel.courseDetail!!)
                        }
                        // The storage check comes first. When space is short, only the pop-up is
                        // shown and nothing opens. A video course plays in GuideVideoActivity, and
                        // any other course opens the IDE with "class".
                        link.type == CodeLink.TYPE.COURSE.value -> {
                            viewModel.trackLinkClick("1", link)
                            when {
                                !hasEnoughStorageSpace() -> showSpaceNotEnoughPop(this@CourseActivity)
                                viewModel.course != null && TextUtils.equals(viewModel.course?.attribute, "VIDEO") -> {
                                    GuideVideoActivity.startActivity(this@CourseActivity,
                                        viewModel.buildCourseMediaBean(""), viewModel.courseDetailParams!!.coursePackageId)
                                }
                                else -> openPageByType("class")
                            }
                        }
                        // Does nothing when there is no work section.
                        link.type == CodeLink.TYPE.WORK.value -> {
                            viewModel.trackLinkClick("4", link)
                            if (viewModel.work != null) {
                                // "NOT_SUBMIT" opens the work page. The four reviewed or pending
                                // states open the comment screen. Any other state, or null, does
                                // nothing.
                                when (viewModel.work?.reviewState) {
                                    "NOT_SUBMIT" -> {
                                        openPageByType("work")
                                    }
                                    "NOT_PASS_AGAIN_REVIEW",
                                    "NOT_PASS",
                                    "PASS",
                                    "UNREVIEW" -> {
                                        WorkCommentActivity.start(this@CourseActivity,
                                            viewModel.work,
                                            viewModel.course,
                                            viewModel.courseDetailParams!!.coursePackageId,
                                            viewModel.courseDetailParams!!.coursePackageType,
                                            false)
                                    }
                                }
                            }
                        }
                        link.type == CodeLink.TYPE.VIDEO.value -> {
                            viewModel.trackLinkClick("2", link)
                            GuideVideoActivity.startActivity(this@CourseActivity,
                                viewModel.buildRealVideoMediaBean(""), viewModel.courseDetailParams!!.coursePackageId)
                        }
                        // Uses the same storage check and video branch as the course link, but
                        // non-video courses go through startChallengeIde instead of
                        // startCourseIde.
                        link.type == CodeLink.TYPE.CHALLENGE_TASK.value -> {
                            viewModel.trackLinkClick("3", link)
                            when {
                                !hasEnoughStorageSpace() -> showSpaceNotEnoughPop(this@CourseActivity)
                                viewModel.course != null && TextUtils.equals(viewModel.course?.attribute, "VIDEO") -> {
                                    GuideVideoActivity.startActivity(this@CourseActivity,
                                        viewModel.buildChallengeMediaBean(""), viewModel.courseDetailParams!!.coursePackageId)
                                }
                                else -> openClassPage()
                            }
                        }
                        // The sign screen needs a connection. Without one, only a network-error
                        // toast is shown.
                        link.type == CodeLink.TYPE.VIDEO_SIGN.value -> {
                            viewModel.trackLinkClick("5", link)
                            if (NetworkUtils.isNetworkAvailable(this@CourseActivity)) {
                                CourseVideoSignActivity
                                        .startFromCourseDetail(this@CourseActivity, viewModel.courseDetail)
                            } else {
                                ToastHelper.showResStyled(R.string.network_status_error)
                            }
                        }
                    }
                }
            }
            // 加载关卡链接
            mDataBinding.recyclerView.run {
                adapter = codeLinkAdapter
                layoutManager = LinearLayoutManager(this@CourseActivity, RecyclerView.HORIZONTAL, false)
            }
        }
    }

    /**
     * Rebuilds the links in the view model, pushes them to the adapter and updates the report
     * icon.
     */
    private fun refreshCodeLinks() {
        mViewModel.refreshLinks()
        codeLinkAdapter?.setLinks(mViewModel.links)
        updateStudyReportIcon()
        // isLoading is a one-time gate: the scroll runs only while the flag is false, and the flag
        // is then set to true.
        if (!mViewModel.isLoading) {
            val position = codeLinkAdapter?.findLastSelectedIndex()
            // If the adapter does not exist yet, the list scrolls to position 0. If it finds no
            // selected link (NO_POSITION), there is no scroll.
            if (position == null || position != RecyclerView.NO_POSITION) {
                mDataBinding.recyclerView.smoothScrollToPosition(position ?: 0)
            }
            mViewModel.isLoading = true
        }
    }

    /**
     * Picks the icons from the report's display flag and the login state. A logged-in user gets
     * the lock icon, and ivStudyReport reflects wasUnlock.
     */
    private fun updateStudyReportIcon() {
        // 根据学习报告配置和登录状态更新图标
        val isOnForUnlock = viewModel.studyReport?.wasDisplayStudyReport == true
            && MelbeRixAccountHelper.isLoggedIn()
        val wasUnlock = viewModel.studyReport?.wasUnlock == true

        when {
            isOnForUnlock -> {
                Glide.with(this)
                        .load(R.drawable.course_detail_icon_share_report_lock_phone)
                        .into(mDataBinding.iconFourth)
                Glide.with(this)
                        .load(if (wasUnlock) R.drawable.course_detail_icon_wrong else R.drawable.course_detail_icon_right)
                        .into(mDataBinding.ivStudyReport)
            }
            // Report shown but user not logged in: the icon state comes from the locally stored
            // free course with this course's id. This branch assumes course is non-null.
            viewModel.studyReport?.wasDisplayStudyReport == true -> {
                RealmDBHelper.getInstance()
                        .findFreeCourseById("${viewModel.course!!.id}",
                            FreeCourseIconCallback(viewModel.studyReport?.wasDisplayStudyReport == true, this))
            }
            else -> {
                Glide.with(this)
                        .load(R.drawable.course_detail_icon_fourth)
                        .into(mDataBinding.iconFourth)
            }
        }
    }

    /**
     * Receives the free-course lookup result and sets the report icons on the given activity.
     */
    class FreeCourseIconCallback constructor(
        private val showStudyReport: Boolean,
        private val activity: CourseActivity
    ) : RealmResult<FreeCourseDB> {
        /**
         * Only the first record is used. An empty result leaves the icons unchanged. A non-empty
         * work_bcm_url selects the wrong icon, and an empty one selects the right icon.
         */
        override fun onSuccess(results: List<FreeCourseDB>) {
            if (results.isNotEmpty()) {
                val isWorkUnlock = !TextUtils.isEmpty(results[0]?.work_bcm_url)
                if (showStudyReport) {
                    Glide.with(activity)
                            .load(R.drawable.course_detail_icon_share_report_lock_phone)
                            .into(activity.mDataBinding.iconFourth)
                    Glide.with(activity)
                            .load(if (isWorkUnlock) R.drawable.course_detail_icon_wrong else R.drawable.course_detail_icon_right)
                            .into(activity.mDataBinding.ivStudyReport)
                } else {
                    Glide.with(activity)
                        .load(R.drawable.course_detail_icon_fourth)
                        .into(activity.mDataBinding.iconFourth)
                }
            }
        }

        /**
         * A failed lookup is only logged, and the icons stay as they were.
         */
        override fun onError(error: Throwable) {
            LogHelper.debugObject("CourseActivity", error)
        }
    }

    override fun contentViewId(): Int {
        return R.layout.activity_course
    }

    /**
     * Locks the screen to sensor landscape each time it resumes and reloads the link awards.
     */
    override fun onResume() {
        super.onResume()
        setSensorLandscape(this)
        viewModel.loadLinkAwards()
        viewModel.trackPageExit()
    }

    /**
     * The system back behavior is replaced. With no parameters, back does nothing at all.
     */
    override fun onBackPressed() {
        if (viewModel.courseDetailParams == null) {
            return
        }
        // When a return path is required, the course data is reloaded and the target screen is
        // opened instead of simply closing. If that call throws, the activity is finished.
        if (viewModel.courseDetailParams!!.needGoBackPathPage) {
            try {
                BaseCourseViewModel2().getCourseDataAndGoActivity(this,
                    viewModel.courseDetailParams!!.coursePackageId,
                    viewModel.courseDetailParams!!.termsId.toLong(),
                    viewModel.courseDetailParams!!.attribute,
                    viewModel.courseDetailParams!!.coursePackageName,
                    viewModel.courseDetailParams!!)
            } catch (e: Exception) {
                e.printStackTrace()
                finish()
            }
        } else {
            finish()
        }
    }

    private fun openClassPage() {
        viewModel.startChallengeIde(this, "class")
    }

    private fun openPageByType(type: String) {
        viewModel.startCourseIde(this, type)
    }

    /**
     * Posts a CourseReloadEvent only when the screen was opened from the home-page course-update
     * jump, so the course list refreshes.
     */
    override fun onDestroy() {
        // 从首页课程更新跳转进入时，通知刷新课程
        if (viewModel.courseDetailParams != null) {
            if (TextUtils.equals(viewModel.courseDetailParams!!.jumpType, "HOME_PAGE_COURSE_UPDATE_JUMP")) {
                EventBus.getDefault().post(CourseReloadEvent())
            }
        }
        // Clears the stored "link_name" preference each time the screen is destroyed.
        PreferenceUtils.putString("link_name", "")
        // Unregisters before super.onDestroy, which pairs with the registration in initData.
        unregisterReceiver(shareReportReceiver)
        super.onDestroy()
    }

    //分享报告
    private fun setupStudyReportClick() {
        // Logs tracking code 6 only when the link list contains a study-report link.
        mDataBinding.ivStudyReport.setOnClickListener { v: View? ->
            val wasUnlock = viewModel.studyReport?.wasUnlock == true
            val linkItem = mViewModel.links.firstOrNull { it.type == CodeLink.TYPE.STUDY_REPORT.value }
            linkItem?.let { viewModel.trackLinkClick("6", it) }
            when {
                // An unlocked report resets the study time, sends the report and plays a sound. It
                // then opens the report page with the account token, but only if the detail has a
                // report with a non-empty url. Otherwise a load-failure toast is shown.
                wasUnlock -> {
                    viewModel.resetStudyStartTime()
                    viewModel.sendStudyReport()
                    SoundPoolManager.getInstanceLazy().playSecondSound()
                    when {
                        viewModel.courseDetail == null -> ToastHelper.showResStyled(R.string.load_fail)
                        viewModel.courseDetail!!.studyReport == null -> ToastHelper.showResStyled(R.string.load_fail)
                        !TextUtils.isEmpty(viewModel.courseDetail!!.studyReport!!.url) -> {
                            val reportUrl = viewModel.courseDetail!!.studyReport!!.url
                            StudyReportActivity2.start(this@CourseActivity, reportUrl, true, MelbeRixAccount.getAccountToken())
                        }
                        else -> ToastHelper.showResStyled(R.string.load_fail)
                    }
                }
                else -> {
                    // A locked report shows the report_lock message and plays the failure sound.
                    val msgHint = getString(R.string.report_lock)
                    ToastHelper.showStyled(msgHint)
                    SingleEffectPlayer.instance.play(R.raw.sound_failure)
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Posts a PlaceholderItem on the default EventBus each time the activity stops.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().post(PlaceholderItem())
    }
}
