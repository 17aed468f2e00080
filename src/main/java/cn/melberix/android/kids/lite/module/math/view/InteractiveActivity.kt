/*
 * Runs one interactive-video course step, sometimes with a second tool page (kids, robot blocks or
 * MengXin), and a side bar switches between the two pages. initData reads every input from the
 * launch Intent that start() builds and copies it into the view model. It puts the video fragment
 * at fragments[0] and any tool fragment at fragments[1], then wires the tab clicks and the
 * LiveData observers. When the video fragment reports a record, onInteractRecord and
 * proceedAfterRecord play reward animations and ask whether the next link is unlocked;
 * performLinkComplete waits for both results and then shows the completion view, which can replay
 * the video, leave, or open the next link through performNormalDetailUi. Lifecycle hooks report
 * view statistics with the BACK, PAUSE and HOME codes and pause or resume the timers and the
 * comment polling.
 */
package cn.melberix.android.kids.lite.module.math.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.audio.SingleEffectPlayer
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.DeviceInfo
import cn.melberix.android.kids.lite.common.util.FileUtils
import cn.melberix.android.kids.lite.common.util.MathPaths
import cn.melberix.android.kids.lite.common.util.ScreenUtils
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.databinding.ActivityInteractiveBinding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.module.course.model.CommitBean
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.InteractiveVideo
import cn.melberix.android.kids.lite.module.course.model.InteractiveVideoRecord
import cn.melberix.android.kids.lite.module.course.model.Link
import cn.melberix.android.kids.lite.module.course.newest.ui.RewardFlyAnimator
import cn.melberix.android.kids.lite.module.ide.data.MengXinIDEShowEV
import cn.melberix.android.kids.lite.module.main.data.FinishCourseTrack
import cn.melberix.android.kids.lite.module.math.viewmodel.InteractiveCourseViewModel
import cn.melberix.android.kids.lite.module.mengxin.model.MengXinWorksBean
import cn.melberix.android.kids.lite.module.mengxin.ui.MengXinFragment
import cn.melberix.android.kids.lite.module.splash.GlobalTimerTrigger
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.AppUpdateHelper
import cn.melberix.android.kids.lite.utils.ClickThrottle
import cn.melberix.android.kids.lite.utils.FileMd5Utils
import cn.melberix.android.kids.lite.utils.openMarket
import cn.melberix.android.kids.lite.utils.ScreenHelper
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.isNotEmptyString
import cn.melberix.android.kids.lite.utils.setSensorLandscape
import cn.melberix.android.sketch.utils.UiUtil
import com.melberix.interact_video.interact.InteractManager
import com.melberix.interact_video.interact.bean.InteractConfig
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InteractiveActivity : BaseActivity2<ActivityInteractiveBinding, InteractiveCourseViewModel>() {
    /**
     * Index into fragments of the visible page: 0 is the video and 1 is the tool. It is passed
     * with every reportInteractView call, it picks the background in updateBackground, and the tab
     * handlers use it to ignore taps on the page already shown.
     */
    private var currentPage = 0
    private var homeWatcher: HomeWatcherReceiver? = null
    /**
     * Extra start margin for the side bar, taken from the notch height. initData resets it to 0
     * when it exceeds a quarter of the screen width.
     */
    private var sideBarOffset = 0
    /**
     * Set together with lastRecord by the video fragment's record listener. Both are cleared when
     * the user picks learn again on the completion view.
     */
    private var hasInteractRecord = false
    private var lastRecord: InteractiveVideoRecord? = null
    /**
     * Set in onStop on MI PAD 2 only. It tells onResume and onVideoClick that the video fragment
     * must be redrawn or rebuilt after the app returns to the foreground.
     */
    private var pendingResume = false
    /**
     * Result of the next-link unlock query: null while the query is pending, then true or false.
     * performNextLink goes no further while it is null.
     */
    var isSuccessQueryNextLink: Boolean? = null
    /**
     * Becomes true when the reward fly animation ends, or at once when no animation is needed.
     * performNextLink checks it as the second of its two gates.
     */
    var isAllPreconditionAnimCompleted: Boolean = false
    /**
     * True only when awardNumbers[0] and awardNumbers[1] are both positive. In that case a reward
     * animation plays before completion is shown.
     */
    var isNeedCompleteNodeAwardAnim: Boolean = false
    private val viewModel: InteractiveCourseViewModel by viewModels()

    /**
     * 0 为示科学视频
     * 1 为积木
     */
    private val fragments = mutableListOf<InteractiveCourseFragment<*, *>>()
    private var soundManager = SingleEffectPlayer.instance
    /**
     * Holds the course-overall request started in initData. onDestroy clears it, which disposes
     * the request so its callback no longer runs after the activity is gone.
     */
    private val disposables = CompositeDisposable()
    /**
     * initData fills it with base data from the course params, and onDestroy reports it through
     * EventTracker.
     */
    private var finishCourseTrack = FinishCourseTrack()

    /** link.id → InteractConfig 缓存 */
    val configCache = mutableMapOf<String, InteractConfig>()

        override fun contentViewId() = R.layout.activity_interactive

    /**
     * Returns the instance from the viewModels() delegate above, so viewModel and this return
     * value are the same object.
     */
    override fun createViewModel(): InteractiveCourseViewModel {
        return viewModel
    }

    // region Home 键监听

    class HomeWatcherReceiver(activity: WeakReference<InteractiveActivity>) : BroadcastReceiver() {
        /**
         * Held as a weak reference so the registered receiver does not keep the activity alive.
         * onReceive does nothing once the activity has been collected.
         */
        private var activityRef: WeakReference<InteractiveActivity>? = activity

        @Suppress("DEPRECATION")
        override fun onReceive(context: Context?, intent: Intent) {
            // Acts only when system dialogs close with the reason extra homekey. Any other reason
            // is ignored.
            if (TextUtils.equals(
                    intent.action,
                    Intent.ACTION_CLOSE_SYSTEM_DIALOGS
                ) && TextUtils.equals("homekey", intent.getStringExtra("reason"))
            ) {
                // Marks the pause as caused by the home key, then reports the HOME code with the
                // video fragment's statistics and the current page.
                activityRef?.get()?.run {
                    mViewModel.setHomePaused(true)
                    mViewModel.reportInteractView(
                        HOME,
                        getInteractViewStatisticData(),
                        currentPage
                    )
                }
            }
        }

        companion object
    }

    /**
     * Called near the end of initData's normal path. onDestroy unregisters the receiver only when
     * homeWatcher was set here.
     */
    private fun registerHomeWatcher() {
        homeWatcher = HomeWatcherReceiver(WeakReference(this))
        @Suppress("DEPRECATION")
        val filter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        // API 26 and later use the registerReceiver overload that takes a flag; older versions use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(homeWatcher, filter, Context.RECEIVER_VISIBLE_TO_INSTANT_APPS)
        } else {
            registerReceiver(homeWatcher, filter)
        }
    }

    // endregion

    private fun isMiPad2(): Boolean = "MI PAD 2" == DeviceInfo.getModel()

    /**
     * Casts fragments[0] to InteractiveVideoFragment. initData and onVideoClick only ever store
     * that type at index 0.
     */
    fun getInteractViewStatisticData() =
        (fragments[0] as InteractiveVideoFragment).statisticData

    // region 数据初始化

    override fun initData() {
        // Registers so that showFullScreen receives MengXinIDEShowEV; onDestroy unregisters it,
        // including on the early-finish path.
        EventBus.getDefault().register(this)

        val video = intent.getParcelableExtra<InteractiveVideo>("EXTRA_INTERACTIVE_VIDEO")
        // The non-null cast relies on start(), which launches only when config is non-null.
        val config = intent.getSerializableExtra("EXTRA_INTERACT_CONFIG") as InteractConfig
        val params = intent.getParcelableExtra<CourseDetailParams>("courseParams")
        val stepBean = intent.getParcelableExtra<CommitBean>("EXTRA_COMMIT_BEAN")
        val isPreview = intent.getBooleanExtra("EXTRA_PREVIEW_MODE", false)
        val isFromKids = intent.getBooleanExtra("EXTRA_IS_FROM_KIDS", false)
        val isFromLinkNav = intent.getBooleanExtra("EXTRA_IS_FROM_LINK_NAV", false)

        val link = intent.getParcelableExtra<Link>("KEY_LINK")
        @Suppress("UNCHECKED_CAST")
        val linkList = intent.getSerializableExtra("KEY_LINK_LIST") as ArrayList<Link>
        val gameToolVersion = intent.getStringExtra("KEY_GAME_TOOL_VERSION")
        val mathLandVersion = intent.getStringExtra("KEY_MATH_LAND_VERSION")
        val courseName = intent.getStringExtra("KEY_COURSE_NAME")

        // If building the tracking data throws, the error is printed and the course still opens.
        try {
            finishCourseTrack.setBaseTrackData(params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        EventTracker.startCourseTimer()

        // A missing video, or a tool type outside the five listed, shows a toast and finishes
        // before any view model state is set.
        if (video == null || video.toolType !in listOf(
                InteractiveVideo.Type.NEMO.value,
                InteractiveVideo.Type.KIDS.value,
                InteractiveVideo.Type.ROBOT.value,
                InteractiveVideo.Type.VIDEO.value,
                InteractiveVideo.Type.MENG_XIN.value
            )
        ) {
            ToastHelper.showResStyled(R.string.course_path_link_itv_file_is_empty)
            finish()
            return
        }

        viewModel.closed = isPreview
        viewModel.commitBean = stepBean
        viewModel.interactiveVideo = video
        viewModel.interactConfig = config
        viewModel.currentLink = link
        viewModel.linkList = linkList

        // 收集互动视频环节的 bcmUrl → workId
        val bcmWorkIds = LinkedHashMap<String, Long>()
        // Builds an ordered bcmUrl → workId map from links whose normal detail has type 2, keeping
        // the first entry for each URL. Example: links (a, 5), (a, 7), (b, 0) give {a=5}, because
        // the second a is a duplicate and b has workId 0. A null workId passes the check and is
        // stored as 0.
        for (item in linkList) {
            val normalDetail = item.normalDetail
            if (normalDetail == null || normalDetail.type != 2) continue
            val bcmUrl = normalDetail.interactiveVideo?.bcmUrl
            val workId = normalDetail.interactiveVideo?.workId
            if (bcmUrl.isNotEmptyString() && workId != 0L && !bcmWorkIds.containsKey(bcmUrl) && bcmUrl != null) {
                bcmWorkIds[bcmUrl] = workId ?: 0L
            }
        }
        viewModel.bcmWorkIdMap = bcmWorkIds

        viewModel.mathLandVersion = mathLandVersion
        viewModel.gameToolVersion = gameToolVersion
        viewModel.courseDetailParams = params
        viewModel.courseName = courseName ?: ""
        viewModel.fromKids = isFromKids

        viewModel.setInteractIdList()
        viewModel.setLinkId()

        // Index 0 always holds the video fragment. Its record listener stores the record and
        // starts the completion flow through onInteractRecord.
        fragments.add(InteractiveVideoFragment().apply {
            recordListener = { record ->
                this@InteractiveActivity.hasInteractRecord = true
                this@InteractiveActivity.lastRecord = record
                this@InteractiveActivity.onInteractRecord(record)
            }
        })

        // Adds a kids page for kids courses, or whenever the view model reports isGrayFalconEntry,
        // whatever the tool type is.
        if (video.toolType == InteractiveVideo.Type.KIDS.value || viewModel.isGrayFalconEntry) {
            fragments.add(InteractiveKidsFragment())
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragments[1])
                .commit()
        }

        // The robot tool is built from the course params, so without params setup stops at this
        // point.
        if (video.toolType == InteractiveVideo.Type.ROBOT.value) {
            // 积木Fragment
            if (params != null) {
                fragments.add(InteractiveOrimagiFragment.newInstance(params))
            } else {
                return
            }
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragments[1])
                .commit()
        }

        // Builds the works bean for MengXinFragment from the course params, the step bean, the
        // link's work detail and the signed-in user id.
        if (video.toolType == InteractiveVideo.Type.MENG_XIN.value) {
            val mengXinWorksBean = MengXinWorksBean()
            mengXinWorksBean.course_id = params?.courseId
            mengXinWorksBean.course_name = courseName
            mengXinWorksBean.step_id = stepBean?.step_id
            mengXinWorksBean.term_id = params?.termsId
            mengXinWorksBean.work_id = link?.workDetail?.workId?.toString()
            mengXinWorksBean.link_id = stepBean?.link_id.toString()
            mengXinWorksBean.reviewState = stepBean?.reviewState
            mengXinWorksBean.user_id = MelbeRixAccountHelper.getUserId().toString()
            fragments.add(MengXinFragment.newInstance(mengXinWorksBean, 2, params))
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragments[1])
                .commit()
        }

        // Adds the video fragment with the tag interact, first removing any fragment that already
        // holds that tag, so only one tagged video fragment is attached. Any tool fragment was
        // added earlier in its own transaction.
        supportFragmentManager.beginTransaction()
            .apply {
                var lastInteratFragment = supportFragmentManager.findFragmentByTag("interact");
                if (lastInteratFragment != null)
                    remove(lastInteratFragment)
                add(R.id.fragment_container, fragments[0], "interact")
            }.commit()

        registerHomeWatcher()

        // region 初始化UI

        findViewById<ConstraintLayout>(R.id.sideBar).visibility =
            if (fragments.size > 1) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_single_exit).visibility =
            if (fragments.size == 1) View.VISIBLE else View.GONE
        // Takes the notch height from the popup library's helper and drops it when it is too
        // large. Example: a screen width of 2000 gives a limit of 500, so a 120 notch is kept and
        // a 600 notch becomes 0.
        sideBarOffset = com.lxj.xpopup.c.NotchScreenManager.getInstance().getNotchHeight(this)
        val navigationWidth = ScreenUtils.getScreenWidth(this) / 4
        if (sideBarOffset > navigationWidth)
            sideBarOffset = 0
        val params2 = findViewById<ConstraintLayout>(R.id.sideBar).layoutParams as ViewGroup.MarginLayoutParams
        // Changes the side bar's existing layout params, so the offset is added on top of the
        // margin set in the layout.
        params2.marginStart += sideBarOffset

        // Opening from kids with a kids or robot tool starts on the tool page: currentPage is 1,
        // the tool is shown and the video hidden. onResume2 is posted to the side bar's queue so
        // it runs after the pending work there.
        if (isFromKids && (video.toolType == InteractiveVideo.Type.KIDS.value || video.toolType == InteractiveVideo.Type.ROBOT.value)) {
            currentPage = 1
            supportFragmentManager.beginTransaction().apply {
                this.show(fragments[1])
                this.hide(fragments[0])
            }.commit()
            findViewById<ConstraintLayout>(R.id.sideBar).post { fragments[1].onResume2() }
            findViewById<ImageView>(R.id.iv_video_on).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_kids_on).visibility = View.VISIBLE
            updateBackground(video)
        } else {
            findViewById<ImageView>(R.id.iv_video_on).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_kids_on).visibility = View.INVISIBLE
        }

        // The tab icons come from the fragments themselves. The task icon is replaced only when
        // the tool returns a non-zero resource.
        if (fragments.size == 2) {
            findViewById<ImageView>(R.id.iv_video).setImageResource(fragments[0].getTabIconRes())
            findViewById<ImageView>(R.id.iv_kids).setImageResource(fragments[1].getTabIconRes())
            if (fragments[1].getTaskIconRes() != 0) {
                findViewById<ImageView>(R.id.iv_task).setImageResource(fragments[1].getTaskIconRes())
            }
        }

        // endregion

        findViewById<ImageView>(R.id.iv_exit).setOnClickListener {
            onExitClick(
                this,
                it
            )
        }
        findViewById<ImageView>(R.id.iv_single_exit).setOnClickListener {
            onSingleExitClick(
                this,
                it
            )
        }
        findViewById<ImageView>(R.id.iv_video).setOnClickListener {
            onVideoClick(
                this,
                video,
                it
            )
        }
        findViewById<ImageView>(R.id.iv_kids).setOnClickListener {
            onKidsClick(
                this,
                video,
                it
            )
        }
        findViewById<ImageView>(R.id.iv_task).setOnClickListener {
            onTaskClick(
                this,
                video,
                it
            )
        }

        // Applies each emitted value directly as the clickable state of the exit button and the
        // three tab buttons.
        viewModel.getExitLoading().observe(this) { clickable ->
            listOf(
                findViewById<ImageView>(R.id.iv_exit),
                findViewById<ImageView>(R.id.iv_kids),
                findViewById<ImageView>(R.id.iv_video),
                findViewById<ImageView>(R.id.iv_task)
            ).forEach { it.isClickable = clickable }
        }

        // Lets the view model show or hide the whole side bar.
        viewModel.getSideBarVisible().observe(this) {
            findViewById<ConstraintLayout>(R.id.sideBar).visibility = if (it) View.VISIBLE else View.GONE
        }

        // Lets code outside the tab bar switch pages through the view model: any non-zero value
        // clicks the tool tab and 0 clicks the video tab, so the same sound, report and background
        // steps run as for a user tap.
        viewModel.getTabSwitchEvent().observe(this) {
            if (it != 0) {
                findViewById<ImageView>(R.id.iv_kids).performClick()
            } else {
                findViewById<ImageView>(R.id.iv_video).performClick()
            }
        }

        // region 同步作业状态

        if (isFromLinkNav && link?.workDetail?.reviewState == "NOT_SUBMIT") {
            // Runs only when the screen was opened from link navigation and the work is still
            // NOT_SUBMIT. It fetches the course overview on the IO thread and handles it on the
            // main thread, sending "0" for missing ids. Errors go to an empty handler.
            disposables.add(
                HttpManager.getInstance().getService(MainApi::class.java)
                    .getCourseOverall(
                        params?.courseId ?: "0",
                        params?.termsId ?: "0",
                        params?.coursePackageId?.toString() ?: "0"
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { overall ->
                            // 这里只同步link的作业状态
                            val newStateLink = overall.linkList.find { link?.id == it.id }
                            // Copies the fresh review state to the link and the commit bean only
                            // when the tool is an InteractiveKidsFragment. If the link is not in
                            // the response, both states become null.
                            if (fragments.size > 1 && fragments[1] is InteractiveKidsFragment) {
                                link?.workDetail?.reviewState = newStateLink?.workDetail?.reviewState
                                viewModel.commitBean?.reviewState = newStateLink?.workDetail?.reviewState
                            }
                        },
                        { }
                    ))
        }

        // endregion

        viewModel.syncWaitingTaskStates(
            viewModel.commitBean?.term_id ?: 0L,
            viewModel.commitBean?.course_id ?: 0L
        )
    }

    // endregion

    // region 生命周期

    override fun onResume() {
        super.onResume()
        // Forces sensor landscape and marks the tool start each time the activity comes back to
        // the front.
        setSensorLandscape(this)
        viewModel.markToolStart()
        EventTracker.resumeCourseTimer()
        // After a stop on MI PAD 2, refreshes the video fragment 300 ms later through the fragment
        // container.
        if (isMiPad2() && pendingResume) {
            mDataBinding.fragmentContainer.postDelayed({ refreshFragments() }, 300L)
        }
        // Comment polling resumes here and is paused in onStop, not in onPause.
        viewModel.resumeCommentPolling()
    }

    override fun onStop() {
        super.onStop()
        // Sends no PAUSE report while a PK is showing or after the result has been reported.
        if (!viewModel.getIsShowingPK()) {
            if (!viewModel.isResultReported()) {
                viewModel.reportInteractView(PAUSE, getInteractViewStatisticData(), currentPage)
            }
        }
        // Clears the home flag that HomeWatcherReceiver set only after the stop has been reported,
        // then resets exit loading.
        viewModel.setHomePaused(false)
        viewModel.setExitLoading(false)
        // Marks that the MI PAD 2 video fragment must be refreshed on the next resume or video tab
        // tap.
        if (isMiPad2()) pendingResume = true
        viewModel.pauseCommentPolling()
    }

    override fun onPause() {
        super.onPause()
        // The course timer pauses here and resumes in onResume. Tool time, by contrast, is marked
        // in onResume and added up in onDestroy.
        EventTracker.pauseCourseTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // homeWatcher is null when initData finished early, and then unregistering is skipped.
        homeWatcher?.let { unregisterReceiver(it) }
        disposables.clear()
        // Reports the finished course and adds up the tool time before the view model is released.
        EventTracker.reportFinishCourse(finishCourseTrack)
        viewModel.accumulateToolTime()
        viewModel.release()
        GlobalTimerTrigger.clearPopupCallback()
    }

    override fun onBackPressed() {
        // Notifies the video fragment first, then turns on exit loading and reports BACK before
        // deciding whether leaving has to wait for the tool.
        fragments[0].onBack()
        viewModel.setExitLoading(true)
        viewModel.reportInteractView(
            BACK,
            getInteractViewStatisticData(),
            currentPage
        )
        when {
            // For a kids course without isGrayFalconEntry, the kids fragment submits through a
            // dialog. The activity leaves only from that dialog's callback, and only if it is not
            // already finishing or destroyed.
            viewModel.interactiveVideo?.toolType == InteractiveVideo.Type.KIDS.value && !viewModel.isGrayFalconEntry -> {
                if (fragments.size > 1 && fragments[1] is InteractiveKidsFragment) {
                    val kidsFragment = fragments[1] as InteractiveKidsFragment
                    kidsFragment.submitWithDialog {
                        if (!isFinishing && !isDestroyed) {
                            super.onBackPressed()
                        }
                    }
                } else {
                    super.onBackPressed()
                }
            }

            // MengXin waits the same way through handleBack. Every other case leaves at once.
            viewModel.interactiveVideo?.toolType == InteractiveVideo.Type.MENG_XIN.value
                    && fragments.size > 1 && fragments[1] is MengXinFragment -> {
                val kidsFragment = fragments[1] as MengXinFragment
                kidsFragment.handleBack {
                    if (!isFinishing && !isDestroyed) {
                        super.onBackPressed()
                    }
                }
            }

            else -> super.onBackPressed()
        }
    }

    // MI PAD 2 回到前台后重新刷新互动视频 Fragment
    private fun refreshFragments() {
        // If the video page is visible, hides and shows it in two separate commits so it redraws,
        // then clears pendingResume. Otherwise it removes the tagged fragment and pops the back
        // stack, leaving pendingResume set so that onVideoClick later rebuilds the video fragment.
        if (fragments[0].isVisible) {
            pendingResume = false
            supportFragmentManager.beginTransaction().hide(fragments[0]).commit()
            supportFragmentManager.beginTransaction().show(fragments[0]).commit()
        } else {
            val interactFragment = supportFragmentManager.findFragmentByTag("interact")
            if (interactFragment != null) {
                supportFragmentManager.beginTransaction().remove(interactFragment).commit()
                supportFragmentManager.popBackStack()
            }
        }
    }

    // endregion

    // region 事件

    private fun onExitClick(activity: InteractiveActivity, v: View) {
        // UiUtil.isFastClick with 2000 ms drops a second exit tap inside that window. Both exit
        // buttons then go through onBackPressed.
        if (UiUtil.isFastClick(2000L)) return
        SoundPoolManager.getInstanceLazy().playFirstSound()
        activity.onBackPressed()
    }

    private fun onSingleExitClick(activity: InteractiveActivity, v: View) {
        if (UiUtil.isFastClick(2000L)) return
        SoundPoolManager.getInstanceLazy().playFirstSound()
        activity.onBackPressed()
    }

    private fun onVideoClick(activity: InteractiveActivity, video: InteractiveVideo?, v: View) {
        // Ignored when the video page is already shown. currentPage is set before reporting, so
        // the report carries the new page 0.
        if (activity.currentPage == 0) return
        SoundPoolManager.getInstanceLazy().playSecondSound()
        activity.currentPage = 0
        activity.viewModel.reportInteractView(INTERACT_EXCHANGE, activity.getInteractViewStatisticData(), activity.currentPage, true)

        // After refreshFragments removed the video fragment on MI PAD 2, a new fragment with the
        // same record listener replaces fragments[0] and is added with the tag interact. Showing
        // it is delayed by 300 ms.
        if (activity.isMiPad2() && activity.pendingResume) {
            activity.pendingResume = false
            activity.fragments[0] = InteractiveVideoFragment().apply {
                recordListener = { record ->
                    this@InteractiveActivity.hasInteractRecord = true
                    this@InteractiveActivity.lastRecord = record
                    this@InteractiveActivity.onInteractRecord(record)
                }
            }
            activity.supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, activity.fragments[0], "interact").commit()
            activity.mDataBinding.fragmentContainer.postDelayed({
                activity.supportFragmentManager.beginTransaction()
                    .apply { show(activity.fragments[0]); hide(activity.fragments[1]) }.commit()
            }, 300L)
        } else {
            activity.supportFragmentManager.beginTransaction()
                .apply { show(activity.fragments[0]); hide(activity.fragments[1]) }.commit()
        }

        // Swaps the active-tab markers and tells the video page it has resumed and the tool page
        // it has paused.
        activity.findViewById<ImageView>(R.id.iv_video_on).visibility = View.VISIBLE
        activity.findViewById<ImageView>(R.id.iv_kids_on).visibility = View.INVISIBLE
        activity.fragments[0].onResume2()
        activity.fragments[1].onPause2()
        activity.updateBackground(video)
    }

    private fun onKidsClick(activity: InteractiveActivity, video: InteractiveVideo?, v: View) {
        // Mirrors onVideoClick for page 1, without the MI PAD 2 branch. It relies on fragments[1]
        // existing; the side bar holding this tab is shown only when there is more than one
        // fragment.
        if (activity.currentPage == 1) return
        SoundPoolManager.getInstanceLazy().playSecondSound()
        activity.currentPage = 1
        activity.viewModel.reportInteractView(INTERACT_EXCHANGE, activity.getInteractViewStatisticData(), activity.currentPage, true)

        activity.supportFragmentManager.beginTransaction()
            .apply { show(activity.fragments[1]); hide(activity.fragments[0]) }.commit()

        activity.findViewById<ImageView>(R.id.iv_video_on).visibility = View.GONE
        activity.findViewById<ImageView>(R.id.iv_kids_on).visibility = View.VISIBLE
        activity.fragments[1].onResume2()
        activity.fragments[0].onPause2()
        activity.updateBackground(video)
    }

    private fun onTaskClick(activity: InteractiveActivity, video: InteractiveVideo?, v: View) {
        // Uses ClickThrottle rather than UiUtil. The tool fragment shows its task and calls back
        // to refresh the background.
        if (!ClickThrottle.isFastClick()) {
            SoundPoolManager.getInstanceLazy().playSecondSound()
            activity.fragments[1].showTask { activity.updateBackground(video) }
        }
    }

    // endregion

    // 根据当前页签与工具类型切换背景
    private fun updateBackground(video: InteractiveVideo?) {
        // On the tool page only robot and MengXin change the background. Robot picks a long-screen
        // or normal image, and MengXin paints a solid color and hides the course layer. Other
        // tools keep the current background.
        if (currentPage == 1) {
            if (video?.toolType == InteractiveVideo.Type.ROBOT.value) {
                if (ScreenHelper.isLongScreen(this)) {
                    findViewById<ImageView>(R.id.iv_bg_course).setImageResource(R.drawable.bg_course_robot_long)
                } else {
                    findViewById<ImageView>(R.id.iv_bg_course).setImageResource(R.drawable.bg_course_robot)
                }
            } else if (video?.toolType == InteractiveVideo.Type.MENG_XIN.value) {
                mDataBinding.flBackground?.setBackgroundColor(resources.getColor(R.color.mengxin_background))
                mDataBinding.bgCourseLayer.visibility = View.GONE
            }
        }
        // The video page clears the color, shows the course layer again and picks the video image
        // by screen shape, which undoes the MengXin changes.
        if (currentPage == 0) {
            mDataBinding.flBackground?.setBackgroundColor(0)
            mDataBinding.bgCourseLayer.visibility = View.VISIBLE
            if (ScreenHelper.isLongScreen(this)) {
                findViewById<ImageView>(R.id.iv_bg_course).setImageResource(R.drawable.bg_course_video_long)
            } else {
                findViewById<ImageView>(R.id.iv_bg_course).setImageResource(R.drawable.bg_course_video)
            }
        }
    }

    private fun onInteractRecord(record: InteractiveVideoRecord?) {
        // With a kids tool whose work is not submitted, finishing the video does not look for the
        // next link. It plays the reward when both award counts are positive, then shows
        // completion with needShowNextText, which later clicks the kids tab. Every other case goes
        // through proceedAfterRecord.
        if (fragments.size > 1 && fragments[1] is InteractiveKidsFragment) {
            if ((fragments[1] as InteractiveKidsFragment).isNotSubmitted()) {
                isNeedCompleteNodeAwardAnim =
                    viewModel.awardNumbers[0] > 0L
                            && viewModel.awardNumbers[1] > 0L
                if (isNeedCompleteNodeAwardAnim) {
                    RewardFlyAnimator().showReward(
                        mDataBinding.containerCourseAward,
                        0L,
                        viewModel.awardNumbers[0]
                    ) {
                        viewModel.awardNumbers[0] = 0L
                        performLinkComplete(needShowNextText = true)
                    }
                } else {
                    performLinkComplete(needShowNextText = true)
                }
            } else {
                proceedAfterRecord(record)
            }
        } else {
            proceedAfterRecord(record)
        }
    }

    fun proceedAfterRecord(record: InteractiveVideoRecord?) {
        // Resets both gates, then starts the unlock query and the reward animation side by side.
        // Whichever one finishes second triggers performLinkComplete through performNextLink.
        isNeedCompleteNodeAwardAnim =
            viewModel.awardNumbers[0] > 0L
                    && viewModel.awardNumbers[1] > 0L
        isSuccessQueryNextLink = null
        isAllPreconditionAnimCompleted = false

        val nextLink = viewModel.nextLink
        // Only a next link of NORMAL type is queried. Otherwise completion is shown with next text
        // 0 once any reward animation has ended.
        if (nextLink != null && nextLink.type == Link.TYPE.NORMAL.value) {
            // A null flag from the query counts as false, which still opens the gate, so
            // completion is shown without the next-link option.
            viewModel.checkNodeUnlock(record, nextLink.id) { flag ->
                isSuccessQueryNextLink = flag ?: false
                performNextLink(this, nextLink)
            }

            if (isNeedCompleteNodeAwardAnim) {
                RewardFlyAnimator().showReward(
                    mDataBinding.containerCourseAward,
                    0L,
                    viewModel.awardNumbers[0]
                ) {
                    // Zeroing awardNumbers[0] makes the next isNeedCompleteNodeAwardAnim check
                    // false, so the same reward is not played again.
                    viewModel.awardNumbers[0] = 0L
                    isAllPreconditionAnimCompleted = true
                    performNextLink(this, nextLink)
                }
            } else {
                isAllPreconditionAnimCompleted = true
                performNextLink(this, nextLink)
            }
        } else {
            if (isNeedCompleteNodeAwardAnim) {
                RewardFlyAnimator().showReward(
                    mDataBinding.containerCourseAward,
                    0L,
                    viewModel.awardNumbers[0]
                ) {
                    viewModel.awardNumbers[0] = 0L
                    performLinkComplete(false, null, false)
                }
            } else {
                performLinkComplete(false, null, false)
            }
        }
    }

    private fun performNextLink(activity: InteractiveActivity, currentLink: Link?) {
        // Returns while the query has not answered, then waits for the animation gate. Example: if
        // the query answers true first it waits, and when the animation ends
        // performLinkComplete(true, link) runs.
        val successQuery = activity.isSuccessQueryNextLink ?: return
        if (activity.isAllPreconditionAnimCompleted) {
            activity.performLinkComplete(successQuery, currentLink)
        }
    }

    /**
     * Shows the completion view and wires its three callbacks. The next-text code is 1 when the
     * query succeeded and a link is given, otherwise 3 when needShowNextText is true, otherwise 0.
     * Example: performLinkComplete(false, null, false) gives 0, and the kids path passes
     * needShowNextText = true, which gives 3.
     */
    fun performLinkComplete(
        successQueryNextLink: Boolean = false,
        link: Link? = null,
        needShowNextText: Boolean = false,
    ) {
        mDataBinding.lcvMath.visibility = View.VISIBLE
        mDataBinding.lcvMath.playCompleteAnimation()
        mDataBinding.lcvMath.setCompletNextText(
            if (successQueryNextLink && link != null) 1
            else if (needShowNextText) 3 else 0
        )
        soundManager.play(R.raw.link_complete_sound)
        // Back hides the view and leaves through onBackPressed, so the same reporting and tool
        // submit steps run as for the exit button.
        mDataBinding.lcvMath.onBack = {
            mDataBinding.lcvMath.visibility = View.GONE
            mDataBinding.lcvMath.clearAnimation()
            EventTracker.sendToastClick("InteractiveActivity", 0)
            onBackPressed()
        }
        // Learn again switches to the video tab, restarts playback and forgets the record, so the
        // next record starts the flow afresh.
        mDataBinding.lcvMath.onOnceAgainToLearn = {
            mDataBinding.lcvMath.visibility = View.GONE
            mDataBinding.lcvMath.clearAnimation()
            if (fragments[0] is InteractiveVideoFragment) {
                findViewById<ImageView>(R.id.iv_video).performClick()
                (fragments[0] as InteractiveVideoFragment).restartVideo()
                hasInteractRecord = false
                lastRecord = null
            }
            EventTracker.sendToastClick("InteractiveActivity", 2)
        }
        // After the animation, an unlocked next link is opened and this activity finishes. In the
        // kids case the tool tab is clicked instead.
        mDataBinding.lcvMath.onAfterComplete = {
            if (successQueryNextLink && link != null) {
                performNormalDetailUi(link)
                finish()
            } else if (needShowNextText) {
                findViewById<ImageView>(R.id.iv_kids).performClick()
            }
        }
        // contentType 4 selects the rabbit icon; any other value, including null params, selects
        // the tortoise.
        if (viewModel.courseDetailParams?.contentType != 4) {
            mDataBinding.lcvMath.cartoonIcon = R.drawable.link_complete_tortoise
        } else {
            mDataBinding.lcvMath.cartoonIcon = R.drawable.link_complete_rabbit
        }
    }

    // region 课程概览/详情

    fun performNormalDetailUi(link: Link) {
        // A draft exists when the link shows comments, was done and its work is still NOT_SUBMIT.
        // It is passed as isFromKids, so for kids or robot tools the new screen opens on the tool
        // page.
        val hasDraft = link.showComment && link.wasDone &&
                link.workDetail?.reviewState == "NOT_SUBMIT"

        // Without a normal detail nothing happens. Type 1 opens MathStepsActivity when it has
        // steps, type 2 relaunches this activity for the link's interactive video, and other types
        // are ignored.
        val normalDetail = link.normalDetail ?: return
        when (normalDetail.type) {
            1 -> {
                if (normalDetail.stepList.isNullOrEmpty()) {
                    ToastHelper.showStyled(getString(R.string.math_resource_loading_failed))
                    return
                }
                goNextUi(link, hasDraft)
            }
            2 -> {
                val interactiveVideo = normalDetail.interactiveVideo
                if (interactiveVideo == null) {
                    ToastHelper.showStyled(getString(R.string.math_resource_loading_failed))
                    return
                }
                // 内存缓存（按 link.id），没有再从本地文件读取
                var config = configCache[link.id]
                // On a cache miss, reads and parses the JSON file. A null result is not cached, so
                // the next attempt reads the file again.
                if (config == null) {
                    config = loadConfig(interactiveVideo.path)
                    if (config != null) {
                        configCache[link.id] = config
                    }
                }

                // config 完全没有（内存+本地都没有）→ 提示框
                if (config == null) {
                    // Dialog callback: type 2 opens the app market and finishes, type 4 finishes,
                    // and other values do nothing here.
                    CommonPop(this@InteractiveActivity)
                        .withCenterText(getString(R.string.course_path_link_itv_file_is_empty))
                        .withShowCloseIcon(false)
                        .withOneBtnTextId(R.string.i_know)
                        .setCallback { type ->
                            if (type != 2) {
                                if (type == 4) {
                                    finish()
                                }
                            } else {
                                jumpToMarket()
                            }
                        }
                        .showDialog()
                    return
                }
                // 配置校验不通过 → 提示更新
                if (!InteractManager.isValid(config)) {
                    // An invalid config prompts for an app update instead of launching.
                    AppUpdateHelper.instance.checkUpdateAndPrompt(WeakReference(this@InteractiveActivity))
                } else {
                    // MD5 of the same file that loadConfig read, or an empty string if hashing
                    // throws. It is sent with the commit bean.
                    val fileMd5 = try {
                        FileMd5Utils.getFileMd5(File(MathPaths.getBaseDir() + interactiveVideo.path))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                    // Commit bean for the target link, built from the current course params.
                    // String ids go through toLong, so they must be numeric or this throws.
                    val commitBean = CommitBean(
                        viewModel.courseDetailParams?.coursePackageId,
                        viewModel.courseDetailParams?.termsId?.toLong(),
                        viewModel.courseDetailParams?.courseId?.toLong(),
                        link.id.toLong(),
                        interactiveVideo.workId,
                        viewModel.courseDetailParams?.attribute,
                        viewModel.courseName,
                        wasDone = link.wasDone,
                        isComplete = link.isComplete,
                        linkName = link.name,
                        reviewState = link.workDetail?.reviewState,
                        lessonType = viewModel.courseDetailParams?.lessonType,
                        fileMD5 = fileMd5,
                    )
                    // isFromLinkNav = true makes the new instance sync the link's work state while
                    // it is set up.
                    start(
                        ctx = this,
                        config = config,
                        video = interactiveVideo,
                        courseDetailParams = viewModel.courseDetailParams!!,
                        courseName = viewModel.courseName,
                        stepBean = commitBean,
                        link = link,
                        linkList = viewModel.linkList!!,
                        mathLandVersion = viewModel.mathLandVersion,
                        gameToolVersion = viewModel.gameToolVersion,
                        isFromKids = hasDraft,
                        isFromLinkNav = true
                    )
                }
            }
        }
    }

    /**
     * Resolves the path under MathPaths' base directory. A null path, a missing file or JSON that
     * Gson cannot parse all return null.
     */
    private fun loadConfig(path: String?): InteractConfig? {
        if (path == null) return null
        val file = File(MathPaths.getBaseDir() + path)
        if (file.exists()) {
            val json = FileUtils.readTextFile(file.absolutePath)
            return try {
                Gson().fromJson(json, InteractConfig::class.java)
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    private fun jumpToMarket() {
        // Opens the store page for this app's package, then closes the activity.
        openMarket(packageName)
        finish()
    }

    fun goNextUi(link: Link, hasDraft: Boolean?) {
        MathStepsActivity.start(
            this,
            viewModel.courseDetailParams!!,
            viewModel.courseName,
            link, viewModel.linkList!!,
            viewModel.mathLandVersion,
            viewModel.gameToolVersion,
            hasDraft,
            true,
        )
    }

    // endregion

    fun setBlockCount(count: Int) {
        viewModel.incrementBcmSubmitCount(count)
    }

    /**
     * Showing also sets the view model's exit-loading-showing flag to true; hiding leaves that
     * flag as it is.
     */
    fun showExitLoading(show: Boolean) {
        if (show) {
            mDataBinding.loadingView.show()
            mViewModel.getExitLoadingShowing().value = true
        } else {
            mDataBinding.loadingView.hide()
        }
    }

    // region EventBus 事件

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showFullScreen(ev: MengXinIDEShowEV?) {
        // Hides the side bar while the MengXin IDE is full screen and shows it again afterwards. A
        // null event is ignored.
        ev?.let {
            findViewById<ConstraintLayout>(R.id.sideBar).visibility =
                if (ev.isShowFullScreen) View.GONE else View.VISIBLE
        }
    }

    // endregion

    // region 伴生对象

    companion object {
        /**
         * Reason codes passed to reportInteractView.
         */
        const val BACK = "1"
        const val PAUSE = "2"
        const val HOME = "3"
        const val INTERACT_EXCHANGE = "4"
        const val IDE_EXCHANGE = "4"

        @JvmStatic
        fun start(
            ctx: Context,
            config: InteractConfig?,
            video: InteractiveVideo?,
            courseDetailParams: CourseDetailParams,
            courseName: String,
            stepBean: CommitBean?,
            link: Link,
            linkList: ArrayList<Link>,
            mathLandVersion: String?,
            gameToolVersion: String?,
            isPreview: Boolean = false,
            isFromKids: Boolean = false,
            isFromLinkNav: Boolean = false,
        ) {

            // Refuses to launch without a video or a config and shows a toast instead. initData's
            // non-null config cast relies on this.
            if (video == null || config == null) {
                return ToastHelper.showResStyled(R.string.course_path_link_itv_file_is_empty)
            }
            // Every extra key here must match the one initData reads back.
            val intent = Intent(ctx, InteractiveActivity::class.java).apply {
                putExtra("EXTRA_INTERACT_CONFIG", config)
                putExtra("EXTRA_INTERACTIVE_VIDEO", video)
                putExtra("courseParams", courseDetailParams)
                putExtra("KEY_COURSE_NAME", courseName)
                putExtra("EXTRA_COMMIT_BEAN", stepBean)
                putExtra("KEY_LINK", link)
                putExtra("KEY_LINK_LIST", linkList)
                putExtra("KEY_MATH_LAND_VERSION", mathLandVersion)
                putExtra("KEY_GAME_TOOL_VERSION", gameToolVersion)
                putExtra("EXTRA_PREVIEW_MODE", isPreview)
                putExtra("EXTRA_IS_FROM_KIDS", isFromKids)
                putExtra("EXTRA_IS_FROM_LINK_NAV", isFromLinkNav)
            }
            ctx.startActivity(intent)
        }
    }

    // endregion
}
