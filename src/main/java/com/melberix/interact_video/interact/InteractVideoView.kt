/*
 * Plays an interactive video made of linked stories in two stacked CMStdVideoView players. A 25 ms
 * timer tick polls the front player's position, fires the current story's time nodes, and loops,
 * pauses or resumes playback around interaction overlays. A jump to another story loads its clip
 * into the back player, muted and transparent, and the two players trade places when that player
 * reports info code 3 or 10008 with extra 0; a jump inside the current story just seeks the front
 * player. InteractManager holds the story graph, the current node, play history and host
 * callbacks; setUp must hand it in first, and the control panel and player listeners are created
 * and playback restored only when its initialization finishes. Drag, selection and timeout answers
 * hide the overlay, continue or seek playback and restart the tick, while lastNodeTime, cleared
 * after a 500 ms delay, keeps a node from firing twice.
 */
package com.melberix.interact_video.interact

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.RectF
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cn.melberix.mediaplayer.CMStdVideoView
import cn.melberix.mediaplayer.CMVideoLoadView
import cn.melberix.mediaplayer.listener.OnVideoPlayListener
import com.airbnb.lottie.LottieAnimationView
import com.melberix.interact_video.R
import com.melberix.interact_video.bean.CommonInteractNodeBean
import com.melberix.interact_video.bean.EventPosBean
import com.melberix.interact_video.bean.EventSizeBean
import com.melberix.interact_video.bean.StoryBean
import com.melberix.interact_video.bean.TimeNodeBean
import com.melberix.interact_video.interact.bean.SegmentNodeInfoBean
import com.melberix.interact_video.interact.drag.DragCallback
import com.melberix.interact_video.interact.views.InterceptAllFrameLayout
import com.melberix.interact_video.interact.views.InteractProgressPanel
import com.melberix.interact_video.interact.views.VideoPlayerUtils
import com.melberix.interact_video.media.MediaManager
import com.melberix.interact_video.media.SoundPlayer
import com.melberix.interact_video.media.TimeUtils
import com.melberix.interact_video.media.VideoRectCalculator
import com.melberix.interact_video.media.clickWithTrigger
import com.melberix.interact_video.media.isInteractTypeMatch
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.util.Timer
import java.util.TimerTask

class InteractVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 0：播放中，1：已暂停，-1：未记录
    @Volatile
    var mPlayState = -1

    /**
     * Uses the same 0/1/-1 encoding as mPlayState, but pauseInteraction writes it and
     * resumeInteraction reads it. While it is still -1, because pauseInteraction has not run,
     * resumeInteraction only restarts the tick.
     */
    @Volatile private var resumeState = -1

    /**
     * Counts onPlayTick runs that got past the early return for a missing current node. At the 25
     * ms period, multiples of 10 fall every 250 ms and multiples of 40 every second. While there
     * is no current node the count stays put, so a count resting on a multiple makes those
     * periodic checks run on every tick.
     */
    private var tickCount: Long = 0

    /**
     * Wrong attempts for the current question. Wrong drops raise it, then reportWrongAnswer or
     * reportCorrectAnswer adds one more tap, reports it and sets it back to 0. The listener
     * classes reach it through the companion.
     */
    private var clickCount: Int = 0
    /**
     * Milliseconds from a question's start to its first drop. It is set only while it is 0, so
     * later drops keep the first value. Both report methods and the companion reset it.
     */
    private var answerDuration: Long = 0
    /**
     * Set by setUp; every ?. call on it is a no-op until then.
     */
    private var helper: InteractManager? = null
    /**
     * Created in setupVideoListeners after the manager finishes initializing, so control calls
     * made before that do nothing.
     */
    private var controlPanel: InteractProgressPanel? = null
    /**
     * The two players share one slot. isPrimaryVideo says which one is in front at alpha 1, while
     * the other waits at alpha 0 to preload the next clip.
     */
    private lateinit var stdVideoView: CMStdVideoView
    private lateinit var stdVideoOther: CMStdVideoView
    private var playButton: ImageView? = null
    private var coverView: View? = null
    /**
     * Timer behind the 25 ms tick. It is null whenever the tick is stopped, which is the test
     * stopTickTimer uses.
     */
    private var nodeTimer: Timer? = null
    /**
     * Starts as an unscheduled task so the property is never uninitialized. startTickTimer puts a
     * new task here on each start, because a TimerTask cannot be scheduled a second time.
     */
    private var tickTimerTask: TimerTask = createTickTask()

    /**
     * One-second timer that refreshes timeText. Only initTimeText creates it, and setUp calls that
     * only when the manager's isEnabled is true.
     */
    private var timeTimer: Timer? = null
    private var timeTimerTask: TimerTask? = null
    private var timeText: TextView? = null
    /**
     * Set when an auto-pause node with OPERATION_AUTO2KIT has paused and muted playback. The next
     * onVisibleChanged(true) clears it, starts the front player and restarts the tick after 100
     * ms.
     */
    private var isAutoToKit: Boolean = false

    /**
     * True while the view is paused or hidden. The resume paths that call start() pause again at
     * once when it is set, so an answer finished in the background does not leave the video
     * playing.
     */
    private var shouldPause: Boolean = false

    /**
     * Set after a seek whose tick restart is deferred. The front player's onInfo restarts the tick
     * and clears this flag once that player's state is 5.
     */
    private var pendingAutoPause: Boolean = false
    /**
     * Start time in ms of the last node handled, or 0. handleTimeNode ignores nodes within 400 ms
     * of it. It is reset to 0 at once on jumps, and through 500 ms delayed posts after answers,
     * which lets the node fire again later.
     */
    private var lastNodeTime: Long = 0L
    /**
     * Position at the last tick that fell inside a node's window. A node fires only if the
     * position has moved since then, so a player sitting paused on a node time does not fire it
     * again on each tick.
     */
    private var lastPlayPosition: Long = 0L
    private var correctLottieView: LottieAnimationView? = null
    /**
     * Read from the layoutType XML attribute: 0 inflates layout_interact_view and 1 inflates
     * layout_interact_view_lunar; any other value inflates nothing.
     */
    var layoutType = 0

    // 上一个按钮
    private var prevButton: ImageView? = null

    // 下一个按钮
    private var nextButton: ImageView? = null

    /**
     * Layer that hosts the interaction views. showInteractNode shows it and finished answers hide
     * it. The overlay stores the list of answer views on it under the tag
     * R.id.correct_node_views_id, which the timeout handlers read.
     */
    private var floatView: InterceptAllFrameLayout? = null

    /**
     * Written by the previous button, and read and written by the listener classes through the
     * companion.
     */
    private var lastClickTime: Long = 0
    /**
     * Both listener objects hold this view and reach its private state through the companion
     * accessors.
     */
    private val selectionListener = TimeNodeEndListener(this)

    private val dragListener = InteractClickListener(this)

    /**
     * Checked by the previous and next buttons and by updateNodeUi; a completed player swap clears
     * it.
     */
    private var isHandlingClick = false
    /**
     * Set by switchVideo(true) when a clip goes into the back player. That player's first info
     * code 3 or 10008 with extra 0 then calls swapVideoView once and clears the flag.
     */
    private var isSwitching = false

    /**
     * True while stdVideoView is in front. switchVideo() returns the front player and
     * activeStdVideo() returns the back one.
     */
    private var isPrimaryVideo = true

    /**
     * Receives the front player's position on the main thread on each tick that has a current
     * node, so about every 25 ms.
     */
    private var progressCallback: ((Long) -> Unit)? = null

    /**
     * Shadows View.getContext. It is assigned in init before initViews, which inflates through it,
     * and it is read with !! by the sound calls and the Activity casts.
     */
    private var context: Context? = null

    /**
     * Called by the drag overlay for each drop. A correct item joins interactedIds, and once
     * matchesDragAnswer says the collected ids fit the correct groups, the question closes inside
     * the block handed to playInteractSound. A wrong drop adds an error to clickCount and plays
     * the interact sound with false.
     */
    private val dragCallback =
        DragCallback { itemView, startTime, isCorrect, dragItemsId ->
            // 计算答题时长
            if (answerDuration == 0L) {
                answerDuration = System.currentTimeMillis() - startTime
            }
            if (isCorrect) {
                helper?.interactedIds?.add(dragItemsId)
                // isSubmit is null when helper is null, and null counts as not yet complete.
                val isSubmit = helper?.let {
                    it.matchesDragAnswer(
                        it.interactedIds ?: LinkedHashSet(),
                        it.currentNode?.timeNode?.interact?.correctGroups
                    )
                }
                if (isSubmit == true) {
                    // The closing steps run inside the block passed to playInteractSound, not
                    // straight after the check.
                    SoundPlayer.playInteractSound(context!!, true, helper) {
                        stopTickTimer()
                        helper?.currentNode?.timeNode?.interact?.let {
                            // Reports with the view's current clickCount as the error count and
                            // with isRemoveListener false.
                            reportCorrectAnswer(itemView, startTime, it, clickCount, false)
                        }
                        floatView?.visibility = View.GONE
                        helper?.interactOverlay?.hide()
                        resumeAfterInteraction()
                        updateRefreshTick()
                        // lastNodeTime is cleared only after 500 ms, so the node just answered
                        // cannot fire again at once while playback resumes near its time.
                        postDelayed({ lastNodeTime = 0L }, 500L)
                    }
                }
            } else {
                clickCount++
                SoundPlayer.playInteractSound(context!!, false, helper) {}
            }
        }

    /**
     * Reads layoutType before inflating, because initViews chooses the layout from it. The typed
     * array must be recycled once it has been read.
     */
    init {
        val a =
                context.obtainStyledAttributes(attrs, R.styleable.InteractVideoView)
        layoutType = a.getInteger(R.styleable.InteractVideoView_layoutType, 0)
        a.recycle()
        // Must come before initViews, which inflates through this property rather than through the
        // constructor parameter.
        this.context = context
        initViews()
    }

    private fun initViews() {
        when (layoutType) {
            0 -> {
                inflate(context, R.layout.layout_interact_view, this)
            }

            1 -> {
                inflate(context, R.layout.layout_interact_view_lunar, this)
            }
        }

        // Stays invisible until postLayoutAdjust has sized the view to the video ratio.
        this.visibility = View.INVISIBLE
        stdVideoView = findViewById<CMStdVideoView>(R.id.std_video_view)

        stdVideoOther = findViewById<CMStdVideoView>(R.id.std_video_other)

        playButton = findViewById<ImageView>(R.id.playButton)
        prevButton = findViewById<ImageView>(R.id.iv_pre)
        nextButton = findViewById<ImageView>(R.id.iv_next)
        coverView = findViewById<View>(R.id.cover_view)
        floatView = findViewById<InterceptAllFrameLayout>(R.id.floatView)
        correctLottieView = findViewById<LottieAnimationView>(R.id.lottie_view_correct)
        // The players' root layouts get no backdrop of their own, so the stacked player at alpha 0
        // adds nothing visible.
        stdVideoView.findViewById<ConstraintLayout>(R.id.root).setBackgroundColor(Color.TRANSPARENT)
        stdVideoOther.findViewById<ConstraintLayout>(R.id.root).setBackgroundColor(Color.TRANSPARENT)
        stdVideoView.hideBackButton()
        stdVideoOther.hideBackButton()
        stdVideoView.setOnErrorViewShowListener(
                object : CMVideoLoadView.OnErrorViewShowListener {
                    // A loading view from either player, front or back, shows the cover and
                    // restarts the tick with no delay.
                    override fun onLoadingViewShow() {
                        coverView?.visibility = View.VISIBLE
                        startTickTimer(0)
                    }

                    override fun onErrorViewShow() {
                        // Only the front player's error hides the cover: stdVideoView while
                        // isPrimaryVideo is true, stdVideoOther otherwise.
                        if (isPrimaryVideo) {
                            coverView?.visibility = View.GONE
                            floatView?.visibility = View.GONE
                        }
                    }
                }
        )

        stdVideoOther.setOnErrorViewShowListener(
                object : CMVideoLoadView.OnErrorViewShowListener {
                    override fun onLoadingViewShow() {
                        coverView?.visibility = View.VISIBLE
                        startTickTimer(0)
                    }

                    override fun onErrorViewShow() {
                        if (!isPrimaryVideo) {
                            coverView?.visibility = View.GONE
                            floatView?.visibility = View.GONE
                        }
                    }
                }
        )
        bindClickListeners()
        stdVideoView.hideLoading()
    }

    // 每 25ms 执行一次的进度检查
    private fun onPlayTick() {
        // On every 10th tick the play button's selected state follows whether the front player is
        // playing.
        if (tickCount % 10L == 0L) {
            playButton?.isSelected =
                    !(switchVideo()?.isPaused() ?: false)
        }
        // With looping enabled and no interaction pending, the manager's statistics are checked
        // once a second. When the data is for the last section and play has passed 75% of that
        // section, the end callback fires and the waiting flag is set, which stops the check from
        // repeating.
        if (helper?.isWaitingForInteract() == false) {
            if (helper?.isLoopEnabled() == true && tickCount % 40 == 0L) {
                val data = helper?.getStatisticData()
                if (data != null && data.isLast) {
                    try {
                        // Both times are parsed as mm:ss. playTime 01:31 is 91 s and sectionTime
                        // 02:00 is 120 s, giving 0.758, which fires; 01:30 gives exactly 0.75,
                        // which does not. Any parse or index error is swallowed.
                        val playTime = data.playTime.split(":")
                        val playSeconds = playTime[0].toLong() * 60 + playTime[1].toLong()
                        val sectionTime = data.sectionTime.split(":")
                        if (playSeconds * 1.0f /
                                        (sectionTime[0].toLong() * 60 + sectionTime[1].toLong()) > 0.75f
                        ) {
                            helper?.callback?.onEnd()
                            helper?.setWaitingForInteract(true)
                        }
                    } catch (ignored: Throwable) {
                    }
                }
            }
        }
        // Once a second the bottom bar is hidden while an interaction shows, unless that
        // interaction is the camera preview.
        if (tickCount % 40 == 0L) {
            if (helper?.interactOverlay?.isInteractShowing() == true) {
                if (helper?.interactOverlay?.isCameraPreviewShowing() == false) {
                    controlPanel?.hideBottomBar()
                }
            }
        }

        // Nothing below runs without a current node, and tickCount then stops advancing.
        if (helper?.currentNode == null) {
            return
        }

        val position = switchVideo()?.currentPositionWhenPlaying ?: 0L
        progressCallback?.invoke(position)
        // While an interaction shows, the front player's loading view is forced off and playback
        // is held according to the node's loopTime. Auto-pause nodes are left untouched, since
        // handleTimeNode already paused them.
        if (helper?.interactOverlay?.isInteractShowing() == true) {
            switchVideo()?.setForceUnShowLoadingView(true)
            if (helper?.currentNode?.timeNode?.interact?.type !=
                            TimeNodeBean.interactTypeAutoPause
            ) {
                // A loopTime of 0 pauses once, and only for interactions that have a type and are
                // not the camera preview. Setting loopTime to -1 afterwards makes later ticks skip
                // the pause, and any negative value takes the same path.
                if ((helper?.currentNode?.loopTime ?: 0L) <= 0L) {
                    if (helper?.currentNode?.loopTime == 0L) {
                        if (helper?.currentNode?.timeNode?.interact?.type !=
                                        TimeNodeBean.cameraPreviewInteract
                        ) {
                            if (helper?.currentNode?.timeNode?.interact?.type != null) {
                                switchVideo()?.pause()
                            }
                        }
                    }
                    helper?.currentNode?.loopTime = -1L
                } else {
                    // A positive loopTime loops the span from the node time to the node time plus
                    // loopTime. If the time converts to 10000 and loopTime is 3000, any tick
                    // between 12900 and 13100 seeks back to 10000 and plays on. When autoLoop
                    // exists with isAuto false, playback pauses there instead.
                    val autoLoop = helper?.currentNode?.autoLoop
                    val start = TimeUtils.parseSecondsToMillis(helper?.currentNode!!.timeNode!!.time)

                    // The 100 ms tolerance on each side spans several 25 ms ticks, so the loop end
                    // is not stepped over between two ticks.
                    if (Math.abs(position - (start + helper?.currentNode!!.loopTime)) <= 100L
                    ) {
                        if (autoLoop != null && !autoLoop.isAuto) {
                            if (!autoLoop.isAuto) {
                                switchVideo()?.pause()
                            }
                        } else {
                            switchVideo()
                                    ?.player?.seekTo(
                                            TimeUtils.parseSecondsToMillis(helper?.currentNode!!.timeNode!!.time)
                                    )
                            switchVideo()?.start()
                        }
                    }
                }
            }
        } else {
            // 到达当前故事的节点时间点时触发节点
            val nodeTimesOfCurrentStory =
                    helper?.timesByStory?.get(helper?.currentNode?.storyId)
            // A time of 0 never fires here. A match needs the position within 25 ms of the node
            // time, which one or two ticks hit at the 25 ms period: time 5000 matches positions
            // 4975 to 5025.
            nodeTimesOfCurrentStory?.forEach { time ->
                if (time != 0L && Math.abs(position - time) <= 25L) {
                    val timeNodeBean =
                            helper?.findTimeNodeAt(helper?.currentNode?.storyId, time)
                    // Interact nodes need the position to have moved more than 10 ms since the
                    // last match, and segment nodes need any movement at all. lastPlayPosition
                    // updates on every match, whether the node fired or not.
                    if (timeNodeBean != null &&
                                    ((Math.abs(lastPlayPosition - position) > 10L &&
                                            timeNodeBean.type == TimeNodeBean.timeNodeTypeInteract) ||
                                            (Math.abs(lastPlayPosition - position) > 0L &&
                                                    timeNodeBean.type ==
                                                            TimeNodeBean.timeNodeTypeSegment))
                    ) {
                        handleTimeNode(timeNodeBean)
                    }
                    lastPlayPosition = position
                }
            }
        }
        // Counted only when a current node exists.
        this.tickCount += 1
    }

    /**
     * Overlays the front player's position, formatted by TimeUtils, in red 16sp text at the top
     * right, refreshed every second. A repeat call removes the same TextView before adding it
     * again, because a view can have only one parent, and it replaces the timer.
     */
    private fun initTimeText() {
        if (timeText == null) {
            timeText =
                    TextView(getContext()).apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        setTextColor(Color.parseColor("#ff0000"))
                        setPadding(20, 20, 20, 20)
                    }
        } else {
            removeView(timeText)
        }

        val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        params.rightToRight = id
        params.topToTop = id
        timeText?.layoutParams = params
        addView(timeText)

        cancelTimeTimer()
        timeTimer = Timer()
        val task =
                object : TimerTask() {
                    override fun run() {
                        // Timer threads must not touch views, so each update is posted to the main
                        // thread.
                        post {
                            updateTimeText()
                        }
                    }
                }
        timeTimerTask = task
        timeTimer?.schedule(task, 0L, 1000L)
    }

    /**
     * A cancelled Timer cannot be reused, so it is dropped to null, and a later initTimeText
     * creates a new one.
     */
    fun cancelTimeTimer() {
        if (timeTimer != null) {
            timeTimer?.cancel()
            timeTimer = null
            timeTimerTask?.cancel()
        }
    }

    /**
     * Runs once the manager's init has finished. It builds and binds the control panel, restores
     * playback with isFirst true, then gives each player a listener. Each listener finishes a
     * pending swap when it is the back player, forwards buffering and resume events when it is in
     * front, and restarts a deferred tick once it reaches state 5.
     */
    private fun setupVideoListeners() {
        VideoPlayerUtils.hideLoadingView(stdVideoView)
        VideoPlayerUtils.hideLoadingView(stdVideoOther)
        controlPanel = InteractProgressPanel()
        controlPanel?.bind(this, helper)
        restorePlayback(true)
        stdVideoView.setOnVideoPlayListener(
                object : OnVideoPlayListener {
                    override fun onInfo(what: Int, extra: Int) {
                        // When the back player reports code 3 or 10008 with extra 0 during a
                        // switch, swapVideoView brings it to the front and restores the volume
                        // that switchVideo(true) had muted.
                        if (!isPrimaryVideo && isSwitching && (what == 3 || what == 10008) && extra == 0) {
                            isSwitching = false
                            swapVideoView().setVolume(1.0f, 1.0f)
                            isHandlingClick = false
                        }
                        // Only the player in front reports to the callback: codes 701 or 10002 as
                        // buffering start, and codes 3 or 10008 with extra 0 as resume.
                        if (switchVideo() == stdVideoView) {
                            if (what == 701 || what == 10002) {
                                helper?.callback?.onBufferingStart()
                            }
                            if ((what == 3 || what == 10008) && extra == 0) {
                                helper?.callback?.onResume()
                            }
                        }
                        // A seek that deferred its tick restart through pendingAutoPause ends
                        // here, once this player is in front and in state 5.
                        if (stdVideoView.state == 5 && pendingAutoPause) {
                            if (switchVideo() == stdVideoView) {
                                updateRefreshTick()
                                pendingAutoPause = false
                            }
                        }
                    }

                    // Completion of either player moves on through handleFirstStory.
                    override fun onComplete() {
                        super.onComplete()
                        handleFirstStory()
                    }
                }
        )

        stdVideoOther.setOnVideoPlayListener(
                object : OnVideoPlayListener {
                    override fun onInfo(what: Int, extra: Int) {
                        if (isPrimaryVideo && isSwitching && (what == 3 || what == 10008) && extra == 0) {
                            isSwitching = false
                            swapVideoView().setVolume(1.0f, 1.0f)
                            isHandlingClick = false
                        }
                        if (switchVideo() == stdVideoOther) {
                            if (what == 701 || what == 10002) {
                                helper?.callback?.onBufferingStart()
                            }
                            if ((what == 3 || what == 10008) && extra == 0) {
                                helper?.callback?.onResume()
                            }
                        }
                        if (stdVideoOther.state == 5 && pendingAutoPause) {
                            if (switchVideo() == stdVideoOther) {
                                updateRefreshTick()
                                pendingAutoPause = false
                            }
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        handleFirstStory()
                    }
                }
        )
    }

    // 切换前后台播放器，返回切换后的前台播放器
    private fun swapVideoView(): CMStdVideoView {
        // The loading UI of both players is reset so no spinner from the old clip remains.
        VideoPlayerUtils.hideLoadingView(stdVideoView)
        VideoPlayerUtils.hideLoadingView(stdVideoOther)
        stdVideoView.loadingHelper.reset()
        stdVideoOther.loadingHelper.reset()
        // The old front player is hidden by alpha and paused rather than released, and the
        // controls refresh with isFirst true.
        if (isPrimaryVideo) {
            stdVideoView.alpha = 0f
            stdVideoView.pause()
            isPrimaryVideo = false
            stdVideoOther.alpha = 1f
            controlPanel?.updateControls(true)
            return stdVideoOther
        }
        stdVideoOther.alpha = 0f
        stdVideoOther.pause()
        isPrimaryVideo = true
        stdVideoView.alpha = 1f
        controlPanel?.updateControls(true)
        return stdVideoView
    }

    /**
     * Returns the back player: stdVideoOther while stdVideoView is in front, and the reverse
     * otherwise.
     */
    private fun activeStdVideo(): CMStdVideoView =
            if (isPrimaryVideo) stdVideoOther else stdVideoView

    /**
     * Returns the player in front; switchVideo() with no argument delegates here.
     */
    private fun getInactiveVideo(): CMStdVideoView =
            if (isPrimaryVideo) stdVideoView else stdVideoOther

    private fun updateTimeText() {
        timeText?.text =
                TimeUtils.formatDuration(switchVideo()?.currentPositionWhenPlaying ?: 0L)
    }

    /**
     * On completion the story's next link is followed. Without one, the next story of the list
     * plays from 0 with its first time node as current. After the last story, history is cleared
     * and the listener is told the video reset.
     */
    private fun handleFirstStory() {
        // The tick stops so the finished clip fires no node while the next one loads;
        // updateRefreshTick at the end starts it again.
        stopTickTimer()
        if (helper?.currentNode?.storyBean?.next != null) {
            // The node recorded next is the one that jumpToNextStory has just made current.
            jumpToNextStory(helper?.currentNode?.storyBean?.next!!, false) {}
            updateStoryAndNode(
                    helper?.currentNode?.storyId,
                    helper?.currentNode?.timeNodeId
            )
        } else {
            val sectionNote = helper?.getNextStory(helper?.currentNode?.storyId)
            if (sectionNote != null) {
                updateStoryAndNode(sectionNote.id, "")
                // firstNode is null when the story has no time nodes, whether the list is empty or
                // null.
                val firstNode =
                        if (sectionNote.timeNodes?.isEmpty() != true) sectionNote.timeNodes?.get(0) else null
                helper?.setCurrentNode(sectionNote.id, "", firstNode)
                switchVideo()?.showBufferLoadingIfNeeded()
                val url = helper?.let { it.getVideoUrl(it.currentNode?.storyId ?: "") }
                // The next story loads into the back player from 0 ms and swaps to the front once
                // it renders.
                VideoPlayerUtils.playVideo(
                        switchVideo(true)!!,
                        url ?: "",
                        0L
                )
                activeStdVideo().alpha = 0f
                activeStdVideo().startPlayback()
            } else {
                this.helper?.playHistory?.clearData()
                this.helper?.callback?.onReset()
            }
        }
        updateRefreshTick()
    }

    /**
     * Restarts the tick after the default 50 ms delay. A second later it also lifts the forced
     * hiding of the front player's loading view that onPlayTick set during an interaction.
     */
    fun updateRefreshTick() {
        startTickTimer()
        postDelayed({ clearForceLoading() }, 1000L)
    }

    /**
     * Must run before the other methods. It links the manager and this view both ways and adds the
     * time overlay when enabled, and it leaves listener setup and playback to the manager's init
     * callback. postLayoutAdjust is posted whether or not init has finished.
     */
    fun setUp(
            interactVideoViewHelper: InteractManager
    ) {
        this.helper = interactVideoViewHelper
        interactVideoViewHelper.setVideoView(this)
        if (helper?.isEnabled == true) {
            initTimeText()
        }
        interactVideoViewHelper.initialize(
                object : InteractManager.InitListener {
                    override fun onInitFinished() {
                        setupVideoListeners()
                    }
                }
        )
        postLayoutAdjust()
    }

    fun setOnProgressCallback(callback: (Long) -> Unit) {
        progressCallback = callback
    }

    /**
     * Changes only the front player's volume. The back player is muted by switchVideo(true) and
     * unmuted when it swaps in.
     */
    fun setVisiblePlayerMute(isMute: Boolean) {
        if (isMute) {
            switchVideo()?.setVolume(0.0f, 0.0f)
        } else {
            switchVideo()?.setVolume(1.0f, 1.0f)
        }
    }

    /**
     * Clips the whole view, both players included, to a rounded rectangle with the given radius in
     * pixels. The outline is recomputed from the view's current size on each request.
     */
    fun setPlayerRadius(radius: Float) {
        outlineProvider =
                object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(0, 0, view.width, view.height, radius)
                    }
                }
        clipToOutline = true
    }

    /**
     * With no argument, returns the front player and has no side effects. With true, it marks a
     * switch as pending, mutes the back player, posts a lastNodeTime reset after 500 ms and
     * returns the back player, into which the caller then loads the next clip.
     */
    fun switchVideo(isOther: Boolean = false): CMStdVideoView? {
        if (isOther) {
            isSwitching = true
            postDelayed({ lastNodeTime = 0L }, 500L)
            if (isPrimaryVideo) {
                stdVideoOther.setVolume(0f, 0f)
            } else {
                stdVideoView.setVolume(0f, 0f)
            }
            return activeStdVideo()
        }
        return getInactiveVideo()
    }

    /**
     * Follows a link to a story and an optional node. The node becomes current, and the seek time
     * is that node's time, or 0 when segmentNodeId is empty. In the same story the front player
     * seeks; otherwise the clip loads into the back player at the seek time and swaps in later.
     * onComplete runs synchronously with the found node, which may be null.
     */
    private fun jumpToNextStory(
            nextInteract: StoryBean.NextStory,
            isFromDrag: Boolean,
            onComplete: (TimeNodeBean?) -> Unit
    ) {
        val nextNodeOfNext =
                helper?.findTimeNodeInStory(
                        nextInteract.storyId.toString(),
                        nextInteract.segmentNodeId.toString()
                )
        lastNodeTime = 0L
        // Compared before setCurrentNode changes the current story.
        val isSameStory = nextInteract.storyId == helper?.currentNode?.storyId
        helper?.setCurrentNode(nextInteract.storyId, nextInteract.segmentNodeId, nextNodeOfNext)

        var seekTime = 0L
        if (!TextUtils.isEmpty(nextInteract.segmentNodeId)) {
            seekTime = TimeUtils.parseSecondsToMillis(helper?.currentNode?.timeNode?.time)
        }

        if (isSameStory) {
            switchVideo()?.player?.seekTo(seekTime)
            switchVideo()?.start()
        } else {
            switchVideo()?.showBufferLoadingIfNeeded()
            val url = helper?.let { it.getVideoUrl(it.currentNode?.storyId ?: "") }
            VideoPlayerUtils.playVideo(
                    switchVideo(true)!!,
                    url ?: "",
                    seekTime
            )
            activeStdVideo().alpha = 0f
            activeStdVideo().startPlayback()
        }
        onComplete(nextNodeOfNext)
    }

    /**
     * Clears the history and saves it empty, closes any interaction, and restarts playback as on a
     * first run, but with isFirst false.
     */
    fun clearHistory() {
        this.helper?.playHistory?.clearData()
        this.helper?.saveHistory()
        this.floatView?.visibility = View.GONE
        helper?.interactOverlay?.hide()
        restorePlayback(false)
    }

    /**
     * Without history, the default clip plays from the start and the first usable segment is
     * recorded. With history, the clip of the last recorded story plays from the saved time. Both
     * cases use the front player.
     */
    private fun restorePlayback(isFirst: Boolean) {
        lastNodeTime = 0L
        helper?.restoreProgress()
        val isHistoryEmpty = helper?.playHistory?.segmentIds?.isEmpty() == true
        if (isHistoryEmpty) {
            VideoPlayerUtils.playVideo(
                    switchVideo()!!,
                    helper?.getVideoUrl() ?: ""
            )
            switchVideo()?.startPlayback()
            if ((helper?.segmentNodes?.size ?: 0) > 0) {
                val firstSegment = helper?.segmentNodes?.get(0)
                // A first segment with endTime 0 is passed over when a second segment exists, and
                // the second one is recorded instead.
                if ((helper?.segmentNodes?.size ?: 0) > 1 && (firstSegment?.endTime ?: 0L) == 0L) {
                    updateStoryAndNode(helper?.segmentNodes?.get(1)?.storyId, helper?.segmentNodes?.get(1)?.segmentId, isFirst)
                } else {
                    updateStoryAndNode(firstSegment?.storyId, firstSegment?.segmentId, isFirst)
                }
            }
            stopTickTimer()
            updateRefreshTick()
        } else {
            // With history, the tick starts with no delay, and updateNodeUi refreshes the buttons
            // without recording the node again.
            stopTickTimer()
            startTickTimer(0L)
            val lastNode = helper?.getLastHistoryNode()
            updateNodeUi(lastNode?.storyId, lastNode?.sectionId, isFirst)
            VideoPlayerUtils.playVideo(
                    switchVideo()!!,
                    helper?.getVideoUrl(lastNode?.storyId) ?: ""
            )
            val seekTime =
                    helper?.playHistory?.currentTime ?: 0L
            // A saved time of 0 plays from the start without seeking.
            if (seekTime != 0L) {
                switchVideo()?.seekTo(seekTime)
            }
            switchVideo()?.startPlayback()
        }
        controlPanel?.refreshControls()
    }

    /**
     * Stores in resumeState whether the front player was already paused (1) or was playing and is
     * paused now (0). It also pauses the panel and overlay timers, stops the tick and sets
     * shouldPause. Pair it with resumeInteraction.
     */
    fun pauseInteraction() {
        controlPanel?.pause()
        helper?.interactOverlay?.pauseTimer()
        if (switchVideo()?.isPaused() == true) {
            resumeState = 1
        } else {
            resumeState = 0
            switchVideo()?.pause()
        }
        stopTickTimer()
        shouldPause = true
    }

    /**
     * A player that was playing starts again. One that was already paused starts only when its
     * position lies in the loop window of an interaction of the last history segment that has a
     * loopTime and is not auto-pause, and only while no overlay shows. With a time converting to
     * 10000 and a loopTime to 3000, the window is 9900 to 13100. The tick restarts in every case.
     */
    fun resumeInteraction() {
        shouldPause = false
        controlPanel?.resume()
        helper?.interactOverlay?.resumeTimer()
        if (resumeState != -1) {
            if (resumeState == 0) {
                switchVideo()?.start()
            } else {
                val current = switchVideo()?.currentPositionWhenPlaying ?: 0L
                val lastNode = helper?.getLastHistoryNode()
                if (lastNode != null) {
                    val currentSegment =
                            helper?.segmentNodes?.firstOrNull {
                                it.segmentId == lastNode.sectionId &&
                                        it.storyId == lastNode.storyId
                            }
                    if (currentSegment != null) {
                        for (interact in currentSegment.interactList) {
                            val interactStart = TimeUtils.parseSecondsToMillis(interact.time)
                            val interactEnd =
                                    TimeUtils.parseSecondsToMillis(interact.interact?.loopTime)
                            // Interactions whose loopTime converts to 0 open no window and are
                            // skipped.
                            if (interactEnd != 0L) {
                                if (helper?.interactOverlay?.isInteractShowing() == false) {
                                    if (interact.interact?.type != TimeNodeBean.interactTypeAutoPause &&
                                            current >= (interactStart - 100L) &&
                                            current <= (interactStart + interactEnd + 100L)
                                    ) {
                                        switchVideo()?.start()
                                        resumeState = 0
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        updateRefreshTick()
    }

    /**
     * Hiding records mPlayState and pauses the front player. Showing starts it at once when it was
     * playing or an auto-to-kit pause is pending; otherwise it uses the loop-window rule of
     * resumeInteraction. shouldPause and the interaction timer follow visibility, and the
     * manager's toggle listener is told in both cases.
     */
    fun onVisibleChanged(isVisible: Boolean) {
        if (isVisible) {
            shouldPause = false
            helper?.interactOverlay?.resumeTimer()
        } else {
            shouldPause = true
            helper?.interactOverlay?.pauseTimer()
        }
        helper?.toggleVideoStateListener?.onToggle(isVisible)
        if (isVisible) {
            if (mPlayState != 0 && !isAutoToKit) {
                val current = switchVideo()?.currentPositionWhenPlaying ?: 0L
                val lastNode = helper?.getLastHistoryNode()
                if (lastNode != null) {
                    val currentSegment =
                            helper?.segmentNodes?.firstOrNull {
                                it.segmentId == lastNode.sectionId &&
                                        it.storyId == lastNode.storyId
                            }
                    if (currentSegment != null) {
                        for (interact in currentSegment.interactList) {
                            val interactStart = TimeUtils.parseSecondsToMillis(interact.time)
                            val interactEnd =
                                    TimeUtils.parseSecondsToMillis(interact.interact?.loopTime)
                            if (interactEnd != 0L) {
                                if (helper?.interactOverlay?.isInteractShowing() == false) {
                                    if (interact.interact?.type != TimeNodeBean.interactTypeAutoPause &&
                                            current >= (interactStart - 100L) &&
                                            current <= (interactStart + interactEnd + 100L)
                                    ) {
                                        switchVideo()?.start()
                                        mPlayState = 0
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                switchVideo()?.start()
                if (isAutoToKit) {
                    isAutoToKit = false
                    // The auto-to-kit pause in handleTimeNode stopped the tick, and it restarts
                    // here after 100 ms.
                    startTickTimer(100L)
                }
            }
        } else {
            if (switchVideo()?.isPaused() == true) {
                mPlayState = 1
            } else {
                mPlayState = 0
                switchVideo()?.pause()
            }
        }
    }

    // 交互结束后按循环时长恢复播放
    fun resumeAfterInteraction() {
        // Requires a current node, since the !! on the next line throws without one.
        val startTime = TimeUtils.parseSecondsToMillis(helper?.currentNode?.timeNode?.time)
        val duration = startTime + helper?.currentNode!!.loopTime
        // With loopTime at or below 0, including the -1 left by onPlayTick, playback continues
        // from where it is. With a positive loopTime it seeks past the loop: 10000 plus 3000 gives
        // 13000. In both cases a set shouldPause pauses it again at once.
        if ((helper?.currentNode?.loopTime ?: 0L) <= 0L) {
            switchVideo()?.setForceUnShowLoadingView(false)
            switchVideo()?.start()
            if (shouldPause) {
                switchVideo()?.pause()
            }
        } else {
            switchVideo()?.setForceUnShowLoadingView(false)
            switchVideo()?.player?.seekTo(duration)
            switchVideo()?.start()
            if (shouldPause) {
                switchVideo()?.pause()
            }
        }
    }

    // 保存进度
    fun saveProgress() {
        helper?.playHistory?.let { it.currentTime = switchVideo()?.currentPositionWhenPlaying ?: 0L }
        this.helper?.saveHistory()
    }

    /**
     * While an interaction shows, the saved time is the node's start, so a later restore begins
     * there rather than inside the loop. It then saves history and releases both players, all
     * timers, the control panel, MediaManager, SoundPlayer and the overlay.
     */
    fun release() {
        if (helper?.interactOverlay?.isInteractShowing() == true) {
            helper?.playHistory?.currentTime =
                    TimeUtils.parseSecondsToMillis(helper?.currentNode?.timeNode?.time)
        } else {
            helper?.playHistory?.currentTime = switchVideo()?.currentPositionWhenPlaying ?: 0L
        }
        this.helper?.saveHistory()
        this.stopTickTimer()
        this.cancelTimeTimer()
        this.stdVideoView.release()
        this.stdVideoOther.release()
        helper?.stopTimers()
        controlPanel?.stop()
        MediaManager.getInstance().release()
        SoundPlayer.reset()
        helper?.interactOverlay?.release()
    }

    /**
     * Wires the play button, the cover and the previous and next buttons. The previous and next
     * buttons are debounced to 500 ms by clickWithTrigger and ignored while isHandlingClick is
     * set.
     */
    private fun bindClickListeners() {
        // togglePlay's result decides the new state: mPlayState 0 and the resume callback when
        // playing, 1 and the pause callback when not.
        playButton?.setOnClickListener { v ->
            val isPlayingNow = switchVideo()?.togglePlay() ?: false
            mPlayState = if (isPlayingNow) 0 else 1
            playButton?.isSelected = isPlayingNow

            if (!isPlayingNow) {
                helper?.callback?.onPause()
                controlPanel?.pauseAndUpdateControls()
            } else {
                helper?.callback?.onResume()
                controlPanel?.restartTimer()
            }
            trackClick(v)
        }
        // Tapping the cover only syncs the bottom bar.
        coverView?.setOnClickListener { v ->
            controlPanel?.syncBottomBar()
            trackClick(v)
        }

        // Replays the node returned by getLastHistoryNode. Its story restarts at 0 when the node
        // has no section id, otherwise at that node's time, in the front player when the story is
        // current and otherwise in the back one. The node becomes current and the buttons refresh
        // without recording it. The tick stays stopped until onInfo sees state 5 through
        // pendingAutoPause.
        prevButton?.clickWithTrigger(500L) {
            if (isHandlingClick) return@clickWithTrigger

            lastClickTime = System.currentTimeMillis()
            helper?.interactOverlay?.release()
            stopTickTimer()
            val lastNode = helper?.getLastHistoryNode()
            if (lastNode != null) {
                val storyId = lastNode.storyId
                val isSameStory =
                    storyId == helper?.currentNode?.storyId
                if (TextUtils.isEmpty(lastNode.sectionId)) {
                    if (isSameStory) {
                        switchVideo()?.player?.seekTo(0L)
                        switchVideo()?.start()
                    } else {
                        switchVideo()?.showBufferLoadingIfNeeded()
                        val url = helper?.getVideoUrl(storyId ?: "")
                        VideoPlayerUtils.playVideo(
                            switchVideo(true)!!,
                            url ?: "",
                            0L
                        )
                        activeStdVideo().alpha = 0f
                        activeStdVideo().startPlayback()
                    }
                } else {
                    val seekTime =
                        TimeUtils.parseSecondsToMillis(
                            helper?.findTimeNodeInStory(storyId ?: "", lastNode.sectionId ?: "")?.time
                        )
                    if (isSameStory) {
                        switchVideo()?.player?.seekTo(seekTime)
                        switchVideo()?.start()
                    } else {
                        switchVideo()?.showBufferLoadingIfNeeded()
                        val url = helper?.getVideoUrl(storyId ?: "")
                        VideoPlayerUtils.playVideo(
                            switchVideo(true)!!,
                            url ?: "",
                            seekTime
                        )
                        activeStdVideo().alpha = 0f
                        activeStdVideo().startPlayback()
                    }
                }
                helper?.setCurrentNode(storyId, lastNode.sectionId)
                updateNodeUi(storyId, lastNode.sectionId)
                pendingAutoPause = true
                controlPanel?.hideBottomBar()
                floatView?.visibility = View.GONE
                helper?.interactOverlay?.hide()
            }
        }
        // 下一个按钮点击事件
        nextButton?.clickWithTrigger(500L) {
            if (isHandlingClick) return@clickWithTrigger

            // Finds the last history node in segmentNodes and derives the target from it. A story
            // node with a next link that is last in the list, or followed by another story,
            // follows that link. Otherwise the following entry decides: a story by its id with an
            // empty node, a time node by its next link or else by itself. This is the walk of
            // updateNodeUi without the unlock check.
            val lastNode = helper?.getLastHistoryNode()
            val size = helper?.segmentNodes?.size ?: 0
            var streamId = ""
            var nodeId = ""
            helper?.segmentNodes
                    ?.forEachIndexed { index, segment ->
                        val nextIndex = index + 1
                        // return@check leaves only this run block, so the forEachIndexed loop
                        // continues with the next index.
                        run check@{
                            if (segment.segmentId == lastNode?.sectionId &&
                                            segment.storyId == lastNode?.storyId
                            ) {
                                val segmentBean =
                                        helper?.findSegmentNode(segment.storyId, segment.segmentId)
                                if (segmentBean is StoryBean && segmentBean.next != null) {
                                    if (nextIndex >= size) {
                                        streamId = segmentBean.next!!.storyId.toString()
                                        nodeId = segmentBean.next!!.segmentNodeId.toString()
                                        return@check
                                    }
                                    val nextSegment = helper?.segmentNodes?.get(nextIndex)
                                    if (nextSegment?.storyId != segment.storyId) {
                                        streamId = segmentBean.next!!.storyId.toString()
                                        nodeId = segmentBean.next!!.segmentNodeId.toString()
                                        return@check
                                    }
                                }
                                if (nextIndex < size) {
                                    val next = helper?.segmentNodes?.get(nextIndex)
                                    val nextNodeBean = helper?.findSegmentNode(
                                            next?.storyId,
                                            next?.segmentId
                                    )
                                    if (nextNodeBean is StoryBean) {
                                        streamId = nextNodeBean.id.toString()
                                        nodeId = ""
                                    } else if (nextNodeBean is TimeNodeBean) {
                                        if (nextNodeBean.next != null) {
                                            streamId = nextNodeBean.next!!.storyId.toString()
                                            nodeId = nextNodeBean.next!!.segmentNodeId.toString()
                                        } else {
                                            streamId = nextNodeBean.parentStoryId.toString()
                                            nodeId = nextNodeBean.id.toString()
                                        }
                                    }
                                }
                            }
                        }
                    }
            // When no entry matches, both ids stay empty and the tap does nothing.
            if (!TextUtils.isEmpty(streamId) || !TextUtils.isEmpty(nodeId)) {
                jumpToSegment(streamId, nodeId)
            }
        }
    }

    /**
     * Makes the target current and plays it from 0, or from its node's time, in the front player
     * when the story is current and in the back player otherwise. It then records the section,
     * restarts the tick and closes any interaction.
     */
    private fun jumpToSegment(storyId: String, segmentId: String) {
        val isSameStory = storyId == helper?.currentNode?.storyId
        helper?.setCurrentNode(storyId, segmentId)
        if (TextUtils.isEmpty(segmentId)) {
            if (isSameStory) {
                switchVideo()?.player?.seekTo(0L)
                switchVideo()?.start()
            } else {
                switchVideo()?.showBufferLoadingIfNeeded()
                val url = helper?.getVideoUrl(storyId)
                VideoPlayerUtils.playVideo(
                    switchVideo(true)!!,
                    url ?: "",
                    0L
                )
                activeStdVideo().alpha = 0f
                activeStdVideo().startPlayback()
            }
        } else {
            val seekTime =
                    TimeUtils.parseSecondsToMillis(
                            helper?.findTimeNodeInStory(storyId, segmentId)?.time
                    )
            if (isSameStory) {
                switchVideo()?.player?.seekTo(seekTime)
                switchVideo()?.start()
            } else {
                switchVideo()?.showBufferLoadingIfNeeded()
                val url = helper?.getVideoUrl(storyId)
                VideoPlayerUtils.playVideo(
                    switchVideo(true)!!,
                    url ?: "",
                    seekTime
                )
                activeStdVideo().alpha = 0f
                activeStdVideo().startPlayback()
            }
        }
        updateStoryAndNode(storyId, segmentId)
        stopTickTimer()
        updateRefreshTick()
        controlPanel?.hideBottomBar()
        floatView?.visibility = View.GONE
        helper?.interactOverlay?.hide()
    }

    /**
     * Adds the final tap to clickCount and sends answerDuration and errorCount through
     * onTimeUpdate. Only when the node's reward is opened does it also send the node id, the tap
     * count, the flag and the target's center in its parent's coordinates through onAnswer; left
     * 100 and width 60 give x 130. Both counters then reset for the next question.
     */
    private fun reportWrongAnswer(
            target: View,
            errorCount: Int,
            interactBean: CommonInteractNodeBean,
            isRemoveListener: Boolean
    ) {
        clickCount++
        helper?.callback?.onTimeUpdate(answerDuration, errorCount)
        if (interactBean.reward?.opened == true) {
            this.helper?.callback?.onAnswer(
                    helper?.currentNode?.timeNodeId,
                    clickCount,
                    isRemoveListener,
                    (target.left + target.width / 2f),
                    (target.top + target.height / 2f)
            )
        }
        clickCount = 0
        answerDuration = 0
    }

    /**
     * Works like reportWrongAnswer, but sends the time since startTime, the tap count,
     * answerDuration and errorCount through onProgressUpdate before the same optional onAnswer and
     * reset.
     */
    private fun reportCorrectAnswer(
            target: View,
            startTime: Long,
            interactBean: CommonInteractNodeBean,
            errorCount: Int,
            isRemoveListener: Boolean
    ) {
        clickCount++
        this.helper?.callback?.onProgressUpdate(
                System.currentTimeMillis() - startTime,
                clickCount,
                answerDuration,
                errorCount
        )
        if (interactBean.reward?.opened == true) {
            this.helper?.callback?.onAnswer(
                    helper?.currentNode?.timeNodeId,
                    clickCount,
                    isRemoveListener,
                    target.left + target.width / 2f,
                    target.top + target.height / 2f
            )
        }
        clickCount = 0
        answerDuration = 0
    }

    // 分发时间节点
    fun handleTimeNode(timeNode: TimeNodeBean?) {
        if (timeNode == null) return
        // A node within 400 ms of lastNodeTime is ignored: with lastNodeTime 10000, nodes from
        // 9600 to 10400 do nothing.
        val nodeStartTime = TimeUtils.parseSecondsToMillis(timeNode.time)
        if (Math.abs(nodeStartTime - this.lastNodeTime) > 400L) {
            // The node becomes current before its type is checked, so it stays current even after
            // the early return below.
            helper?.setCurrentNode(timeNode.parentStoryId, timeNode.id, timeNode)
            if (timeNode.type == TimeNodeBean.timeNodeTypeInteract) {
                val isAvailable = helper?.callback?.isAvailable() == true
                // An auto-pause node with a kit operation is skipped while the callback reports
                // not available. That return also leaves lastNodeTime unchanged, so the node can
                // fire again on a later matching tick.
                if (timeNode.interact?.type == TimeNodeBean.interactTypeAutoPause) {
                    if (TextUtils.equals(timeNode.interact?.operation, TimeNodeBean.OPERATION_CLICK2KIT) ||
                                    TextUtils.equals(timeNode.interact?.operation, TimeNodeBean.OPERATION_AUTO2KIT)
                    ) {
                        if (!isAvailable) {
                            return
                        }
                    }
                    // An auto-pause node pauses playback and stops the tick before anything else.
                    // AUTO2KIT then mutes and returns with no overlay, and isAutoToKit lets the
                    // next onVisibleChanged(true) resume playback.
                    switchVideo()?.pause()
                    stopTickTimer()
                    if (TextUtils.equals(
                                    timeNode.interact?.operation,
                                    TimeNodeBean.OPERATION_AUTO2KIT
                            )
                    ) {
                        helper?.callback?.setMuted(true)
                        this.lastNodeTime = nodeStartTime
                        isAutoToKit = true
                        return
                    }
                }
                // Reached by the other auto-pause operations after pausing, and by every other
                // interact type without pausing.
                showInteractNode(timeNode)
            } else if (timeNode.next != null) {
                jumpToNextStory(timeNode.next!!, false) {}
                updateStoryAndNode(
                        timeNode.next?.storyId,
                        timeNode.next?.segmentNodeId
                )
            } else if (!TextUtils.isEmpty(timeNode.id)) {
                updateStoryAndNode(timeNode.parentStoryId, timeNode.id)
            }
        }
        // Also updated when the node was ignored, so repeated ticks around one time keep it
        // suppressed.
        this.lastNodeTime = nodeStartTime
    }

    /**
     * Opens the overlay for an interaction node. floatView is shown with its children clickable,
     * the overlay draws the node in the front player's video rect with this view's callbacks, and
     * its timer calls handleInteractNode on timeout, using answerLimitedTime or 0 when unset. The
     * context must be an Activity, because it is cast to one.
     */
    fun showInteractNode(currentNode: TimeNodeBean) {
        helper?.interactedIds?.clear()
        floatView?.setChildrenClickStatus(true)
        floatView?.visibility = View.VISIBLE
        val onOperationListener: ((Boolean) -> Unit)?
        if (currentNode.type == TimeNodeBean.timeNodeTypeInteract &&
                        currentNode.interact?.type ==
                                TimeNodeBean.cameraPreviewInteract
        ) {
            // The camera preview leaves floatView non-clickable and gives the overlay an operation
            // listener that restarts a paused player.
            floatView?.isClickable = false
            onOperationListener = { _ ->
                if (switchVideo()?.isPaused() == true) {
                    switchVideo()?.start()
                }
            }
        } else {
            floatView?.isClickable = true
            // 仅用于拦截点击，防止穿透到下层视图
            floatView?.setOnClickListener { v ->
                trackClick(v)
            }
            onOperationListener = null
        }

        helper?.interactOverlay?.showInteract(
                currentNode,
                videoRect(),
                helper,
                dragCallback,
                dragListener,
                null,
                selectionListener,
                onOperationListener
        )
        helper?.interactOverlay?.start(
                context as Activity,
                floatView!!,
                isInteractTypeMatch(
                        currentNode.interact?.type,
                        currentNode.interact?.operation
                ),
                currentNode.interact?.answerLimitedTime?.time
                        ?: 0f
        ) { handleInteractNode(currentNode) }
        controlPanel?.hideBottomBar(true)
        // The position is stored on the node only when no camera preview shows.
        if (helper?.interactOverlay?.isCameraPreviewShowing() == false) {
            helper?.currentNode?.currentMills = switchVideo()?.currentPositionWhenPlaying ?: 0L
        } else {
            ContextCompat.checkSelfPermission(getContext(), "android.permission.CAMERA")
        }
    }

    // 答题超时后展示正确答案
    private fun handleInteractNode(interactBean: TimeNodeBean) {
        // Child clicks stay off while the answer is shown; only the path without a target turns
        // them back on.
        floatView?.setChildrenClickStatus(false)
        if (interactBean.interact?.type == TimeNodeBean.interactTypeDragNDrop) {
            handleDragNDropNode(interactBean)
            return
        }
        // A missing or mistyped tag leaves correctList null, which gives no target and no
        // simple-select or branch match.
        val correctList = floatView!!.getTag(R.id.correct_node_views_id) as? MutableList<View>
        var target: View? = null
        val lottieView = correctLottieView
        if (lottieView != null) {
            var size: EventSizeBean? = null
            var pos: EventPosBean? = null
            // Target and marker placement depend on the type. Simple select takes the first answer
            // view and the size and pos of the selection with correctSelectId. Auto pause takes
            // the node's own size and pos. Branch story picks by timeout type.
            if (interactBean.interact?.type == TimeNodeBean.interactTypeSimpleSelect) {
                target = if ((correctList?.size ?: 0) > 0) correctList!![0] else null
                interactBean.interact?.selections?.forEach { selection ->
                    if (selection.id ==
                                    interactBean.interact?.correctSelectId
                    ) {
                        size = selection.size
                        pos = selection.pos
                    }
                }
            }
            if (interactBean.interact?.type == TimeNodeBean.interactTypeAutoPause) {
                size = interactBean.interact?.size
                pos = interactBean.interact?.pos
                target = if ((correctList?.size ?: 0) > 0) correctList!![0] else null
            }
            if (interactBean.interact?.type == TimeNodeBean.interactTypeBranchStory) {
                // TIMEOUT_TYPE_SELECTION uses the selection whose id equals
                // answerLimitedTime.value and the view tagged with that id. TIMEOUT_TYPE_DEFAULT
                // uses the first selection. TIMEOUT_TYPE_TIMESTAMP takes the first answer view and
                // sets no size or pos, so the lottie view is not placed.
                if (interactBean.interact?.answerLimitedTime?.type ==
                                TimeNodeBean.TIMEOUT_TYPE_SELECTION
                ) {
                    interactBean.interact?.selections
                            ?.forEach { selection ->
                                if (selection.id ==
                                                interactBean.interact?.answerLimitedTime
                                                        ?.value
                                ) {
                                    size = selection.size
                                    pos = selection.pos
                                    correctList?.forEach { view ->
                                        val correctId =
                                                view.getTag(R.id.correct_node_id) as? String
                                        if (correctId == selection.id) {
                                            target = view
                                        }
                                    }
                                }
                            }
                } else if (interactBean.interact?.answerLimitedTime?.type ==
                                TimeNodeBean.TIMEOUT_TYPE_DEFAULT
                ) {
                    // 默认第一个
                    if (!interactBean.interact?.selections.isNullOrEmpty()) {
                        val selection = interactBean.interact?.selections!![0]
                        size = selection.size
                        pos = selection.pos
                        correctList?.forEach { view ->
                            val correctId =
                                    view.getTag(R.id.correct_node_id) as? String
                            if (correctId == selection.id) {
                                target = view
                            }
                        }
                    }
                } else if (interactBean.interact?.answerLimitedTime?.type ==
                                TimeNodeBean.TIMEOUT_TYPE_TIMESTAMP &&
                                (correctList?.size ?: 0) > 0
                ) {
                    // 默认第一个
                    target = correctList!![0]
                }
            }
            // The offset from VideoRectCalculator.calcCenterOffset, computed from the video rect,
            // size and pos, becomes the lottie view's start and top margins.
            if (size != null && pos != null) {
                val calcOffset =
                        VideoRectCalculator.calcCenterOffset(
                                context as Activity,
                                videoRect(),
                                size!!,
                                pos!!
                        )
                val lp = lottieView.layoutParams as ViewGroup.MarginLayoutParams
                lp.marginStart = calcOffset.first.toInt()
                lp.topMargin = calcOffset.second.toInt()
                lottieView.layoutParams = lp
                lottieView.visibility = View.VISIBLE
            }
        }
        val targetView = target
        // The target is made non-clickable so it cannot be tapped again. Inside the timeout
        // sound's block, performClick still runs its click listener, which carries on as if the
        // user had chosen it.
        if (targetView != null) {
            targetView.isClickable = false
            SoundPlayer.playTimeoutSound(context!!) {
                correctLottieView?.playAnimation()
                targetView.performClick()
            }
        } else {
            floatView!!.setChildrenClickStatus(true)
        }
    }

    // 拖拽题超时：未放对的元素复位，正确元素以动画移到目标位置
    private fun handleDragNDropNode(interactBean: TimeNodeBean) {
        // Each view's tag R.id.drag_node_info_id holds a pair of rects, with the start slot first
        // and the target slot second. The positions below are the view's size centered on each
        // rect.
        val views = floatView!!.getTag(R.id.correct_node_views_id) as? MutableList<View>
        floatView!!.setChildrenClickStatus(false)
        val correctNextViews: MutableList<View> = ArrayList<View>()
        if (views != null) {
            for (dragItemView in views) {
                val itemDataId = dragItemView.getTag(R.id.drag_item_id_info_id) as? String
                val dragInfo: Pair<RectF, RectF> =
                        dragItemView.getTag(R.id.drag_node_info_id) as Pair<RectF, RectF>
                // A start rect centered at (200, 300) with a 100 by 80 view gives left 150, top
                // 260, right 250 and bottom 340.
                val dragStartLeft = (dragInfo.first.centerX() - dragItemView.width / 2).toInt()
                val dragStartTop = (dragInfo.first.centerY() - dragItemView.height / 2).toInt()
                val dragStartRight = (dragInfo.first.centerX() + dragItemView.width / 2).toInt()
                val dragStartBottom = (dragInfo.first.centerY() + dragItemView.height / 2).toInt()
                val dragEndLeft = (dragInfo.second.centerX() - dragItemView.width / 2).toInt()
                val dragEndTop = (dragInfo.second.centerY() - dragItemView.height / 2).toInt()
                // A view whose id is in no correct group snaps back to its start and is skipped.
                if (!this.isCorrectGroupMatch(
                                interactBean.interact?.correctGroups,
                                itemDataId
                        )
                ) {
                    dragItemView.layout(
                            dragStartLeft,
                            dragStartTop,
                            dragStartRight,
                            dragStartBottom
                    )
                    continue
                }
                // A view more than 5 px from its start, and not within 5 px of its target, is laid
                // out at its start again before animating.
                if (Math.abs(dragStartLeft - dragItemView.left) > 5 ||
                                Math.abs(dragStartTop - dragItemView.top) > 5
                ) {
                    if (Math.abs(dragEndLeft - dragItemView.left) <= 5 &&
                                    Math.abs(dragEndTop - dragItemView.top) <= 5
                    ) {
                        break
                    }
                    dragItemView.layout(
                            dragStartLeft,
                            dragStartTop,
                            dragStartRight,
                            dragStartBottom
                    )
                }

                // A view whose drag item has both start and end positions is queued to move; an id
                // listed twice queues the view twice.
                interactBean.interact?.dragItems?.forEach { dragItem ->
                    if (dragItem.id == itemDataId &&
                                    dragItem.endPos != null &&
                                    dragItem.startPos != null
                    ) {
                        correctNextViews.add(dragItemView)
                    }
                }
            }
        }
        // Each queued view animates by the difference between its two rect centers over 1500 ms,
        // and its id joins interactedIds. As soon as the collected ids match the correct groups,
        // the animations built so far start and the rest of the queue is dropped.
        val animatedViews = ArrayList<ObjectAnimator>()
        for (nextView in correctNextViews) {
            val dragInfo: Pair<RectF, RectF> =
                    nextView.getTag(R.id.drag_node_info_id) as Pair<RectF, RectF>
            val dx = dragInfo.second.centerX() - dragInfo.first.centerX()
            val dy = dragInfo.second.centerY() - dragInfo.first.centerY()

            val animator =
                    ObjectAnimator.ofPropertyValuesHolder(
                            nextView,
                            PropertyValuesHolder.ofFloat(
                                    "translationX",
                                    0f,
                                    dx
                            ),
                            PropertyValuesHolder.ofFloat(
                                    "translationY",
                                    0f,
                                    dy
                            )
                    )
            animator.duration = 1500L
            animatedViews.add(animator)
            val itemDataId = nextView.getTag(R.id.drag_item_id_info_id) as? String
            helper?.interactedIds?.add(itemDataId ?: "")
            val isMatched = helper?.let {
                it.matchesDragAnswer(
                        it.interactedIds ?: LinkedHashSet(),
                        it.currentNode?.timeNode?.interact?.correctGroups
                )
            }
            if (isMatched == true) {
                startDragAnimations(animatedViews, views, interactBean)
                return
            }
        }
        // With nothing to animate, the question stays open and child clicks are turned back on.
        if (animatedViews.size > 0) {
            startDragAnimations(animatedViews, views, interactBean)
        } else {
            floatView!!.setChildrenClickStatus(true)
        }
    }

    /**
     * Inside the timeout sound's block, all animators start together. The end listener sits on the
     * last one, and since all run 1500 ms it ends with the others. On that end the tick stops,
     * reportWrongAnswer runs with the first view or floatView, the overlay hides, playback
     * resumes, the tick restarts and lastNodeTime clears after 500 ms.
     */
    private fun startDragAnimations(
            animatedViews: List<ObjectAnimator>,
            views: List<View>?,
            interactBean: TimeNodeBean
    ) {
        SoundPlayer.playTimeoutSound(context!!) {
            animatedViews.lastOrNull()?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    stopTickTimer()
                    interactBean.interact?.let {
                        reportWrongAnswer(views?.firstOrNull() ?: floatView!!, clickCount, it, true)
                    }
                    floatView?.visibility = View.GONE
                    helper?.interactOverlay?.hide()
                    resumeAfterInteraction()
                    updateRefreshTick()
                    postDelayed({ lastNodeTime = 0L }, 500L)
                }
            })
            for (animator in animatedViews) {
                animator.start()
            }
        }
    }

    /**
     * Lets host code hold playback still through the resume paths that check shouldPause.
     */
    fun setShouldPause(shouldPause: Boolean) {
        this.shouldPause = shouldPause
    }

    /**
     * Lets the front player show its loading view again after onPlayTick forced it off during an
     * interaction.
     */
    private fun clearForceLoading() {
        switchVideo()?.setForceUnShowLoadingView(false)
    }

    /**
     * 统一处理选项点击逻辑
     */
    internal fun handleSelectionClick(
            view: View,
            selection: CommonInteractNodeBean.SelectionBean?,
            index: Int,
            startTime: Long,
            commonInteractNodeBean: CommonInteractNodeBean?,
            isTimeOut: Boolean = false
    ) {
        // A selection with a next link jumps there at once and is reported through
        // reportWrongAnswer with index + 1. A selection without one reports with index inside the
        // sound's block and resumes after the loop. A null selection reports through
        // reportCorrectAnswer.
        if (selection != null) {
            if (selection.next != null) {
                stopTickTimer()
                // onComplete runs synchronously inside jumpToNextStory, so the tick restarts
                // before the section is recorded below.
                jumpToNextStory(selection.next!!, true) { timeNode ->
                    lastNodeTime = TimeUtils.parseSecondsToMillis(timeNode?.time)
                    updateRefreshTick()
                }
                // An empty node id records the story alone.
                if (TextUtils.isEmpty(helper?.currentNode?.timeNodeId)) {
                    updateStoryAndNode(helper?.currentNode?.storyId, "")
                } else {
                    updateStoryAndNode(helper?.currentNode?.storyId, helper?.currentNode?.timeNodeId)
                }
                postDelayed({ lastNodeTime = 0L }, 500L)
                if (commonInteractNodeBean != null) {
                    reportWrongAnswer(view, index + 1, commonInteractNodeBean, isTimeOut)
                }
                floatView?.visibility = View.GONE
                helper?.interactOverlay?.hide()
            } else {
                SoundPlayer.playInteractSound(context!!, true, helper) {
                    stopTickTimer()
                    if (commonInteractNodeBean != null) {
                        reportWrongAnswer(view, index, commonInteractNodeBean, isTimeOut)
                    }
                    floatView?.visibility = View.GONE
                    helper?.interactOverlay?.hide()
                    resumeAfterInteraction()
                    updateRefreshTick()
                    postDelayed({ lastNodeTime = 0L }, 500L)
                }
            }
        } else {
            SoundPlayer.playInteractSound(context!!, true, helper) {
                stopTickTimer()
                if (commonInteractNodeBean != null) {
                    reportCorrectAnswer(view, startTime, commonInteractNodeBean, clickCount, isTimeOut)
                }
                floatView?.visibility = View.GONE
                helper?.interactOverlay?.hide()
                resumeAfterInteraction()
                updateRefreshTick()
                postDelayed({ lastNodeTime = 0L }, 500L)
            }
        }
    }

    /**
     * isTimeOut is true on every path. Playback seeks to answerLimitedTime.value seconds only when
     * the view carries, under node_info_timeout_id, a node whose timeout type is
     * TIMEOUT_TYPE_TIMESTAMP. Every other case goes to handleSelectionClick.
     */
    fun onNodeSelectedTap(
            v: View,
            selection: CommonInteractNodeBean.SelectionBean?,
            startTime: Long,
            index: Int,
            interactBean: CommonInteractNodeBean?
    ) {
        val tag = v.getTag(R.id.node_info_timeout_id)
        if (tag is CommonInteractNodeBean) {
            if (tag.answerLimitedTime?.type == TimeNodeBean.TIMEOUT_TYPE_TIMESTAMP) {
                // Branch stories report through reportWrongAnswer and seek inside the sound's
                // block. Other types seek at once and report through reportCorrectAnswer with
                // errorCount 1.
                if (tag.type == TimeNodeBean.interactTypeBranchStory) {
                    SoundPlayer.playInteractSound(context!!, true, helper) {
                        reportWrongAnswer(v, index, tag, true)
                        stopTickTimer()
                        floatView?.visibility = View.GONE
                        helper?.interactOverlay?.hide()
                        seekToSeconds(tag.answerLimitedTime!!.value)
                        updateRefreshTick()
                        postDelayed({ lastNodeTime = 0L }, 500L)
                    }
                } else {
                    if (TextUtils.equals(
                                    interactBean?.type,
                                    TimeNodeBean.interactTypeAutoPause
                            )
                    ) {
                        // After an auto-pause node, the tick restart waits for onInfo to see state
                        // 5.
                        seekToSeconds(tag.answerLimitedTime!!.value)
                        pendingAutoPause = true
                    } else {
                        seekToSeconds(tag.answerLimitedTime!!.value)
                        updateRefreshTick()
                    }

                    reportCorrectAnswer(v, startTime, tag, 1, true)
                    floatView?.visibility = View.GONE
                    helper?.interactOverlay?.hide()
                    postDelayed({ lastNodeTime = 0L }, 500L)
                }
            } else {
                handleSelectionClick(v, selection, index, startTime, interactBean, true)
            }
        } else {
            handleSelectionClick(v, selection, index, startTime, interactBean, true)
        }
    }

    // 按秒数跳转播放，0 表示从当前位置继续
    private fun seekToSeconds(interactBeanValue: String?) {
        try {
            // The value is in seconds and may have a fraction: 12.5 seeks to 12500 ms. A null or 0
            // value continues from the current spot, and a value that fails to parse only starts
            // playback.
            val seconds = interactBeanValue?.toFloat() ?: 0f
            if (seconds == 0f) {
                clearForceLoading()
                switchVideo()?.start()
                if (this.shouldPause) {
                    switchVideo()?.pause()
                }
            } else {
                clearForceLoading()
                switchVideo()?.player?.seekTo((seconds * 1000).toLong())
                switchVideo()?.start()
                if (this.shouldPause) {
                    switchVideo()?.pause()
                }
            }
        } catch (ignored: Exception) {
            switchVideo()?.start()
        }
    }

    /**
     * Records the section in the manager's history before refreshing the buttons; updateNodeUi on
     * its own refreshes without recording.
     */
    private fun updateStoryAndNode(storyId: String?, segmentId: String?, isFirst: Boolean = false) {
        helper?.recordSection(storyId, segmentId)
        updateNodeUi(storyId, segmentId, isFirst)
    }

    // 刷新上一个/下一个按钮状态
    private fun updateNodeUi(storyId: String?, segmentId: String?, isFirst: Boolean = false) {
        // Clearing lastNodeTime lets the next node fire even when it lies close to the last one.
        lastNodeTime = 0L
        if (!isHandlingClick) {
            controlPanel?.updateControls(isFirst)
        }
        controlPanel?.updateControls(isFirst)
        // The manager's ended flag is refreshed from isStoryEnd on every update.
        helper?.let { it.setEnded(it.isStoryEnd()) }
        // Previous shows only when history holds more than one segment.
        if ((helper?.playHistory?.segmentIds?.size ?: 0) > 1) {
            prevButton?.visibility = View.VISIBLE
        } else {
            prevButton?.visibility = View.GONE
        }
        val segmentCount = helper?.segmentNodes?.size ?: 0
        var currentSegment: SegmentNodeInfoBean? = null
        var hasNext = false
        // Walks segmentNodes for the entry that matches storyId and segmentId. A story node with a
        // next link that is last, or followed by another story, enables Next when cacheData
        // reports that link unlocked. Otherwise the following entry is checked: a story by its id,
        // a time node by its next link or else by itself.
        helper?.segmentNodes?.forEachIndexed { index, segment ->
            val nextIndex = index + 1
            if (segment.segmentId == segmentId && segment.storyId == storyId) {
                val segmentBean = helper?.findSegmentNode(segment.storyId, segment.segmentId)
                // return@check exits only this block, so currentSegment is still set below.
                run check@{
                    if (segmentBean is StoryBean && segmentBean.next != null) {
                        if (nextIndex >= segmentCount) {
                            if (helper?.cacheData?.isUnlock(
                                            segmentBean.next!!.storyId,
                                            segmentBean.next!!.segmentNodeId
                                    ) == true
                            ) {
                                hasNext = true
                            }
                            return@check
                        }
                        val nextSegment = helper?.segmentNodes?.get(nextIndex)
                        if (nextSegment?.storyId != segment.storyId) {
                            if (helper?.cacheData?.isUnlock(
                                            segmentBean.next!!.storyId,
                                            segmentBean.next!!.segmentNodeId
                                    ) == true
                            ) {
                                hasNext = true
                            }
                            return@check
                        }
                    }
                    if (nextIndex < segmentCount) {
                        val nextSegment = helper?.segmentNodes?.get(nextIndex)
                        val nextNodeBean =
                                helper?.findSegmentNode(nextSegment?.storyId, nextSegment?.segmentId)
                        if (nextNodeBean is StoryBean) {
                            if (helper?.cacheData?.isUnlock(nextNodeBean.id, "") == true) {
                                hasNext = true
                            }
                        } else if (nextNodeBean is TimeNodeBean) {
                            if (nextNodeBean.next != null) {
                                if (helper?.cacheData?.isUnlock(
                                                nextNodeBean.next!!.storyId,
                                                nextNodeBean.next!!.segmentNodeId
                                        ) == true
                                ) {
                                    hasNext = true
                                }
                            } else {
                                if (helper?.cacheData?.isUnlock(
                                                nextNodeBean.parentStoryId,
                                                nextNodeBean.id
                                        ) == true
                                ) {
                                    hasNext = true
                                }
                            }
                        }
                    }
                }
                currentSegment = segment
            }
        }
        // A segment that holds a branch-story interaction hides Next whatever hasNext says.
        val branchNode = currentSegment?.interactList?.firstOrNull {
            it.interact?.type == TimeNodeBean.interactTypeBranchStory
        }
        if (branchNode != null) {
            nextButton?.visibility = View.GONE
        } else if (hasNext) {
            nextButton?.visibility = View.VISIBLE
        } else {
            nextButton?.visibility = View.GONE
        }
        // After 100 ms the play button follows the front player's paused state.
        stdVideoView.postDelayed({
            playButton?.isSelected = !(switchVideo()?.isPaused() ?: false)
        }, 100L)
    }

    /**
     * Each task posts onPlayTick to the main thread, so the tick body never runs on the Timer
     * thread.
     */
    private fun createTickTask(): TimerTask {
        return object : TimerTask() {
            override fun run() {
                post {
                    onPlayTick()
                }
            }
        }
    }

    /**
     * Stops any running tick first, so at most one tick timer exists, then runs a fresh Timer and
     * task every 25 ms after delay ms (50 by default). A cancelled Timer or an already scheduled
     * TimerTask cannot be scheduled again.
     */
    fun startTickTimer(delay: Long = 50L) {
        stopTickTimer()
        nodeTimer = Timer()
        val task = createTickTask()
        tickTimerTask = task
        nodeTimer?.schedule(task, delay, 25L)
    }

    /**
     * Does nothing when no timer runs. A tick already posted to the main thread still executes
     * after this call.
     */
    fun stopTickTimer() {
        if (nodeTimer != null) {
            tickTimerTask.cancel()
            nodeTimer?.purge()
            nodeTimer?.cancel()
            nodeTimer = null
        }
    }

    // 按视频比例调整控件尺寸
    private fun postLayoutAdjust() {
        // Posted so that measuredWidth and measuredHeight are set. It fits a 9:16 box when the
        // ratio is null or nonzero and a 16:9 box when it is 0, then shows the view.
        post {
            val videoViewWidth = measuredWidth
            val videoViewHeight = measuredHeight
            val ratio = helper?.getRatio()
            if (ratio == null || ratio != 0) {
                val lp = layoutParams as ViewGroup.LayoutParams
                val width = videoViewWidth.toFloat()
                val height = videoViewHeight.toFloat()
                // Portrait: 1080 by 1800 gives 0.6, above 0.5625, so the width becomes 1800 × 9 /
                // 16 = 1012 and the height stays 1800; 1080 by 2400 keeps width 1080 and the
                // height becomes 1920.
                if (width / height > 0.5625f) {
                    lp.width = (height * 9.0f / 16).toInt()
                    lp.height = videoViewHeight
                } else {
                    lp.width = videoViewWidth
                    lp.height = (width * 16.0f / 9).toInt()
                }
                layoutParams = lp
            } else {
                val lp = layoutParams as ViewGroup.LayoutParams
                val width = videoViewWidth.toFloat()
                val height = videoViewHeight.toFloat()
                // Landscape: 1920 by 1000 gives 1.92, above 1.78, so the width becomes 1777 and
                // the height stays 1000; 1000 by 1000 keeps width 1000 and the height becomes 562.
                if (width / height > 1.7777778f) {
                    lp.width = (height * 16.0f / 9).toInt()
                    lp.height = videoViewHeight
                } else {
                    lp.width = videoViewWidth
                    lp.height = (width * 9.0f / 16).toInt()
                }
                layoutParams = lp
            }
            visibility = View.VISIBLE
        }
    }

    // 获取当前视频画面区域
    fun videoRect(): RectF {
        // Bounds of the front player's render view relative to its own parent. The overlay and the
        // lottie marker are placed within it.
        val left = switchVideo()!!.renderView.left.toFloat()

        val top = switchVideo()!!.renderView.top.toFloat()

        val right = switchVideo()!!.renderView.right.toFloat()

        val bottom = switchVideo()!!.renderView.bottom.toFloat()

        return RectF(left, top, right, bottom)
    }

    /**
     * Reflects only the front player.
     */
    fun isPrepared(): Boolean {
        return switchVideo()?.isPrepared() ?: false
    }

    /**
     * Applies only to the front player; a back player swapped in later keeps its own setting.
     */
    fun setNeedRequestFocus(
             needRequestFocus: Boolean
    ) {
        switchVideo()?.setNeedRequestFocus(needRequestFocus)
    }

    /**
     * 检查选项组匹配
     */
    private fun isCorrectGroupMatch(
            correctGroups: Array<Array<String>>?,
            selectId: String?
    ): Boolean =
            correctGroups?.any { group -> group.any { it == selectId } } == true

    /**
     * 跟踪点击事件
     */
    private fun trackClick(v: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Access for the interaction listeners of this package (InteractClickListener,
     * TimeNodeEndListener) to the view's state.
     */
    internal companion object {
        fun getHelper(view: InteractVideoView): InteractManager? = view.helper

        /** The player in front. */
        fun getPlayer(view: InteractVideoView): CMStdVideoView? = view.switchVideo()

        fun getFloatView(view: InteractVideoView): InterceptAllFrameLayout? = view.floatView

        fun getContextOf(view: InteractVideoView): Context? = view.context

        /**
         * Lets the listener classes debounce against the same timestamp that the previous button
         * writes.
         */
        fun getLastClickTime(view: InteractVideoView): Long = view.lastClickTime

        fun setLastClickTime(view: InteractVideoView, time: Long) {
            view.lastClickTime = time
        }

        fun getClickCount(view: InteractVideoView): Int = view.clickCount

        fun setClickCount(view: InteractVideoView, count: Int) {
            view.clickCount = count
        }

        /**
         * Leaves clickCount untouched; only answerDuration returns to 0, so the next drop sets it
         * again.
         */
        fun resetAnswerDuration(view: InteractVideoView) {
            view.answerDuration = 0
        }

        /** Seeks the player in front. */
        fun seekTo(view: InteractVideoView, timeMillis: Long) {
            view.switchVideo()?.seekTo(timeMillis)
        }
    }
}
