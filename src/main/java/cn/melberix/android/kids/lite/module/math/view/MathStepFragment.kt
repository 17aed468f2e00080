package cn.melberix.android.kids.lite.module.math.view

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import cn.melberix.android.kids.lite.audio.BgmPlayer
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.module.course.model.Step
import cn.melberix.android.kids.lite.module.math.model.VideoPlayerBean
import cn.melberix.android.kids.lite.module.math.viewmodel.MathStepsViewModel
import org.greenrobot.eventbus.EventBus

/**
 * One step of a math link, shown by [MathStepsActivity]. The activity owns the step list and the
 * progress ([MathStepsViewModel], shared as [mActViewModel]); a step fragment shows one step and
 * tells the activity when it is loaded, when it is finished and what the child did.
 *
 * The activity drives the step through these hooks:
 * - [handleInit] once the view exists (the step's content is set up here);
 * - [onStepShow] / [onStepHide] when the user moves to this step or away from it;
 * - [onStepPause] / [onStepResume] / [onStepStop] / [onStartFragment] with the screen's own
 *   lifecycle while this step is the current one;
 * - [onVisibilityChanged] while a popup of the screen (exit dialog, guide) covers the step;
 * - the actions given to [runOnReady] once the step has been entered and is ready to play, to
 *   [onExitStep] when the screen asks the child to leave (exit dialog shown) and to [onEnterStep]
 *   when the child stays (dialog cancelled), and to [onReplayStep] when the child taps the step's
 *   own node again to start it over.
 */
abstract class MathStepFragment<DB : ViewDataBinding, VM : BaseViewModel2> : Fragment() {

    protected lateinit var mDataBinding: DB

    /** The same binding as [mDataBinding]. */
    protected lateinit var binding: DB

    /** The activity's view model: course parameters, link, steps and progress. */
    protected lateinit var mActViewModel: MathStepsViewModel

    private var readyActions = mutableListOf<() -> Unit>()
    private var enterActions = mutableListOf<() -> Unit>()
    private var exitActions = mutableListOf<() -> Unit>()
    private var replayActions = mutableListOf<() -> Unit>()
    private var isReady = false
    private var popupVisible = false

    /** 0 while the step is open, 1 once the child has solved it (set by the step). */
    var stepState: Int = 0
        private set

    @LayoutRes
    open fun getLayoutId(): Int = 0

    @LayoutRes
    open fun contentViewId(): Int = getLayoutId()

    /** The step this fragment shows: the instance in the activity's step list. */
    val currentStep: Step?
        get() {
            val id = arguments?.getString(KEY_STEP_ID) ?: return null
            if (!::mActViewModel.isInitialized) return null
            return mActViewModel.stepList.find { it.id == id }
        }

    val step: Step?
        get() = currentStep

    val mathStepsActivity: MathStepsActivity?
        get() = activity as? MathStepsActivity

    /** True while this step is only loaded ahead of time and not yet shown. */
    val isPreloading: Boolean
        get() = arguments?.getBoolean(KEY_PRELOAD, false) == true && !isReady

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActViewModel = ViewModelProvider(requireActivity())[MathStepsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mDataBinding = DataBindingUtil.inflate(inflater, contentViewId(), container, false)
        binding = mDataBinding
        mDataBinding.lifecycleOwner = this
        return mDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleInit()
    }

    // region hooks the activity calls

    /** The view exists: set the step's content up. */
    open fun handleInit() {}

    /** The user moved to this step again. */
    open fun onStepShow() {}

    /** The user moved to another step; this one stays behind. */
    open fun onStepHide() {}

    open fun onStepPause() {}

    open fun onStepResume() {}

    open fun onStepStop() {}

    /** The screen is visible again after another screen (a task video) covered it. */
    open fun onStartFragment() {}

    /** The activity is about to move on from this step. */
    open fun onBeforeNextStep() {}

    /** A popup of the screen is shown over the step (true) or gone again (false). */
    open fun onVisibilityChanged(visible: Boolean) {}

    /** A step that was loaded ahead of time is handed to the game tool that will show it. */
    open fun dealGameToolStep(step: Step?) {}

    /** The game level of this step may be loaded now. */
    open fun onLevelReady() {}

    /** The screen's error view was dismissed. */
    open fun restoreErrorView() {}

    /** The screen came back to the foreground after a dialog of its own. */
    open fun restoreForegroundView() {}

