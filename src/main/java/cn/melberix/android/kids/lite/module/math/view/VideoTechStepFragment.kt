/*
 * Plays a math step's video and ties the video view's playback callbacks to step reporting, the
 * global tool guide and the step and fragment lifecycle hooks. handleInit loads the source with
 * autoPlay off and registers the listeners, then refreshLayout sizes the view to 16:9 once it has
 * been measured. When the guide is dismissed, playback is unmuted and started, and a 100 ms timer
 * begins adding play time to the activity view model while the view's state is 5. The isResume and
 * shouldRestartFromTheBeginning flags carry pause and completion state from one lifecycle callback
 * to the next.
 */
package cn.melberix.android.kids.lite.module.math.view

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.activityViewModels
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.databinding.FragmentStepVideoTechBinding
import cn.melberix.android.kids.lite.module.course.model.InteractiveVideo
import cn.melberix.android.kids.lite.module.math.viewmodel.InteractiveCourseViewModel
import cn.melberix.android.kids.lite.module.math.viewmodel.VideoTechViewModel
import cn.melberix.android.kids.lite.module.splash.GlobalTimerTrigger
import cn.melberix.android.kids.lite.utils.DeviceUtils
import cn.melberix.android.kids.lite.utils.setRoundedOutline
import cn.melberix.mediaplayer.CMMediaExo
import cn.melberix.mediaplayer.VideoSource
import cn.melberix.mediaplayer.listener.OnVideoPlayListener
import com.callera.cutils.util.PeriodicTimer

class VideoTechStepFragment : MathStepFragment<FragmentStepVideoTechBinding, VideoTechViewModel>() {

    /**
     * Set once the step has been reported through onStepLoaded, from either onVideoStart or
     * onInfo, so the report goes out only once.
     */
    var isStepReported = false
    /**
     * Makes the muting in onInfo happen only on the first event 10002 or 701; the guide's
     * dismissal callback later sets the volume back to 1.
     */
    var isRenderingStarted = false
    /**
     * Stays false until the guide dismissal runs; until then, onInfo pauses playback when it
     * reports the step.
     */
    var isGuideShown = false
    /**
     * Set by onComplete so that the next onStepShow calls startPlayback instead of start;
     * onStepShow clears it again.
     */
    private var shouldRestartFromTheBeginning = false
    private var progressTimer: PeriodicTimer? = null
    private var isFragmentResumed = false
    private val interactiveViewModel by activityViewModels<InteractiveCourseViewModel>()
    /**
     * Starts true, so the first onStepResume calls start even with no earlier pause. onStepPause
     * sets it when the state was 5, and so does the timer when a popup pauses playback;
     * onStepResume clears it after restarting.
     */
    private var isResume = true

    override fun getLayoutId() = R.layout.fragment_step_video_tech

    override fun showsProgressBar() = false

    private fun startProgressTimer() {
        // Each 100 ms tick while the state is 5 adds 100 ms, so ten ticks add 1000 ms of play
        // time; the period and the increment must stay equal for the total to track elapsed time.
        progressTimer = PeriodicTimer(100L, object : PeriodicTimer.Processor {
            override fun process() {
                if (mDataBinding.stdVideoView.state == 5) {
                    mActViewModel.addVideoPlayTime(100L)
                    // 检查弹窗是否正在显示且Fragment在前台，如果是则暂停视频（定时器延续）
                    if (GlobalTimerTrigger.isPopupShowing() && isFragmentResumed) {
                        isResume = true
                        mDataBinding.stdVideoView.post {
                            mDataBinding.stdVideoView.pause()
                        }
                    }
                }
            }
        })
        progressTimer?.start()
    }

    /**
     * Writes "exit_btn" into the view's shared match info object before sending it. Both
     * onBeforeNextStep and the onExitStep hook call this.
     */
    private fun exitVideoStep() {
        val videoMatchInfo = mDataBinding.stdVideoView.videoMatchInfo
        videoMatchInfo.element = "exit_btn"
        mDataBinding.stdVideoView.cancelHideControls()
        mathStepsActivity?.sendMathVideoStepEvent(videoMatchInfo)
    }

    override fun onBeforeNextStep() {
        super.onBeforeNextStep()
        exitVideoStep()
    }

