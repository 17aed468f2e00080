/*
 * Runs one interactive-video step of a math course: handleInit copies the step's video detail into
 * the shared InteractiveCourseViewModel, reads and parses a JSON config off the main thread,
 * hashes the config file, then builds an InteractManager and lays out the views. The manager's
 * callback sends answers, progress, branch choices and audio reports to the view models and
 * EventTracker, and its reset saves the cache data as a process record. Boolean fields shared by
 * the lifecycle callbacks, the step callbacks and the timer decide whether the player is set up,
 * replayed, paused or resumed. The steps in handleInit must stay in order, because
 * setupInteractView needs interactConfig and fileMD5 to be set and initViews needs the config.
 */
package cn.melberix.android.kids.lite.module.math.view

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.MathPaths
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.databinding.FragmentInteractVideoStepBinding
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.InteractiveVideo
import cn.melberix.android.kids.lite.module.ide.data.InteractVideoLastEvent
import cn.melberix.android.kids.lite.module.main.data.StartRecordTrack
import cn.melberix.android.kids.lite.module.math.model.AnswerSubmit
import cn.melberix.android.kids.lite.module.math.model.AudioSubmitBean
import cn.melberix.android.kids.lite.module.math.model.BranchChooseNumBean
import cn.melberix.android.kids.lite.module.math.viewmodel.InteractiveCourseViewModel
import cn.melberix.android.kids.lite.module.math.viewmodel.MathStepsViewModel
import cn.melberix.android.kids.lite.module.splash.GlobalTimerTrigger
import cn.melberix.android.kids.lite.utils.setRoundedOutline
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.SpHelper
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.AppUpdateHelper
import cn.melberix.android.kids.lite.utils.DeviceUtils
import cn.melberix.android.kids.lite.utils.FileMd5Utils
import cn.melberix.android.kids.lite.utils.NetworkUtils
import com.callera.cutils.util.PeriodicTimer
import com.melberix.interact_video.floatview.PreviewHelper
import com.melberix.interact_video.interact.InteractManager
import com.melberix.interact_video.interact.bean.CacheData
import com.melberix.interact_video.interact.bean.InteractConfig
import com.melberix.interact_video.interact.bean.InteractViewStatisticData
import com.melberix.interact_video.interact.callback.EmptyInteractListener
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch

/**
 * Interact video step fragment.
 */