    /** Whether the screen shows its tool bar (exit and progress) over this step. */
    open fun needsToolBar(): Boolean = true

    /** Whether the screen shows the step progress over this step. */
    open fun showsProgressBar(): Boolean = true

    /** Whether the child may leave this step by the progress bar. */
    open fun canLeave(): Boolean = true

    /** Whether this is a block-coding step. */
    open fun isIdeStep(): Boolean = false

    /** Whether the step may start itself before the guide has been shown. */
    open val isAutoPlayDisabled: Boolean
        get() = true

    /** Whether the step's player asks for the audio focus. */
    open val isRequestFocusNeeded: Boolean
        get() = popupVisible

    /** Whether a popup of the screen covers the step now. */
    fun hasPopOfPermission(): Boolean = popupVisible

    /** The step may finish its own work first (a save) and then runs [action] to let the screen navigate. */
    open fun controlNav(isBack: Boolean, action: () -> Unit) {
        action()
    }

    /** The step is ready: it has been entered and the screen's transition is over. */
    open fun isStepReady(): Boolean = true

    // endregion

    // region what the step tells the screen

    fun runOnReady(action: () -> Unit) {
        if (isReady) action() else readyActions.add(action)
    }

    /** [action] runs each time the child stays on the step (after the exit dialog, after a popup). */
    fun onEnterStep(action: () -> Unit) {
        enterActions.add(action)
    }

    /** [action] runs each time the screen asks the child to leave the step. */
    open fun onExitStep(listener: () -> Unit) {
        exitActions.add(listener)
    }

    /** [action] runs each time the child asks to start this step over. */
    fun onReplayStep(action: () -> Unit) {
        replayActions.add(action)
    }

    /** Marks the moment the child entered the step, for the step-change report. */
    fun onEnterStep() {
        currentStep?.startTime = SystemClock.elapsedRealtime()
    }

    fun onGuideDismissed() {
        onEnterStep()
    }

    fun onStepLoaded(stepId: String) {
        mathStepsActivity?.onStepLoaded(stepId)
    }

    fun onStepDataError() {
        mathStepsActivity?.onStepDataError(currentStep)
    }

    fun setStepState(state: Int) {
        stepState = state
    }

    @JvmOverloads
    fun finishStep(type: Int = 0) {
        mathStepsActivity?.onStepFinished(this, type)
    }

    fun retryStep(stepId: String) {
        mathStepsActivity?.reloadStep(stepId)
    }

    fun trackEvent(element: String) {
        mActViewModel.reportStepClick(element)
    }

    fun playVideo(bean: VideoPlayerBean) {
        mActViewModel.videoPlayerData.value = bean
    }

    fun playVideo(url: String?) {
        playVideo(VideoPlayerBean(url))
    }

    /** The screen's cover between two steps is taken away: the step shows its own content now. */
    fun hideTransitionView() {
        mathStepsActivity?.hideTransition()
    }

    /** Stops the step's study clock: the time since it was entered is kept on the step. */
    fun stopStepTimer() {
        val step = currentStep ?: return
        if (step.startTime > 0) step.durTime = SystemClock.elapsedRealtime() - step.startTime
    }

    /** Pauses the task audio the step plays. */
    fun pauseMedia() {
        BgmPlayer.getInstance().pause()
    }

    /** The step's work was saved (1) or not (0): a saved work finishes the step. */
    fun onSubmitResult(result: Int) {
        if (result == 1) finishStep(result)
    }

    /** The step's tool shows its own side bar (true) or hides it: the screen's tool bar follows it. */
    fun onSideBarShow(show: Boolean) {
        mathStepsActivity?.showToolBar(show)
    }

    fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    // endregion

    // region called by the activity

    internal fun dispatchReady() {
        if (isReady) return
        isReady = true
        val actions = readyActions.toList()
        readyActions.clear()
        actions.forEach { it() }
    }

    internal fun dispatchExit() {
        exitActions.toList().forEach { it() }
    }

    internal fun dispatchEnter() {
        enterActions.toList().forEach { it() }
    }

    internal fun dispatchReplay() {
        replayActions.toList().forEach { it() }
    }

    internal fun dispatchPopup(visible: Boolean) {
        popupVisible = visible
        onVisibilityChanged(visible)
    }

    // endregion

    companion object {
        const val KEY_STEP_ID = "step_id"
        const val KEY_PRELOAD = "preload"
    }
}
