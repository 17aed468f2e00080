/*
 * Hosts a block-coding editor inside an interactive course step, tied to an activity-scoped
 * InteractiveCourseViewModel shared with the host. initData starts the editor with a CourseIDE
 * built from the view model's commit data, reads an optional task guide (audio or video) from the
 * arguments, and starts tool-use tracking. The onResume2 and onPause2 overrides switch skipEnabled
 * and time accounting on and off, and the ordinary onResume and onStop count time only while
 * skipEnabled is set. Submission runs from submitWithDialog, which may show a confirmation popup,
 * into postAction, which commits through the editor's commitModel and reports elapsed seconds.
 * EventBus events adjust the loading state, the review state and the guide buttons' visibility.
 */
package cn.melberix.android.kids.lite.module.math.view

import android.graphics.drawable.AnimationDrawable

import androidx.lifecycle.ViewModelProvider

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.BgmPlayer
import cn.melberix.android.kids.lite.audio.MusicPlayer
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.ClickThrottle
import cn.melberix.android.kids.lite.common.util.PreferenceUtils
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.componentbase.permission.PermissionGroups
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.databinding.FragmentInteractiveKidsBinding
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.GlobalKidsDetail
import cn.melberix.android.kids.lite.module.course.model.InteractiveVideo
import cn.melberix.android.kids.lite.module.ide.data.CommitBcmSuccessEvent
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE
import cn.melberix.android.kids.lite.module.ide.data.RecordEV
import cn.melberix.android.kids.lite.module.ide.data.SideBarEV
import cn.melberix.android.kids.lite.module.ide.view.KidsActivity
import cn.melberix.android.kids.lite.module.main.data.ToolUseTrack
import cn.melberix.android.kids.lite.module.math.model.VideoPlayerBean
import cn.melberix.android.kids.lite.module.math.viewmodel.InteractiveCourseViewModel
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.DownloadHelper
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.ToastHelper
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.RelativeGuide
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 课程互动课少儿编程代码编辑器界面
 **/