    private fun applyVideoLayout(
        isTech: Boolean,
        isTablet: Boolean
    ) {
        // Fits a 16:9 box inside the measured size. For example, 2000x900 has a ratio of 2.22,
        // which is above 1.78, so the result is 1600x900; 1080x1000 gives 1080x607 because 607.5
        // is truncated.
        val width = mDataBinding.stdVideoView.measuredWidth
        val height = mDataBinding.stdVideoView.measuredHeight
        val aspect = 16f / 9f
        val lp = mDataBinding.stdVideoView.layoutParams
        if (width.toFloat() / height.toFloat() > aspect) {
            lp.width = (height.toFloat() * 16f / 9).toInt()
            lp.height = height
        } else {
            lp.width = width
            lp.height = (width.toFloat() * 9f / 16).toInt()
        }
        mDataBinding.stdVideoView.layoutParams = lp
        // For the video tool on tablets, this hides the control group, clears the video view's
        // constraints and centres tv_extension_task in the parent; phones keep the XML layout.
        if (isTech) {
            if (isTablet) {
                mDataBinding.controlGroup?.visibility = View.GONE
                val constraintSet = ConstraintSet().apply {
                    clone(mDataBinding.rootLayout)
                    clear(mDataBinding.stdVideoView.id)
                    connect(R.id.tv_extension_task, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    connect(R.id.tv_extension_task, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    connect(R.id.tv_extension_task, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                    connect(R.id.tv_extension_task, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                }
                constraintSet.applyTo(mDataBinding.rootLayout)
            }
        } else {
            if (isTablet) {
                val constraintSet = ConstraintSet().apply {
                    clone(mDataBinding.rootLayout)
                    // Panel sizes scale from the video view's current width. For example, a width
                    // of 856 gives cl_shortvideo a width of 917 and a height of 573, since
                    // 481.5*572/480 is truncated.
                    constrainWidth(R.id.cl_shortvideo, (mDataBinding.stdVideoView.width * 917f / 856).toInt())
                    constrainHeight(R.id.cl_shortvideo, (mDataBinding.stdVideoView.width * 9f / 16 * 572f / 480).toInt())
                    constrainWidth(R.id.rl_content_group, ((mDataBinding.stdVideoView.width + resources.getDimension(im.zego.videocapture.R.dimen.dp_32)) * 285f / 914).toInt())
                    constrainHeight(R.id.rl_content_group, (((mDataBinding.stdVideoView.width * 9f / 16).toInt() + resources.getDimension(im.zego.videocapture.R.dimen.dp_46)) * 158f / 564).toInt())
                }
                constraintSet.applyTo(mDataBinding.rootLayout)
            }
            // Only the non-video-tool branch rounds the corners, on phones and tablets alike.
            mDataBinding.stdVideoView.setRoundedOutline(resources.getDimension(im.zego.videocapture.R.dimen.dp_8))
        }
    }

    private fun refreshLayout() {
        val isTablet = DeviceUtils.isTablet(requireContext())
        // A missing interactiveVideo or a null toolType yields null, which the list contains, so
        // that case is treated like Type.VIDEO.
        val isVideoTechTool = listOf(InteractiveVideo.Type.VIDEO.value, null).contains(interactiveViewModel.interactiveVideo?.toolType)
        // 应用宽高和位置布局变化
        if (isVideoTechTool) {
            // The cast requires the video view's parent to be a ConstraintLayout. The margins are
            // zeroed before the posted resize runs.
            val lp = mDataBinding.stdVideoView.layoutParams as ConstraintLayout.LayoutParams
            lp.setMargins(0, 0, 0, 0)
        }
        // Posted so that measuredWidth and measuredHeight hold real values when applyVideoLayout
        // reads them.
        mDataBinding.rootLayout.post {
            applyVideoLayout(isVideoTechTool, isTablet)
        }
    }

    override fun handleInit() {
        super.handleInit()
        step?.videoDetail?.url.let {
            val videoSource = VideoSource(it, "").apply {
                autoPlay = false
            }
            // Loaded at position 0 with autoPlay off, so playback is started later by the calls
            // below and by the guide callback.
            mDataBinding.stdVideoView.onPlaySource(videoSource, 0, CMMediaExo::class.java)
        }
        mDataBinding.stdVideoView.setOnVideoPlayListener(object : OnVideoPlayListener {
            override fun onVideoStart(videoSource: String) {
                if (!isStepReported) {
                    onStepLoaded(step?.id ?: "")
                    isStepReported = true
                }
            }

            override fun onInfo(eventId: Int, extra: Int) {
                // The first event 10002 or 701 mutes the player, which stays silent until the
                // guide dismissal sets the volume to 1.
                if (eventId == 10002 && !isRenderingStarted) {
                    mDataBinding.stdVideoView.setVolume(0f, 0f)
                    isRenderingStarted = true
                }
                if (eventId == 701 && !isRenderingStarted) {
                    mDataBinding.stdVideoView.setVolume(0f, 0f)
                    isRenderingStarted = true
                }
                // With extra 0 and the step not yet reported, event 3 or 10008 reports the step
                // and sets control status 4. If the guide has not been dismissed yet, playback is
                // also held paused.
                if ((eventId == 3 || eventId == 10008) && !isStepReported && extra == 0) {
                    if (!isGuideShown) {
                        mDataBinding.stdVideoView.pausePlayback()
                    }
                    mDataBinding.stdVideoView.setDismissControlViewStatus(4)
                    onStepLoaded(step?.id ?: "")
                    isStepReported = true
                }
            }

            override fun onComplete() {
                // Marks the step finished, then flags the next onStepShow to start over through
                // startPlayback.
                finishStep()
                shouldRestartFromTheBeginning = true
            }
        })
        if (isRequestFocusNeeded) {
            mDataBinding.stdVideoView.setNeedRequestFocus(false)
        }
        mDataBinding.stdVideoView.togglePlayback()
        // Each non-null statistics callback resends the view's current match info to the activity.
        mDataBinding.stdVideoView.setOnStaticsListener {
            it?.run { mDataBinding.stdVideoView.videoMatchInfo?.let { info -> mathStepsActivity?.sendMathVideoStepEvent(info) } }
        }
        runOnReady {
            // Only after the guide is dismissed does playback get unmuted and started and the
            // play-time timer begin, so time spent behind the guide is not counted.
            mathStepsActivity?.showGlobalToolGuide {
                onGuideDismissed()
                isGuideShown = true
                mDataBinding.stdVideoView.setVolume(1f, 1f)
                mDataBinding.stdVideoView.start()
                mDataBinding.stdVideoView.setDismissControlViewStatus(4)
                startProgressTimer()
            }
        }
        onEnterStep {
            mDataBinding.stdVideoView.start()
        }
        onExitStep {
            mDataBinding.stdVideoView.pausePlayback()
            exitVideoStep()
        }
        // The local copy lets the null check smart-cast before isBeyondMaxAllowed; a step beyond
        // the allowed maximum has its seek bar disabled.
        val step = step
        if (step != null && mActViewModel.isBeyondMaxAllowed(step)) {
            mDataBinding.stdVideoView.setSeekBarState(false)
        }
        interactiveViewModel.courseFinishLiveData.observe(this) {
            // Only a value of exactly true pauses; false or null starts playback.
            if (it == true) {
                mDataBinding.stdVideoView.pause()
            } else {
                mDataBinding.stdVideoView.start()
            }
        }
        refreshLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player and then stops the timer, whose ticks read the view's state.
        mDataBinding.stdVideoView.release()
        progressTimer?.stop()
    }

    override fun onStepStop() {
        super.onStepStop()
        mDataBinding.stdVideoView.pausePlayback()
    }

    override fun onStepHide() {
        super.onStepHide()
        mDataBinding.stdVideoView.pausePlayback()
    }

    override fun onStepShow() {
        super.onStepShow()
        // After completion, playback restarts through startPlayback; otherwise start resumes and
        // control status 4 is reapplied.
        if (shouldRestartFromTheBeginning) {
            mDataBinding.stdVideoView.startPlayback()
            shouldRestartFromTheBeginning = false
        } else {
            mDataBinding.stdVideoView.start()
            mDataBinding.stdVideoView.setDismissControlViewStatus(4)
        }
    }

    override fun onStepPause() {
        super.onStepPause()
        // isResume is only recorded when the state was 5, so a video that was already paused is
        // not restarted by onStepResume.
        if (mDataBinding.stdVideoView.state == 5) {
            isResume = true
        }
        mDataBinding.stdVideoView.pause()
    }

    override fun onStepResume() {
        super.onStepResume()
        if (isResume) {
            mDataBinding.stdVideoView.start()
            isResume = false
        }
    }

    override fun onPause() {
        super.onPause()
        isFragmentResumed = false  // Fragment暂停时更新状态
        mDataBinding.stdVideoView.pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        isFragmentResumed = true  // Fragment恢复时更新状态
        mDataBinding.stdVideoView.start()
        mDataBinding.stdVideoView.setDismissControlViewStatus(4)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Becoming visible pauses playback; becoming hidden while the state is 5 calls start.
        if (visible) {
            mDataBinding.stdVideoView.pause()
        } else if (!visible && mDataBinding.stdVideoView.state == 5) {
            mDataBinding.stdVideoView.start()
        }
    }
}
