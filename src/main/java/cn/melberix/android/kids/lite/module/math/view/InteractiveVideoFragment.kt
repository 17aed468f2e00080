/*
 * Hosts an interactive video player inside a course fragment. initData builds an InteractManager
 * from the view model's config and any cached progress JSON, attaches it to ivv, adapts the layout
 * to tablet or phone and to the tool type, and starts a 100 ms play-time timer. Player callbacks
 * pass answers, branch choices, audio reports and completion to the activity-scoped
 * InteractiveCourseViewModel and EventTracker. A global popup callback, an optional camera-based
 * distance detector and lifecycle hooks pause and resume playback through onVisibleChanged, with
 * canAutoPlay and pendingReplay carrying resume decisions between them.
 */
package cn.melberix.android.kids.lite.module.math.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.databinding.FragmentInteractiveVideoBinding
import cn.melberix.android.kids.lite.module.course.model.InteractiveVideo
import cn.melberix.android.kids.lite.module.course.model.InteractiveVideoRecord
import cn.melberix.android.kids.lite.module.ide.data.InteractVideoLastEvent
import cn.melberix.android.kids.lite.module.math.model.AnswerSubmit
import cn.melberix.android.kids.lite.module.math.model.AudioSubmitBean
import cn.melberix.android.kids.lite.module.math.model.BranchChooseNumBean
import cn.melberix.android.kids.lite.module.math.viewmodel.InteractiveCourseViewModel
import cn.melberix.android.kids.lite.module.mine.view.DistanceHintPopup
import cn.melberix.android.kids.lite.module.splash.GlobalTimerTrigger
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.AppUpdateHelper
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.DeviceUtils
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.SpHelper
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.setRoundedOutline
import com.callera.cutils.util.PeriodicTimer
import com.melberix.interact_video.interact.InteractManager
import com.melberix.interact_video.interact.bean.CacheData
import com.melberix.interact_video.interact.bean.InteractViewStatisticData
import com.melberix.interact_video.interact.callback.EmptyInteractListener
import com.example.face1.CloseRemindListener
import com.example.face1.EyeDetector
import com.example.face1.EyeDetectorBuilder
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class InteractiveVideoFragment :
    InteractiveCourseFragment<FragmentInteractiveVideoBinding, InteractiveCourseViewModel>() {

    override fun getLayoutId(): Int = R.layout.fragment_interactive_video
    override fun getContainerId(): Int = 2131231568

    companion object {}

    /**
     * The view model is scoped to the activity, so any fragment of the same activity that obtains
     * it this way gets the same instance and shares its course state.
     */
    override fun createViewModel(): InteractiveCourseViewModel =
        ViewModelProvider(requireActivity())[InteractiveCourseViewModel::class.java]

    /**
     * Created in initPlayer and null until then, so every use goes through a safe call and yields
     * nothing before initPlayer has run.
     */
    private var player: InteractManager? = null
    /**
     * Set once the player is attached to ivv. onResume2 attaches only while this is false, and
     * initPlayer skips attaching when it is true unless the tool type is VIDEO.
     */
    private var isPlayerSetUp = false

    // 回调通知外部 activity 进度
    var recordListener: ((record: InteractiveVideoRecord) -> Unit)? = null

    /**
     * Set by the player's onReset callback. The next onResume2 after setup clears the view history
     * instead of only resuming, then clears this flag.
     */
    private var pendingReplay = false

    /**
     * Chooses one of three layouts. VIDEO type on a tablet hides group and centers pauseView,
     * other types on a tablet size the backgrounds after layout, and VIDEO type on a phone zeros
     * the video margins. Non-VIDEO types on a phone keep the XML layout.
     */
    private fun setupLayout() {
        // Skips all view work once the fragment is detached from its activity.
        if (isDetached) return
        mDataBinding.flReplay.setRoundedOutline(KidsApplicationLike.application!!.resources.getDimension(R.dimen.dp_8))
        // Tapping the center image hides the replay overlay and restarts by clearing the player
        // history.
        mDataBinding.centerImage.setOnClickListener {
            mDataBinding.flReplay.visibility = View.GONE
            restartVideo()
        }

        //圆角阴影
        mDataBinding.ivv.setRoundedOutline(KidsApplicationLike.application!!.resources.getDimension(R.dimen.dp_8))

        if(viewModel.interactiveVideo?.toolType == InteractiveVideo.Type.VIDEO.value &&
            DeviceUtils.isTablet(KidsApplicationLike.application!!)){
            mDataBinding.group?.visibility=View.GONE
            mDataBinding.rootLayout?.let {
                val constraintSet = ConstraintSet()
                constraintSet.clone(mDataBinding.rootLayout)
                // Removes every constraint of ivv, then pins pauseView to all four parent edges so
                // it sits centered.
                constraintSet.clear(mDataBinding.ivv.id)
                constraintSet.connect(R.id.pauseView, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                constraintSet.connect(R.id.pauseView, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                constraintSet.connect(R.id.pauseView, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                constraintSet.connect(R.id.pauseView, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                constraintSet.applyTo(mDataBinding.rootLayout)
            }
        } else if(
            DeviceUtils.isTablet(KidsApplicationLike.application!!) &&
            viewModel.interactiveVideo?.toolType!=InteractiveVideo.Type.VIDEO.value) {
            // 执行控制的VideoView长度 大小适配
            mDataBinding.rootLayout?.post {
                // Posted so ivv has been measured first. Before the first layout pass its width is
                // 0, and every size derived from it would also be 0.
                applyVideoConstraints()
            }
        } else if (viewModel.interactiveVideo?.toolType == InteractiveVideo.Type.VIDEO.value) {
            // 移动端适配
            val videoLayoutParam = mDataBinding.ivv.layoutParams as ConstraintLayout.LayoutParams
            videoLayoutParam.setMargins(0,0,0,0)
        }

    }

    /**
     * Derives the background sizes from the measured video width and a 16:9 height. Example: a
     * width of 856 gives a height of 481.5. video_bg then becomes 917 wide and 573 high, since
     * 481.5*572/480 = 573.8 is truncated.
     */
    private fun applyVideoConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(mDataBinding.rootLayout)
        val videoWidth = mDataBinding.ivv.width
        // The float divisor keeps the fraction. Only the ai_bg height truncates it early with
        // toInt.
        val videoHeight = (videoWidth * 9 / 16f)
        // 调整Video交互背景的宽度和高度
        constraintSet.constrainWidth(
            R.id.video_bg,
            (videoWidth * 917 / 856f).toInt()
        )
        constraintSet.constrainHeight(
            R.id.video_bg,
            ((videoHeight * 572 / 480f)).toInt()
        )
        // 调整ai老师交互背景的宽度和高度
        constraintSet.constrainWidth(
            R.id.ai_bg,
            ((videoWidth + KidsApplicationLike.application!!.resources.getDimension(R.dimen.dp_32)) * 285 / 914f).toInt()
        )
        constraintSet.constrainHeight(
            R.id.ai_bg,
            ((videoHeight.toInt() + KidsApplicationLike.application!!.resources.getDimension(R.dimen.dp_46)) * 158 / 564f).toInt()
        )
        constraintSet.applyTo(mDataBinding.rootLayout)
    }

    /**
     * Serializes the player's cache data to JSON and asks the view model to create a record from
     * it. If serialization throws, data stays null and the record is still requested.
     */
    private fun saveProgress() {
        var data: String? = null
        try {
            // 保存数据
            data = Gson().toJson(player?.getOrCreateCacheData())
        } catch (e: Exception) {
        }
        viewModel.createInteractiveVideoRecord(data)
    }

    /**
     * Runs only when the eye_distance_hint preference is on. It builds one popup and an
     * EyeDetector whose callbacks show and hide it, and starts detection only after camera
     * permission is granted.
     */
    private fun detectDistance() {
        if (!eye) {
            return
        }
        val reminderPopup = DistanceHintPopup(requireContext())
        // 创建一个弹出视图
        val popupViews = XPopup.Builder(context)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(reminderPopup)
        // Shared by both callbacks so that show and dismiss each run once per transition, even if
        // the detector repeats a callback.
        var popupIsShown = false
        // 初始化距离检测的对象
        eyeDetectHelper = EyeDetectorBuilder.Builder().context(context)
            .closeRemindListener(object : CloseRemindListener {
                override fun onShowRemindView() {
                    // Does nothing while a global popup is showing, which leaves playback under
                    // the global popup logic.
                    if (GlobalTimerTrigger.isPopupShowing()) return
                    if (!popupIsShown) {
                        popupIsShown = true
                        mDataBinding.ivv.onVisibleChanged(false)
                        popupViews.show()
                    }
                }

                override fun onHideRemindView() {
                    if (popupIsShown) {
                        popupIsShown = false
                        // Playback resumes only when the view's play state is 0. In any other
                        // state the video stays paused after the hint closes.
                        if (mDataBinding.ivv.mPlayState == 0) {
                            mDataBinding.ivv.onVisibleChanged(true)
                        }
                        popupViews.dismiss()
                    }
                }
            }).build()
        // 距离检测需要相机权限，授权后才开始检测
        CommonPermissionDialogV2(context as FragmentActivity)
            .withPermissions(
                arrayOf(
                    Manifest.permission.CAMERA
                )
            )
            .withPermissionType(Type.ALBUM)
            .withGrantedAction {
                // The detector is assigned above whether or not permission is granted, and only
                // start waits for the grant. The pause, resume and release calls in the lifecycle
                // hooks may therefore act on a detector that never started.
                eyeDetectHelper.start()
            }
            .requestIfNeeded()
    }

    /**
     * 每 100ms 累加播放时长的计时器
     */
    private var progressTimer: PeriodicTimer? = null

    /**
     * 开始 100ms 计时器
     */
    private fun startProgressTimer() {
        // Each tick checks the current video. Play time accumulates only while it plays and
        // skipping is disabled, so 10 ticks add 1000 ms.
        progressTimer = PeriodicTimer(100L, object : PeriodicTimer.Processor {
            override fun process() {
                // 如果视频正在播放
                if ((mDataBinding.ivv.switchVideo()?.isPlaying == true)) {
                    if (!viewModel.skipEnabled) {
                        // 每 100ms 累加
                        viewModel.addPlayTime(100L)
                    }

                    // 全局弹框显示时暂停播放
                    if (GlobalTimerTrigger.isPopupShowing() && !viewModel.skipEnabled) {
                        // 弹框关闭后恢复播放
                        canAutoPlay = true

                        // The pause is posted to the view rather than called directly from the
                        // timer callback.
                        mDataBinding.ivv.post {
                            // 暂停播放
                            mDataBinding.ivv.onVisibleChanged(false)
                        }
                    }
                }
            }
        }).apply { start() }
    }

    /**
     * Assigned only by detectDistance, which returns early unless eye is true. Read it only after
     * an isInitialized check.
     */
    private lateinit var eyeDetectHelper: EyeDetector

    /**
     * 是否开启距离检测
     */
    val eye: Boolean by lazy {
        // Read from AppPrefs once per fragment instance, defaulting to false. Later preference
        // changes do not affect this instance.
        AppPrefs.getBoolean("eye_distance_hint", false)
    }

    /**
     * 初始化视频组件
     */
    private fun initPlayer() {
        // Cached progress comes from the saved processRecord JSON. A record that fails to parse is
        // ignored, so playback starts without cached progress.
        var cacheData: CacheData? = null
        try {
            cacheData = Gson().fromJson(viewModel.interactiveVideo?.processRecord, CacheData::class.java)
        } catch (e: Exception) {
            // 解析失败时不使用缓存
        }
        LogHelper.verbose("InteractiveVideo", "md5 = ${viewModel.commitBean?.fileMD5}")
        // Example: user 7, course 12, link 3 and md5 abc give the key 7#12#3#abc, and any null
        // part appears as the text null. When viewModel.closed is set, the key is only the course
        // id text from interactConfig.
        var cacheKey = "${MelbeRixAccountHelper.getUserId()}#${viewModel.commitBean?.course_id}#${viewModel.commitBean?.link_id}#${viewModel.commitBean?.fileMD5}"
        if (viewModel.closed) {
            cacheKey = (viewModel.interactConfig?.courseId).toString()
        }

        // interactConfig is dereferenced with !!. initData returns before this call when the
        // config is null.
        player = InteractManager
            .create(requireContext())
            .withConfig(viewModel.interactConfig!!, cacheData, cacheKey)
            .withAutoPlay(false)
            .withSkipEnabled(false)
            .withCallback(object : EmptyInteractListener() {
                override fun isAvailable(): Boolean {
                    // Returns true only for the KIDS and ROBOT tool types.
                    return listOf(InteractiveVideo.Type.KIDS.value, InteractiveVideo.Type.ROBOT.value).contains(viewModel.interactiveVideo?.toolType)
                }

                override fun setMuted(mute: Boolean) {
                    // Ignores the mute flag and always sets 1 on progressLiveData. Because this
                    // assigns value, it must run on the main thread.
                    viewModel.progressLiveData.value = 1
                }

                override fun onProgressUpdate(interactDuration: Long?, tryCount: Int, firstFinishDuration: Long?, questionType: Int) {
                    super.onProgressUpdate(interactDuration, tryCount, firstFinishDuration, questionType)
                    EventTracker.sendAnswerSubmit(AnswerSubmit().apply {
                        term_id = viewModel.commitBean?.term_id.toString()
                        package_id = viewModel.commitBean?.packageId.toString()
                        course_id = viewModel.commitBean?.course_id
                        link_id = viewModel.commitBean?.link_id
                        link_name = viewModel.commitBean?.linkName
                        step_id = viewModel.commitBean?.step_id
                        // Durations are divided by 1000 with integer truncation, so 2500 becomes
                        // 2, and a null duration stays null.
                        this.iatency_Interact = interactDuration?.let { it / 1000 }?.toInt()
                        this.tryCount = tryCount
                        this.frist_submit = firstFinishDuration?.let { it / 1000 }?.toInt()
                        this.question_type = questionType
                    }, false)
                    // Keeps only the latest tryCount on classBehaviorBean, overwriting earlier
                    // answers.
                    viewModel.classBehaviorBean.answerSubmit = tryCount
                }

                override fun onTimeUpdate(interactDuration: Long?, choose_num: Int) {
                    super.onTimeUpdate(interactDuration, choose_num)
                    EventTracker.sendBranchSubmit(BranchChooseNumBean().apply {
                        term_id = viewModel.commitBean?.term_id.toString()
                        package_id = viewModel.commitBean?.packageId.toString()
                        course_id = viewModel.commitBean?.course_id
                        link_id = viewModel.commitBean?.link_id
                        link_name = viewModel.commitBean?.linkName
                        step_id = viewModel.commitBean?.step_id
                        this.frist_submit = interactDuration?.let { it / 1000 }?.toInt()!!
                        // choose_num is sent one higher than received, so 0 is sent as 1, while
                        // classBehaviorBean stores the raw value.
                        this.choose_num = choose_num + 1
                    }, false)
                    viewModel.classBehaviorBean.branchSubmit = (choose_num)
                }

                override fun onAnswer(nodeId: String?, star: Int, isErrorAnswer: Boolean, x: Float, y: Float) {
                    // Blank or null node ids are dropped before any award logic runs.
                    if (TextUtils.isEmpty(nodeId)) return

                    // 尚未获取已奖励的节点时先拉取
                    if (viewModel.interactiveIds == null) {
                        // Until the awarded node ids are known, an answer only triggers
                        // fetchCourseAward and returns without animating or reporting.
                        viewModel.fetchCourseAward(
                            viewModel.commitBean?.term_id ?: 0,
                            viewModel.commitBean?.course_id ?: 0)
                        return
                    }
                    // Nothing happens once awardChecked is set or the node is already in the
                    // awarded ids, so each node is rewarded at most once.
                    if (viewModel.awardChecked) return
                    if (viewModel.interactiveIds!!.contains(nodeId)) return

                    // 动画展示
                    if (!isErrorAnswer) {
                        mDataBinding.lottieView.let { animationView ->
                            // 处理开始动画
                            animationView.visibility = View.VISIBLE

                            // 处理结束动画
                            animationView.removeAllAnimatorListeners()
                            // Existing listeners are removed first so repeated answers do not
                            // stack hide callbacks on the shared view.
                            animationView.addAnimatorListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    animationView.visibility = View.GONE
                                }
                            })
                            // 偏移位置
                            val translationX = x - (mDataBinding.ivv.width / 2.toFloat())
                            val translationY = y - (mDataBinding.ivv.height / 2.toFloat())
                            animationView.translationX = translationX
                            animationView.translationY = translationY

                            // 播放音效
                            when (star) {
                                // A star of 1 uses the reward_100 asset and sound. Any star of 2
                                // or more falls into the range branch and uses reward_75. A star
                                // of 0 or below sets no new asset before playAnimation.
                                1 -> {
                                    animationView.setAnimation("lottie/reward_100.json")
                                    SoundPoolManager.instanceLazy.playResource(R.raw.reward_2, 1.0f)
                                }
                                in 1..Int.MAX_VALUE -> {
                                    animationView.setAnimation("lottie/reward_75.json")
                                    SoundPoolManager.instanceLazy.playResource(R.raw.reward_1, 1.0f)
                                }
                            }

                            animationView.playAnimation()
                        }
                    }
                    // 接口上报
                    viewModel.reportInteractNodes(viewModel.commitBean?.term_id ?: 0,
                        viewModel.commitBean?.course_id ?: 0,
                        nodeId ?: "", star, isErrorAnswer)
                }

                // The player's pause callback treats the course as complete. It marks completion,
                // reports the node statistics and posts an event with the course id, using 0 when
                // the id is unknown.
                override fun onPause() {
                    super.onPause()
                    viewModel.completeCourse()
                    viewModel.reportCompleteNode(statisticData)
                    EventBus.getDefault().post(InteractVideoLastEvent(viewModel.commitBean?.course_id ?: 0))
                }

                override fun onResult(isGameTypeQuiz: Boolean, interactData: String?) {
                    super.onResult(isGameTypeQuiz, interactData)
                    if (!isGameTypeQuiz) {
                        // Only non-game results check for an app update, and the callback passed
                        // to that check finishes the activity.
                        AppUpdateHelper.instance.checkUpdateAndPrompt(WeakReference(requireActivity())) {
                            activity?.finish()
                        }
                    }
                }

                override fun onReport(
                    recordMode: String,
                    audioTimes: Int,
                    audioDuration: Int,
                    audioAccuracy: Int,
                    videoNodeId: String,
                    remark: String?
                ) {
                    super.onReport(
                        recordMode,
                        audioTimes,
                        audioDuration,
                        audioAccuracy,
                        videoNodeId,
                        remark
                    )
                    // Audio is uploaded only with a network, in repeat mode and with a non-null
                    // remark. The tracking events below are sent in every case.
                    if (NetworkUtils.isNetworkAvailable(KidsApplicationLike.application!!)
                        && recordMode == "repeat"
                        && remark != null
                    ) viewModel.uploadAudioRecord(videoNodeId, remark)
                    EventTracker.sendAudioSubmit(AudioSubmitBean().apply {
                        this.submit_times = audioTimes
                        this.audio_times = audioDuration
                        this.latency_audio = audioAccuracy
                        term_id = viewModel.commitBean?.term_id.toString()
                        package_id = viewModel.commitBean?.packageId.toString()
                        course_id = viewModel.commitBean?.course_id
                        link_id = viewModel.commitBean?.link_id
                        link_name = viewModel.commitBean?.linkName
                    }, false)
                    EventTracker.reportStartRecord(viewModel.startRecordTrack)
                    viewModel.classBehaviorBean.audioSubmit = audioTimes
                }

                override fun onEnd() {
                    super.onEnd()
                    // Reports statistic type 2 with the player's current statistics.
                    viewModel.reportInteractStatistic("2", statisticData, 0)
                }

                // On reset, this saves cache data, completes the course and hands any created
                // record to recordListener. It then reports and posts the same event as onPause,
                // marks pendingReplay, clears the player's ended flag and stores true under
                // cacheKey in the InteractiveVideo preferences.
                override fun onReset() {
                    super.onReset()
                    var data: String? = null
                    try {
                        // 保存数据
                        data = Gson().toJson(player?.getOrCreateCacheData())
                    } catch (e: Exception) {
                    }
                    viewModel.completeCourse()
                    viewModel.createInteractiveVideoRecord(data)?.let { recordListener?.invoke(it) }
                    viewModel.reportCompleteNode(statisticData)
                    EventBus.getDefault().post(InteractVideoLastEvent(viewModel.commitBean?.course_id ?: 0))
                    pendingReplay = true
                    player?.setEnded(false)
                    SpHelper.getInstance("InteractiveVideo").put(cacheKey, true)
                }
            })

        val type = viewModel.interactiveVideo?.toolType
        val skipEnabled = type == InteractiveVideo.Type.VIDEO.value
        // && binds tighter than ||. The VIDEO type therefore attaches the player even when it is
        // finished or already set up. Other types attach here only when unfinished and not yet set
        // up, and otherwise onResume2 attaches them while isPlayerSetUp is false.
        if (!viewModel.finished && !isPlayerSetUp || skipEnabled) {
            player?.let {
                isPlayerSetUp = true
                mDataBinding.ivv.setUp(it)
            }
        }
    }

    /**
     * Restarting means clearing the view's history. The center image tap and the pending replay in
     * onResume2 make the same call.
     */
    fun restartVideo() {
        mDataBinding.ivv.clearHistory()
    }

    override fun initData() {
        super.initData()

        // Without interactConfig nothing is set up. A toast shows and the activity finishes,
        // because initPlayer dereferences the config with !!.
        if (viewModel.interactConfig == null) {
            ToastHelper.showResStyled(R.string.code_mo_text_create_file_failed)
            activity?.finish()
            return
        }

        // 公共初始化
        initPlayer()
        setupLayout()

        // Pauses when the course is finished and resumes when the value is false or null.
        viewModel.courseFinishLiveData.observe(this, Observer { isFinished ->
            mDataBinding.ivv.onVisibleChanged(isFinished != true)
        })

        // 开始播放计时
        startProgressTimer()

        // 距离检测逻辑
        detectDistance()

        // 全局弹框显示时暂停播放，关闭后恢复
        GlobalTimerTrigger.setPopupCallback { showing ->
            if (showing) {
                // When a popup appears, playback is always paused, and canAutoPlay records whether
                // the video was playing with skip disabled. When the popup closes, playback
                // resumes only if that flag is set, and the flag is then cleared.
                if ((mDataBinding.ivv.switchVideo()?.isPlaying == true) && !viewModel.skipEnabled) {
                    // 弹框关闭后恢复播放
                    canAutoPlay = true
                }
                mDataBinding.ivv.onVisibleChanged(false)
            } else {
                if (canAutoPlay) {
                    // 恢复播放
                    mDataBinding.ivv.onVisibleChanged(true)

                    canAutoPlay = false
                }
            }
        }
    }

    /**
     * Leaving through back saves the player's cache data as a record after the base handling.
     */
    override fun onBack() {
        super.onBack()

        // 保存进度
        saveProgress()
    }

    /**
     * Releases the view, stops the timer and clears the global popup callback so it no longer
     * refers to this fragment's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDataBinding.ivv.release()
        progressTimer?.stop()
        GlobalTimerTrigger.clearPopupCallback()

        // Both checks are needed: eye alone does not prove the detector was assigned, for example
        // when initData returned early.
        if (eye && ::eyeDetectHelper.isInitialized) {
            eyeDetectHelper.release()
        }
    }

    /**
     * Pauses the interaction and distance detection, and onResume undoes both.
     */
    override fun onPause() {
        super.onPause()
        mDataBinding.ivv.pauseInteraction()
        if (eye && ::eyeDetectHelper.isInitialized) {
            eyeDetectHelper.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        mDataBinding.ivv.resumeInteraction()
        if (eye && ::eyeDetectHelper.isInitialized) {
            eyeDetectHelper.resume()
        }
    }

    /**
     * Saves twice: the view stores its own progress first, then the player cache is serialized
     * into a record.
     */
    override fun onStop() {
        super.onStop()

        mDataBinding.ivv.saveProgress()
        saveProgress()
    }

    /**
     * 全局弹框关闭后是否恢复播放
     */
    private var canAutoPlay = false

    /**
     * A base-class hook that hides playback. onResume2 later either attaches the player, replays
     * after a reset, or resumes.
     */
    override fun onPause2() {
        super.onPause2()
        mDataBinding.ivv.onVisibleChanged(false)
    }

    override fun onResume2() {
        super.onResume2()
        // Attaches the player here when initPlayer did not, for example when the course was
        // already finished.
        if (!isPlayerSetUp) {
            player?.let {
                isPlayerSetUp = true
                mDataBinding.ivv.setUp(it)
            }
        } else {
            if (pendingReplay) {
                mDataBinding.ivv.clearHistory()
                pendingReplay = false
            } else {
                mDataBinding.ivv.onVisibleChanged(true)
            }
        }
    }

    /**
     * Fetched from the player on every read, so it reflects the current statistics and is null
     * before initPlayer.
     */
    val statisticData: InteractViewStatisticData?
        get() = player?.getStatisticData()
}