class InteractiveKidsFragment :
    InteractiveCourseFragment<FragmentInteractiveKidsBinding, InteractiveCourseViewModel>(),
    View.OnClickListener {

    /**
     * Set the first time the submit-confirmation popup is shown and never cleared, so later
     * submitWithDialog calls skip the popup and go straight to controlNav.
     */
    private var commitPending = false
    /**
     * For taskType 1, loadKidsDetail replaces this with a local download path. It is then used as
     * the audio source, or as the video URL for type 2.
     */
    private var taskUrl: String? = null
    /**
     * 1 selects the audio guide button (kidsGuideSound), 2 the video guide button
     * (kidsGuideVideo); any other value hides both.
     */
    private var taskType = 0

    /**
     * Assigned only when the first-run guide is about to show, so it stays null if the guide never
     * appeared.
     */
    private var guideHelper: MusicPlayer? = null
    /**
     * Records in onPause whether the guide narration was playing, so onResume resumes it only in
     * that case.
     */
    private var wasGuideShowing = false
    private var kidsDetail: GlobalKidsDetail? = null
    /**
     * Wall-clock start of the current timing span. It is set in initTrackData and reset after each
     * completed commit, so each reported duration covers the time since the previous commit.
     */
    var lastTimeMillis: Long = 0
    /**
     * elapsedRealtime mark taken when tool time starts; onStop and onPause2 subtract it from the
     * current time to get MathStepsActivity.toolUseTime.
     */
    private var resumeTimeMillis: Long = 0

    /**
     * Asks for media permissions and, once they are granted, opens KidsActivity sized to the
     * editor's current width and height. The bottom margin falls back to 0 when the layout params
     * carry no margins. Request code 1123 is matched in onActivityResult.
     */
    @SuppressLint("CheckResult")
    fun checkPermissionAndStartKids(isActor: Boolean) {
        val fragmentActivity = activity as FragmentActivity
        CommonPermissionDialogV2(fragmentActivity).withPermissions(PermissionGroups.mediaPermissions())
            .withPermissionType(Type.ALBUM).withCloseVisible(true).withGrantedAction {
                val width: Int = mDataBinding.kidsView.width
                val height: Int = mDataBinding.kidsView.height
                val layoutParams: ViewGroup.LayoutParams? = mDataBinding.kidsView.layoutParams
                KidsActivity.startKids(
                    this@InteractiveKidsFragment,
                    1123,
                    width,
                    height,
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
                    isActor
                )
            }.requestIfNeeded()
    }

    /**
     * Scoped to the activity, so this fragment shares one InteractiveCourseViewModel instance with
     * the host and with other fragments of that activity.
     */
    override fun createViewModel(): InteractiveCourseViewModel =
        ViewModelProvider(requireActivity())[InteractiveCourseViewModel::class.java]

    /**
     * Shared singleton player for the task audio; onClick refuses to start a new playback while it
     * is playing.
     */
    private val audioPlayer: BgmPlayer = BgmPlayer.getInstance()
    override fun initData() {
        super.initData()
        registerEventBus2()
        // The editor is visible at once only if the step is already finished and the interactive
        // video's tool type is KIDS. Otherwise it stays invisible until prepareKidsView reveals
        // it.
        mDataBinding.kidsView.visibility =
            if (viewModel.finished && viewModel.interactiveVideo?.toolType == InteractiveVideo.Type.KIDS.value) View.VISIBLE else View.INVISIBLE
        // Photo picking inside the editor is routed through the permission check above.
        mDataBinding.kidsView.start(createCourseIde(), object : PhotoSelectListener {
            override fun onSelectPhoto(isActor: Boolean) {
                checkPermissionAndStartKids(isActor)
            }
        })
        // The editor's own models observe this fragment's lifecycle. The commit model gets a
        // separate, freshly built CourseIDE.
        mDataBinding.kidsView.iDEViewModel?.let { lifecycle.addObserver(it) }
        mDataBinding.kidsView.commitModel?.let { lifecycle.addObserver(it) }
        mDataBinding.kidsView.commitModel?.setCourseIde(createCourseIde())
        mDataBinding.kidsView.viewModel = viewModel
        // Sidebar events show or hide the guide button that matches taskType. Nothing changes when
        // no kids detail was passed, the type is outside 1..2, or the URL is empty.
        viewModel.submitLiveData.observe(this, Observer<Boolean?> { isShow ->
            if (kidsDetail == null) return@Observer
            if (taskType <= 0 || taskType > 2 || TextUtils.isEmpty(taskUrl)) {
            } else if (taskType == 1) {
                mDataBinding.kidsGuideSound.setVisibility(if (isShow == true) View.VISIBLE else View.GONE)
            } else if (taskType == 2) {
                mDataBinding.kidsGuideVideo.setVisibility(if (isShow == true) View.VISIBLE else View.GONE)
            }
        })
        loadKidsDetail()
        initTrackData()
    }

    private fun loadKidsDetail() {
        // kidsDetail is null when newInstance received null. In that case taskType stays 0 and
        // both guide buttons keep their layout defaults.
        kidsDetail = arguments?.getParcelable<GlobalKidsDetail>(KIDS_DATA)
        kidsDetail?.let {
            taskUrl = it.taskUrl
            taskType = it.taskType
            // Audio tasks play the locally downloaded file instead of the remote URL.
            if (taskType == 1) {
                taskUrl = DownloadHelper.getLocalPath(taskUrl)
            }
            mDataBinding.kidsGuideVideo.setOnClickListener(this)
            mDataBinding.kidsGuideSound.setOnClickListener(this)
            if (taskType == 1) {
                mDataBinding.kidsGuideVideo.visibility = View.GONE
                mDataBinding.kidsGuideSound.visibility = View.VISIBLE
            } else if (taskType == 2) {
                mDataBinding.kidsGuideSound.visibility = View.GONE
                mDataBinding.kidsGuideVideo.visibility = View.VISIBLE
            } else {
                mDataBinding.kidsGuideVideo.visibility = View.GONE
                mDataBinding.kidsGuideSound.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the highlight tour once per account. It returns early unless a valid task type and URL
     * exist and the preference keyed by user id plus GLOBAL_KIDS_GUIDE_STATE is still false.
     */
    private fun showGuide() {
        kidsDetail ?: return
        if (taskType <= 0 || taskType > 2) {
            return
        }
        if (TextUtils.isEmpty(taskUrl)) return
        val accountId = MelbeRixAccountHelper.getUserId().toString()
        if (!PreferenceUtils.getBoolean2(
                accountId + GLOBAL_KIDS_GUIDE_STATE,
                false
            )
        ) {
            guideHelper = MusicPlayer.instance
            // Highlights the button for the current task: type 1 highlights the sound button, and
            // any other passing type (2) highlights the video button.
            val view: View = if (taskType == 1) mDataBinding.kidsGuideSound else mDataBinding.kidsGuideVideo
            val highLightView = GuidePage.newInstance().setEverywhereCancelable(true)
                .addHighLight(
                    view,
                    HighLight.Shape.CIRCLE,
                    resources.getDimensionPixelOffset(R.dimen.dp_4),
                    resources.getDimensionPixelOffset(R.dimen.dp_8),
                    RelativeGuide(2131558708, Gravity.LEFT)
                )
            // alwaysShow(true) leaves the one-time gating entirely to the preference check above.
            NewbieGuide.with(this).setLabel("guide_kids").alwaysShow(true).addGuidePage(highLightView)
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onShowed(controller: Controller?) {
                        // When the narration finishes, the guide is removed, which in turn
                        // triggers onRemoved.
                        guideHelper?.play(R.raw.kids_lite_guide_audio) { controller?.remove() }
                    }

                    // Also runs when the user taps anywhere to dismiss, so any removal releases
                    // the player and records the guide as seen for this account.
                    override fun onRemoved(controller: Controller?) {
                        guideHelper?.release()
                        PreferenceUtils.putBoolean(
                            accountId + GLOBAL_KIDS_GUIDE_STATE,
                            true
                        )
                    }
                }).show()
        }
    }

    /**
     * Builds a new CourseIDE on each call. Numeric ids default to 0 when commitBean is null,
     * string fields stay null, the attribute is fixed to "LESSON" and isInteractiveVideo is true.
     */
    private fun createCourseIde(): CourseIDE {
        val courseIDE = CourseIDE()
        courseIDE.course_work_id = viewModel.commitBean?.course_work_id ?: 0L
        courseIDE.course_bcm_url = viewModel.interactiveVideo?.bcmUrl
        courseIDE.course_term_id = viewModel.commitBean?.term_id ?: 0L
        courseIDE.course_id = viewModel.commitBean?.course_id ?: 0L
        courseIDE.course_name = viewModel.commitBean?.course_name
        courseIDE.course_attribute = "LESSON"
        courseIDE.link_id = viewModel.commitBean?.link_id
        courseIDE.step_id = viewModel.commitBean?.step_id
        courseIDE.isInteractiveVideo = true
        courseIDE.course_package_id = viewModel.commitBean?.packageId ?: 0L
        return courseIDE
    }

    /**
     * Filled with base data in initTrackData and reported once in onDestroy.
     */
    private val toolUseTrack = ToolUseTrack()
    private fun initTrackData() {
        try {
            // Prefers the params from the arguments and falls back to the view model's. The same
            // params feed both the tool-use track and the view model's submit track.
            val courseDetailParams =
                arguments?.getParcelable<CourseDetailParams>(COURSE_DETAIL_PARAMS)
                    ?: viewModel.courseDetailParams
            courseDetailParams?.let {
                toolUseTrack.setBaseTrackData(it)
                viewModel.submitWorkTrack.setBaseTrackData(it)
            }
        } catch (e: Exception) {
            LogHelper.debug(TAG, "获取参数失败------>" + e.message)
        }
        EventTracker.startToolUse()
        lastTimeMillis = System.currentTimeMillis()
    }

    override fun getLayoutId(): Int = R.layout.fragment_interactive_kids
    override fun getContainerId(): Int = R.id.topPlaceHolder
    override fun getBackgroundId(): Int = R.id.rl_kids

    /**
     * An ordinary resume restarts the narration only if it was playing at pause. It restarts tool
     * timing only while onResume2 has left skipEnabled on.
     */
    override fun onResume() {
        super.onResume()
        if (wasGuideShowing) {
            guideHelper?.resume()
        }
        EventTracker.resumeToolUse()
        if (viewModel.skipEnabled) {
            viewModel.markToolStart()
            resumeTimeMillis = SystemClock.elapsedRealtime()
        }
    }

    override fun onPause() {
        super.onPause()
        // Only playing narration is paused and remembered; otherwise the flag is cleared so a
        // later resume does nothing.
        if (guideHelper?.let { it.isPlaying } == true) {
            wasGuideShowing = true
            guideHelper?.pause()
        } else {
            wasGuideShowing = false
        }
        EventTracker.pauseToolUse()
    }

    /**
     * Because the shared view model outlives this fragment, skipEnabled is cleared there after the
     * accumulated tool use is reported.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus2()
        guideHelper?.release()
        EventTracker.reportToolUse(toolUseTrack)
        viewModel.skipEnabled = false
    }

    /**
     * Reveals the editor if it was hidden at start, then lets the view continue any pending work.
     */
    private fun prepareKidsView() {
        if (mDataBinding.kidsView.visibility == View.INVISIBLE) {
            mDataBinding.kidsView.visibility = View.VISIBLE
        }
        mDataBinding.kidsView.resumePending()
    }

    /**
     * Counts time only while skipEnabled is on. For example, a resume at 10 000 ms and a stop at
     * 25 000 ms set toolUseTime to 15 000.
     */
    override fun onStop() {
        super.onStop()
        if (viewModel.skipEnabled) {
            viewModel.accumulateToolTime()
            if (activity is MathStepsActivity) {
                (activity as MathStepsActivity).toolUseTime =
                    SystemClock.elapsedRealtime() - resumeTimeMillis
            }
        }
    }

    /**
     * Pauses the IDE and turns skipEnabled off before recording time, so later onResume and onStop
     * calls stop counting until onResume2 runs.
     */
    override fun onPause2() {
        super.onPause2()
        mDataBinding.kidsView.pauseIde()
        viewModel.skipEnabled = false
        viewModel.accumulateToolTime()
        if (activity is MathStepsActivity) {
            (activity as MathStepsActivity).toolUseTime =
                SystemClock.elapsedRealtime() - resumeTimeMillis
        }
    }

    /**
     * Reveals the editor, offers the first-run guide, then turns on skipEnabled and starts a new
     * timing span.
     */
    override fun onResume2() {
        super.onResume2()
        prepareKidsView()
        showGuide()
        viewModel.skipEnabled = true
        viewModel.markToolStart()
        resumeTimeMillis = SystemClock.elapsedRealtime()
    }

    override fun onClick(v: View?) {
        // Any id other than the video button falls into this branch, but only the audio button
        // acts; other ids do nothing.
        if (v?.id != R.id.kids_iv_task_video) {
            if (v?.id == R.id.kids_iv_task_audio) {
                // Throttles rapid taps and ignores taps while audio is already playing.
                if (ClickThrottle.isFastClick() || audioPlayer.isPlaying()) {
                    return
                }
                SoundPoolManager.getInstanceLazy().playDefault(R.raw.kids_not_recording)
                // The sound button's drawable animates while the audio plays and stops on finish
                // or error. The as? cast leaves a drawable that is not an AnimationDrawable
                // untouched.
                audioPlayer.play(taskUrl, object : BgmPlayer.BgmPlaybackListener {
                    override fun onStart() {
                        (mDataBinding.kidsGuideSound.drawable as? AnimationDrawable)?.start()
                    }

                    override fun onFinish() {
                        (mDataBinding.kidsGuideSound.drawable as? AnimationDrawable)?.stop()
                    }

                    override fun onError(errorCode: String?) {
                        (mDataBinding.kidsGuideSound.drawable as? AnimationDrawable)?.stop()
                    }
                })
            }
        } else {
            if (ClickThrottle.isFastClick()) {
                return
            }
            SoundPoolManager.getInstanceLazy().playDefault(R.raw.kids_not_recording)
            val activity = activity
            // The video only opens when the host is MathStepsActivity and a URL exists.
            if (activity is MathStepsActivity && !TextUtils.isEmpty(taskUrl)) {
                activity.showVideoPlay(
                    VideoPlayerBean(taskUrl)
                )
            }
        }
    }

    override fun postAction(action: () -> Unit) {
        // The callback is registered before the preview check, so it is set even when the commit
        // is refused.
        mDataBinding.kidsView.commitModel?.setCallback(action)
        if (viewModel.closed) {
            ToastHelper.showStyled("预览模式不可提交")
            return
        }
        if (activity != null && !requireActivity().isDestroyed) {
            if (mDataBinding.kidsView.commitModel != null) {
                mDataBinding.kidsView.commitModel
                    ?.commitCourse(requireActivity(), createCourseIde()) {
                        val nowTime = System.currentTimeMillis()
                        val duration = (nowTime - lastTimeMillis) / 1000
                        lastTimeMillis = nowTime
                        if (requireActivity() as? InteractiveActivity != null) {
                            viewModel.reportSubmitKidsTime(
                                (requireActivity() as InteractiveActivity)
                                    .getInteractViewStatisticData(), duration
                            )
                        }
                        if (requireActivity() is MathStepsActivity) {
                            viewModel.reportKidsTime(duration)
                        }
                    }
            }
            // Reported as soon as the commit is started, without waiting for it to finish, and
            // even when commitModel is null.
            EventTracker.reportSubmitWork(viewModel.submitWorkTrack)
        }
    }

    fun isNotSubmitted(): Boolean {
        return viewModel.commitBean?.reviewState == "NOT_SUBMIT"
    }

    /**
     * A failed editor load goes straight to controlNav, and an incomplete load does nothing.
     * Finished but unsubmitted work gets the confirmation popup the first time; every other case
     * navigates via controlNav.
     */
    fun submitWithDialog(okAction: () -> Unit) {
        if (mDataBinding.kidsView.loadErrorCompleted) {
            mDataBinding.kidsView.controlNav(activity, okAction)
            return
        }
        if (!mDataBinding.kidsView.loadCompleted) return
        if (viewModel.commitBean?.reviewState == "NOT_SUBMIT" &&
            viewModel.commitBean?.wasDone == true &&
            !commitPending
        ) {
            // courseFinishLiveData stays true while the popup is open, and each handled choice
            // sets it back to false.
            viewModel.courseFinishLiveData.setValue(true)
            commitPending = true
            CommonPop(requireContext()).withCenterTextId(R.string.kids_lite_exit_kids_code_hint)
                .withDialogTitleIconType("type_question")
                .withLeftBtnTextId(R.string.kids_lite_cancel)
                .withRightBtnTextId(R.string.kids_lite_confirm_post).withShowCloseIcon(true)
                .setCallback { which ->
                    when (which) {
                        // 0 commits through postAction with a no-op callback, 1 hands off to
                        // the block view's controlNav, and 3 only closes.
                        0 -> {
                            viewModel.courseFinishLiveData.setValue(false)
                            postAction {}
                        }
                        1 -> {
                            viewModel.courseFinishLiveData.setValue(false)
                            mDataBinding.kidsView.controlNav(activity, okAction)
                        }
                        3 -> viewModel.courseFinishLiveData.setValue(false)
                    }
                }.showDialog()
        } else {
            mDataBinding.kidsView.controlNav(activity, okAction)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecordEV(ev: RecordEV) {
        // The loading state is shown whenever the event reports that recording is off.
        viewModel.loadingLiveData.value = !ev.record
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBcmCommitSuccess(event: CommitBcmSuccessEvent) {
        // Marking the work PASS makes isNotSubmitted false and stops submitWithDialog from
        // prompting again.
        viewModel.commitBean?.reviewState = "PASS"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSidebarChange(ev: SideBarEV) {
        // Feeds the observer set up in initData, which toggles the guide button.
        viewModel.submitLiveData.value = ev.show
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code used in checkPermissionAndStartKids; the path is null when no
        // result data came back.
        if (requestCode == 1123) {
            val path = data?.getStringExtra("filePath")
            mDataBinding.kidsView.setPhoto2Web(path)
        }
    }

    companion object {
        private const val TAG = "InteractiveKidsFragment"
        private const val KIDS_DATA = "kids_data"
        private const val COURSE_DETAIL_PARAMS = "COURSE_DETAIL_PARAMS"
        private const val GLOBAL_KIDS_GUIDE_STATE = "GLOBAL_KIDS_GUIDE_STATE"

        /**
         * Both parcelables go into the arguments, where loadKidsDetail and initTrackData read
         * them; kidsDetail may be null.
         */
        fun newInstance(
            kidsDetail: GlobalKidsDetail?,
            courseDetailParams: CourseDetailParams
        ): InteractiveKidsFragment {
            return InteractiveKidsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KIDS_DATA, kidsDetail)
                    putParcelable(COURSE_DETAIL_PARAMS, courseDetailParams)
                }
            }
        }
    }
}