class InteractVideoStepFragment :
    MathStepFragment<FragmentInteractVideoStepBinding, MathStepsViewModel>() {
    /**
     * Rebuilt in setupInteractView from the activity's course detail params, and reported on every
     * onReport callback.
     */
    private var recordTrack: StartRecordTrack = StartRecordTrack()
    /**
     * Stays null until setupInteractView builds it, and is not assigned when interactConfig is
     * null. statistic, saveProcessRecord, onStepShow and onReset all tolerate null.
     */
    private var interactView: InteractManager? = null
    /**
     * Scoped to the activity through activityViewModels, so config, commitBean and interactiveIds
     * are shared with the activity and its other steps.
     */
    private val viewModel: InteractiveCourseViewModel by activityViewModels()
    /**
     * Created only after the permission flow in initViews finishes, and stopped in onDestroy.
     */
    private var processTimer: PeriodicTimer? = null
    /**
     * Set by the callback's onReset and cleared by onStepShow after it replays the video.
     */
    private var needsResume = false
    /**
     * While true, this fragment's onResume and onPause leave the player alone. It is true from
     * runOnReady until the permission flow completes.
     */
    private var keepPlaying = false
    /**
     * Ensures binding.interactVideoView.setUp runs once, from setupInteractView or from
     * onStepShow, whichever gets there first.
     */
    private var playerSetUp = false
    private var finishedPlayback = false
    /**
     * Becomes true when the permission flow completes. The callback's onPause only pauses
     * interaction itself while this is still false.
     */
    private var paused = false
    /**
     * Mirrors whether the fragment is between onResume and onPause. The timer only acts on a
     * showing popup while this is true.
     */
    private var resumed = false
    /**
     * Limits the pause in the callback's onPause to the first time it fires.
     */
    private var firstShow = true
    /**
     * Lets onEnd mute the player only on the first end. After that, the flag stays false unless
     * setPlayAllowed(true) is called.
     */
    private var playAllowed = true

    /**
     * Runs only after a valid config has been loaded, because handleInit calls it last.
     */
    private fun initViews() {
        binding.replayImage?.setRoundedOutline(resources.getDimension(R.dimen.dp_8))

        // Hides the replay image before replaying, so a second tap cannot reach it while the video
        // resumes.
        binding.replayImage?.setOnClickListener {
            binding.replayImage?.visibility = View.GONE
            replayVideo()
        }

        // A VIDEO tool type or a missing one takes the full-area layout. On phones, that only
        // clears the video view's margins. Other tool types get a rounded video view, and on
        // tablets also the sizes from adjustLayout.
        if (listOf(
                InteractiveVideo.Type.VIDEO.value,
                null
            ).contains(viewModel.interactiveVideo?.toolType)
        ) {
            // On tablets the group is hidden, the video view's constraints are cleared, and view
            // 2131363191 is pinned to all four parent edges. The set is cloned from contentLayout
            // first, so other views keep their constraints.
            if (DeviceUtils.isTablet(requireContext())) {
                binding.group?.visibility = View.GONE
                binding.contentLayout?.let {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(binding.contentLayout)
                    constraintSet.clear(binding.interactVideoView.id)
                    constraintSet.connect(
                        2131363191,
                        ConstraintSet.START,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START
                    )
                    constraintSet.connect(
                        2131363191,
                        ConstraintSet.END,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.END
                    )
                    constraintSet.connect(
                        2131363191,
                        ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP
                    )
                    constraintSet.connect(
                        2131363191,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM
                    )
                    constraintSet.applyTo(binding.contentLayout)
                }
            } else binding.interactVideoView.layoutParams.let {
                (it as ConstraintLayout.LayoutParams).setMargins(0, 0, 0, 0)
            }
        } else {
            if (DeviceUtils.isTablet(requireContext())) {
                binding.contentLayout?.let {
                    // Posted so that adjustLayout reads binding.interactVideoView.width after layout, not the 0
                    // a view reports before it has been measured.
                    it.post { adjustLayout() }
                }
            }
            // Only non-VIDEO tool types get the rounded 8 dp outline on the video view.
            binding.interactVideoView.setRoundedOutline(resources.getDimension(R.dimen.dp_8))
        }

        // keepPlaying is raised before the permission request, so onResume or onPause during the
        // dialog do not touch the player. The completion block then marks the flow done, unmutes,
        // lowers keepPlaying, resumes interaction once the tool guide callback fires, and starts
        // the play-time timer.
        runOnReady {
            keepPlaying = true
            requestPermissionThen(viewModel.interactConfig) {
                paused = true
                binding.interactVideoView.setVisiblePlayerMute(false)
                keepPlaying = false
                mathStepsActivity?.showGlobalToolGuide {
                    binding.interactVideoView.resumeInteraction()
                }
                startProcessTimer()
            }
        }
        // Entering and leaving the step reuse this fragment's own onResume and onPause, so the
        // keepPlaying and resumed rules apply to step changes as well.
        onEnterStep {
            onResume()
        }
        onExitStep {
            onPause()
        }
    }

    /**
     * Sizes two views from the measured width of the video view. With a video view 856 px wide, the first becomes 917
     * px wide and (856 * 9 / 16 = 481.5) * 572 / 480 = 573 px tall.
     */
    private fun adjustLayout() {
        // Cloning keeps every constraint in contentLayout and changes only the four sizes set
        // below. Each size truncates to an int.
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.contentLayout)
        constraintSet.constrainWidth(
            2131363172,
            (binding.interactVideoView.width * (917f) / 856).toInt()
        )
        constraintSet.constrainHeight(
            2131363172,
            (binding.interactVideoView.width * (9f) / 16 * (572f) / 480).toInt()
        )
        // The second view scales (video view width + dp_32) by 285 / 914 and (the 16:9 height of the video view +
        // dp_46) by 158 / 564. A sum of 914 px gives 285 px, and a sum of 564 px gives 158 px.
        constraintSet.constrainWidth(
            2131362999,
            ((binding.interactVideoView.width + resources.getDimension(R.dimen.dp_32)) * (285f) / 914).toInt()
        )
        constraintSet.constrainHeight(
            2131362999,
            (((binding.interactVideoView.width * (9f) / 16).toInt() + resources.getDimension(R.dimen.dp_46)) * (158f) / 564).toInt()
        )
        constraintSet.applyTo(binding.contentLayout)
    }

    /**
     * Runs the camera preview check, then [block].
     */
    private fun checkCameraPermission(block: (() -> Unit)?) {
        // block is invoked right after checkFrontCamera is called, whatever the check reports. A
        // false result only adds a toast, and mathStepsActivity must not be null here.
        PreviewHelper.checkFrontCamera(mathStepsActivity!!) {
            if (!it)
                ToastHelper.showRes(2131821105)
        }
        block?.invoke()
    }

    /**
     * Asks for the camera permission when the config needs it, then runs [block].
     */
    @SuppressLint("CheckResult")
    private fun requestPermissionThen(
        config: InteractConfig?,
        block: () -> Unit
    ) {
        // Only configs with a camera preview go through the dialog. Granted, rationale and denied
        // all end in checkCameraPermission, so block runs in every outcome.
        if (InteractManager.hasCameraPreview(config)) {
            val activity = mathStepsActivity!!
            CommonPermissionDialogV2(activity)
                .withPermissions(arrayOf("android.permission.CAMERA"))
                .withPermissionType(Type.CAMERA)
                .withGrantedAction {
                    checkCameraPermission { block() }
                }
                .withRationaleAction {
                    // Rationale and denial show the same toast and then continue exactly like a
                    // grant.
                    ToastHelper.showRes(2131820685)
                    checkCameraPermission { block() }
                }
                .withDeniedAction {
                    ToastHelper.showRes(2131820685)
                    checkCameraPermission { block() }
                }
                .requestIfNeeded()
        } else {
            block()
        }
    }

    /**
     * Each 100 ms tick adds 100 to the activity's play time, but only while the switched video
     * reports isPlaying. Ten ticks of playback therefore add 1000.
     */
    private fun startProcessTimer() {
        processTimer = PeriodicTimer(100, object : PeriodicTimer.Processor {
            override fun process() {
                if (binding.interactVideoView.switchVideo()?.isPlaying == true) {
                    mActViewModel.addVideoPlayTime(100)
                    // resumeOnShow is set so onStepResume restarts the player later. The posted
                    // call is the one onStepPause uses, and post runs it on the UI thread.
                    if (GlobalTimerTrigger.isPopupShowing() && resumed) {
                        resumeOnShow = true
                        binding.interactVideoView.post {
                            binding.interactVideoView.onVisibleChanged(false)
                        }
                    }
                }
            }
        })
        processTimer?.start()
    }

    private fun setupInteractView() {
        // A missing or unparsable processRecord gives null cache data, and the manager is then
        // configured without any saved progress.
        val interactViewCacheData = try {
            val processRecord = viewModel.interactiveVideo?.processRecord
            Gson().fromJson(
                processRecord,
                CacheData::class.java
            )
        } catch (e: Exception) {
            null
        }

        val courseDetailParams: CourseDetailParams = mActViewModel.courseDetailParams
        recordTrack = StartRecordTrack()
        // The track data is rebuilt on every setup from the activity's course detail params.
        recordTrack.setBaseTrackData(courseDetailParams)
        // The key has the form "userId#courseId#linkId#fileMD5". fileMD5 is set in handleInit
        // before this runs, and it is "" when hashing failed. onReset also uses this key in
        // SpHelper.
        val tag =
            "${MelbeRixAccountHelper.getUserId()}#${viewModel.commitBean?.course_id}#${viewModel.commitBean?.link_id}#${viewModel.commitBean?.fileMD5}"
        // Autoplay and skip are turned off, so playback starts only through the view's setUp and
        // resume calls. If interactConfig is null, the method returns here without assigning
        // interactView.
        interactView = InteractManager.create(requireContext())
            .withConfig(viewModel.interactConfig ?: return, interactViewCacheData, tag)
            .withAutoPlay(false).withSkipEnabled(false)
            .withCallback(object : EmptyInteractListener() {
                override fun onAnswer(
                    answer: String?, tryCount: Int, isLastAllAnswered: Boolean,
                    x: Float, y: Float
                ) {
                    // Empty or null answers are ignored.
                    if (TextUtils.isEmpty(answer)) return
                    // If the award node ids are not loaded yet, the ids are requested and this
                    // answer is dropped without any reward or report.
                    if (viewModel.interactiveIds == null) {
                        viewModel.fetchCourseAward(
                            viewModel.commitBean?.term_id ?: 0,
                            viewModel.commitBean?.course_id ?: 0
                        )
                        return
                    }
                    // Once the award check has happened, later answers produce no reward and no
                    // report.
                    if (viewModel.awardChecked) return
                    // Answers found in interactiveIds are neither rewarded nor reported. For the
                    // rest, the animation is skipped when isLastAllAnswered is true, but the
                    // report below still runs.
                    if (!viewModel.interactiveIds!!.contains(answer)) {
                        if (!isLastAllAnswered) {
                            binding.lottieAnimation.run {
                                visibility = View.VISIBLE
                                addAnimatorListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        visibility = View.GONE
                                    }
                                })
                                // The translation is measured from the centre of the video view. In an
                                // 800x450 view, a tap at (500, 100) gives (100, -125).
                                val offsetWidth = binding.interactVideoView.width / 2f
                                val offsetHeight = binding.interactVideoView.height / 2f
                                translationX = x - offsetWidth
                                translationY = y - offsetHeight
                                // A first try plays reward_100 with its sound, and two or more
                                // tries play reward_75. A tryCount of 0 or less plays whatever
                                // animation the view already holds, with no sound.
                                when (tryCount) {
                                    1 -> {
                                        setAnimation("lottie/reward_100.json")
                                        SoundPoolManager.given().playResource(2131755017, 1F)
                                    }
                                    in 2..Int.MAX_VALUE -> {
                                        setAnimation("lottie/reward_75.json")
                                        SoundPoolManager.given().playResource(2131755016, 1F)
                                    }
                                    else -> {
                                    }
                                }
                                playAnimation()
                            }
                        }
                        // Missing term or course ids are sent as 0, and a null answer cannot reach
                        // this point.
                        viewModel.reportInteractNodes(
                            viewModel.commitBean?.term_id ?: 0,
                            viewModel.commitBean?.course_id ?: 0,
                            answer ?: "", tryCount, isLastAllAnswered
                        )
                    }
                }

                // Reports the manager as available only for the KIDS and ROBOT tool types.
                override fun isAvailable(): Boolean {
                    return listOf(
                        InteractiveVideo.Type.KIDS.value,
                        InteractiveVideo.Type.ROBOT.value
                    ).contains(viewModel.interactiveVideo?.toolType)
                }

                // The muted flag is ignored, and every call posts 1 to progressLiveData. Because
                // LiveData.setValue requires the main thread, this callback must arrive on it.
                override fun setMuted(muted: Boolean) {
                    viewModel.progressLiveData.value = 1
                }

                // Millisecond latencies become whole seconds by integer division, so 2500 ms gives
                // 2. A null latency stays null. A null commitBean turns term_id and package_id
                // into the text "null".
                override fun onProgressUpdate(
                    latencyInteract: Long?,
                    currentCount: Int,
                    firstSubmit: Long?,
                    answerResult: Int
                ) {
                    super.onProgressUpdate(latencyInteract, currentCount, firstSubmit, answerResult)
                    val answerSubmit = AnswerSubmit()
                    answerSubmit.term_id = viewModel.commitBean?.term_id.toString()
                    answerSubmit.package_id =
                        viewModel.commitBean?.packageId.toString()
                    answerSubmit.course_id = viewModel.commitBean?.course_id
                    answerSubmit.link_id = viewModel.commitBean?.link_id
                    answerSubmit.link_name = viewModel.commitBean?.linkName
                    answerSubmit.step_id = viewModel.commitBean?.step_id
                    answerSubmit.step_name = step?.name
                    answerSubmit.iatency_Interact = latencyInteract?.div(1000)?.toInt()
                    answerSubmit.tryCount = currentCount
                    answerSubmit.frist_submit = if (firstSubmit == null) null else
                        (firstSubmit / 1000).toInt()
                    answerSubmit.question_type = answerResult
                    EventTracker.sendAnswerSubmit(answerSubmit, true)
                    // The count is written to both the course view model and the activity view
                    // model, so each one holds the latest submit count.
                    viewModel.classBehaviorBean.answerSubmit = currentCount
                    mActViewModel.classBehavior.answerSubmit = currentCount
                }

                // choose_num is one more than currentCount, so a count of 0 is reported as 1. The
                // latency is converted to seconds as in onProgressUpdate.
                override fun onTimeUpdate(firstLatency: Long?, currentCount: Int) {
                    super.onTimeUpdate(firstLatency, currentCount)
                    val branchChooseNumBean = BranchChooseNumBean()
                    branchChooseNumBean.term_id =
                        viewModel.commitBean?.term_id.toString()
                    branchChooseNumBean.package_id =
                        viewModel.commitBean?.packageId.toString()
                    branchChooseNumBean.course_id = viewModel.commitBean?.course_id
                    branchChooseNumBean.link_id = viewModel.commitBean?.link_id
                    branchChooseNumBean.link_name = viewModel.commitBean?.linkName
                    branchChooseNumBean.step_id = viewModel.commitBean?.step_id
                    branchChooseNumBean.step_name = step?.name
                    branchChooseNumBean.frist_submit =
                        firstLatency?.div(1000)?.toInt()!!
                    branchChooseNumBean.choose_num = currentCount + 1
                    EventTracker.sendBranchSubmit(branchChooseNumBean, true)
                    viewModel.classBehaviorBean.branchSubmit = currentCount
                    mActViewModel.classBehavior.branchSubmit = currentCount
                }

                // On failure the user is prompted to update, and the prompt's callback finishes
                // the activity.
                override fun onResult(success: Boolean, message: String?) {
                    super.onResult(success, message)
                    if (!success)
                        AppUpdateHelper.instance
                            .checkUpdateAndPrompt(WeakReference(requireActivity())) {
                                activity?.finish()
                            }
                }

                // Posts the course id, or 0 when there is no commitBean, so listeners know which
                // course's interactive video last started.
                override fun onStart() {
                    super.onStart()
                    EventBus.getDefault().post(InteractVideoLastEvent(viewModel.commitBean?.course_id ?: 0))
                }

                // Pauses interaction the first time this fires, and only while the permission flow
                // has not completed. The step is marked loaded on every call, with an empty id
                // when there is no step.
                override fun onPause() {
                    super.onPause()
                    if (!paused && firstShow) {
                        binding.interactVideoView.pauseInteraction()
                        firstShow = false
                    }
                    onStepLoaded(step?.id.orEmpty())
                }

                // Mutes the player on the first end only, then clears playAllowed so later ends
                // change nothing.
                override fun onEnd() {
                    if (isPlayAllowed()) {
                        binding.interactVideoView.setVisiblePlayerMute(true)
                        setPlayAllowed(false)
                    }
                }

                // Reports play element "2" with the current statistics, or null before the manager
                // exists.
                override fun onStop() {
                    super.onStop()
                    viewModel.reportPlayElement("2", statistic)
                }

                // Saves progress before finishing the step, so the stored record reflects the
                // completed run. The tag is then marked true in the SpHelper store named by TAG,
                // and setEnded(false) clears the manager's ended state.
                override fun onReset() {
                    super.onReset()
                    saveProcessRecord()
                    finishStep()
                    finishedPlayback = true
                    viewModel.reportPlayElement("5", statistic)
                    // Makes the next onStepShow replay the video instead of setting it up
                    // again.
                    needsResume = true
                    EventBus.getDefault()
                        .post(InteractVideoLastEvent(viewModel.commitBean?.course_id ?: 0))
                    interactView?.setEnded(false)
                    SpHelper.of(TAG).put(tag, true)
                }

                // A record is uploaded only when the network is available, the submit type is
                // "repeat" and there is node data. The audio submit event, the click track and the
                // counts are sent on every report.
                override fun onReport(
                    submitType: String,
                    submitRetry: Int,
                    submitAudio: Int,
                    submitAudioDelay: Int,
                    videoNodeId: String,
                    videoNodeData: String?
                ) {
                    super.onReport(submitType, submitRetry, submitAudio, submitAudioDelay, videoNodeId, videoNodeData)
                    if (NetworkUtils.isNetworkAvailable(KidsApplicationLike.getAppInstance()!!) &&
                        submitType == "repeat" && videoNodeData != null
                    ) {
                        viewModel.uploadRecord(videoNodeId, videoNodeData)
                    }

                    AudioSubmitBean().let { audioSubmitBean ->
                        audioSubmitBean.submit_times = submitRetry
                        audioSubmitBean.audio_times = submitAudio
                        audioSubmitBean.latency_audio = submitAudioDelay
                        audioSubmitBean.term_id = viewModel.commitBean?.term_id.toString()
                        audioSubmitBean.package_id =
                            viewModel.commitBean?.packageId.toString()
                        audioSubmitBean.course_id = viewModel.commitBean?.course_id
                        audioSubmitBean.link_id = viewModel.commitBean?.link_id
                        audioSubmitBean.link_name = viewModel.commitBean?.linkName
                        audioSubmitBean.step_id = viewModel.commitBean?.step_id
                        audioSubmitBean.step_type = step?.type
                        audioSubmitBean.step_name = step?.name
                        EventTracker.sendAudioSubmit(audioSubmitBean, true)
                    }

                    EventTracker.reportAllClick(recordTrack)
                    viewModel.classBehaviorBean.audioSubmit = submitRetry
                    mActViewModel.classBehavior.audioSubmit = submitRetry
                }
            })

        // The player is set up here only when the course view model is not paused. Otherwise,
        // onStepShow sets it up on the next visit.
        if (!viewModel.paused && !playerSetUp) {
            interactView?.let {
                playerSetUp = true
                binding.interactVideoView.setUp(it)
            }
        }
    }

    /**
     * Saves the interact video's cache data as the step's process record.
     */
    private fun saveProcessRecord() {
        // A serialization failure saves a null record. A missing step saves under an empty id.
        val record = try {
            Gson().toJson(interactView?.cacheData)
        } catch (e: Exception) {
            null
        }
        viewModel.saveInteractRecord(record, step?.id.orEmpty())
    }

    /**
     * Besides the base restore, interaction resumes once the error view is restored.
     */
    override fun restoreErrorView() {
        super.restoreErrorView()
        binding.interactVideoView.resumeInteraction()
    }

    /**
     * Calls onVisibleChanged(false) after the base foreground restore.
     */
    override fun restoreForegroundView() {
        super.restoreForegroundView()
        binding.interactVideoView.onVisibleChanged(false)
    }

    /**
     * Each visit takes exactly one branch, checked in this order.
     */
    override fun onStepShow() {
        super.onStepShow()
        // A pending replay from onReset takes priority. Otherwise the player is set up the first
        // time, and later visits only toggle playback.
        if (needsResume) {
            replayVideo()
            needsResume = false
        } else if (!playerSetUp) {
            interactView?.let {
                playerSetUp = true
                binding.interactVideoView.setUp(it)
            }
        } else {
            binding.interactVideoView.onVisibleChanged(true)
        }
    }

    /**
     * The flag is inverted before it is passed on, so visible true reaches the view as
     * onVisibleChanged(false).
     */
    override fun onVisibilityChanged(visible: Boolean) {
        binding.interactVideoView.onVisibleChanged(!visible)
    }

    /**
     * Starts true, so the first onStepResume calls onVisibleChanged(true). onStepPause and the
     * timer set it again, and onStepResume clears it.
     */
    private var resumeOnShow = true

    /**
     * resumeOnShow is raised only when the video is playing at pause time. If it is not,
     * resumeOnShow keeps its earlier value.
     */
    override fun onStepPause() {
        super.onStepPause()
        if (binding.interactVideoView.switchVideo()?.isPlaying == true)
            resumeOnShow = true
        binding.interactVideoView.onVisibleChanged(false)
    }

    /**
     * Acts at most once per raise of resumeOnShow, so repeated resumes do not call
     * onVisibleChanged(true) again.
     */
    override fun onStepResume() {
        super.onStepResume()
        if (resumeOnShow) {
            binding.interactVideoView.onVisibleChanged(true)
            resumeOnShow = false
        }
    }

    /**
     * Without interactive video detail, the step only shows a toast. No config is loaded, and no
     * player or timer is created.
     */
    override fun handleInit() {
        super.handleInit()
        if (step?.interactiveVideoDetail == null) {
            ToastHelper.show(getString(2131820755))
            return
        }
        // When hasPopOfPermission reports true, the video view is told not to request focus.
        if (hasPopOfPermission())
            binding.interactVideoView.setNeedRequestFocus(false)

        // Copied into the shared interactiveVideo first, because the coroutine below reads path
        // and setupInteractView reads processRecord from it.
        viewModel.interactiveVideo?.apply {
            path = step?.interactiveVideoDetail?.path
            processRecord = step?.interactiveVideoDetail?.processRecord
        }

        // A true course-finish value leads to onVisibleChanged(false). False or null leads to
        // onVisibleChanged(true). The fragment is the lifecycle owner.
        viewModel.courseFinishLiveData.observe(this, {
            binding.interactVideoView.onVisibleChanged(it != true)
        })

        // Runs on the main thread, and parseInteractConfig moves the file work to IO.
        lifecycleScope.launch(Dispatchers.Main) {
            val path = viewModel.interactiveVideo?.path

            // A missing or unparsable config shows a toast and ends the launch, so
            // setupInteractView and initViews never run.
            val config: InteractConfig = parseInteractConfig(path) ?: kotlin.run {
                ToastHelper.showRes(2131820890)
                return@launch
            }
            // An invalid config only prompts for an update. The player is never set up for it.
            if (InteractManager.isValid(config).not()) {
                AppUpdateHelper.instance
                    .checkUpdateAndPrompt(WeakReference(requireActivity()))
            } else {
                // A hashing failure leaves an empty MD5, which then ends up in the key built in
                // setupInteractView.
                val md5 = try {
                    FileMd5Utils.getFileMd5(File(MathPaths.getBaseDir() + path))
                } catch (e: Exception) {
                    ""
                }

                viewModel.commitBean?.apply {
                    fileMD5 = md5
                    this.step = this@InteractVideoStepFragment.step
                }

                // The config must be stored before setupInteractView, which returns early without
                // it. initViews comes last because its permission check and layout read the same
                // config.
                viewModel.interactConfig = config
                viewModel.fillTrackData()
                setupInteractView()
                initViews()
            }
        }
    }

    /**
     * A null path, a missing file or bad JSON each produce null. The path is resolved against
     * MathPaths.getBaseDir().
     */
    private suspend fun parseInteractConfig(path: String?): InteractConfig? =
        withContext(Dispatchers.IO) {
            var config: InteractConfig? = null
            if (path != null) {
                val filePath = MathPaths.getBaseDir() + path
                val file = File(filePath)
                if (file.exists()) {
                    val configJson =
                        cn.melberix.android.kids.lite.common.util.FileUtils.readTextFile(
                            file.absolutePath
                        )
                    try {
                        config = Gson().fromJson(configJson, InteractConfig::class.java)
                    } catch (e: Exception) {
                    }
                }
            }
            config
        }

    /**
     * Null until interactView exists, so reports made before setup carry no statistics.
     */
    val statistic: InteractViewStatisticData?
        get() = interactView?.getStatisticData()

    private fun replayVideo() {
        binding.interactVideoView.resumeAfterInteraction()
    }

    /**
     * Read and cleared by the callback's onEnd.
     */
    fun isPlayAllowed(): Boolean {
        return playAllowed
    }

    fun setPlayAllowed(allowed: Boolean) {
        this.playAllowed = allowed
    }

    override fun needsToolBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_interact_video_step
    }

    companion object {
        private const val TAG = "InteractiveVideo"
    }

    /**
     * resumed is raised even while keepPlaying holds, so the timer's popup check works during the
     * permission flow.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        if (!keepPlaying) binding.interactVideoView.resumeInteraction()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        if (!keepPlaying) binding.interactVideoView.pauseInteraction()
    }

    /**
     * Reports element "5" only when onReset has not, then releases the player and stops the timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Sends statistic "5" only when onReset has not already sent it.
        if (!finishedPlayback)
            viewModel.reportPlayElement("5", statistic)
        binding.interactVideoView.release()
        processTimer?.stop()
    }

    /**
     * The video view saves its progress on every stop, separately from the process record written
     * in onReset.
     */
    override fun onStop() {
        super.onStop()
        binding.interactVideoView.saveProgress()
    }
}
