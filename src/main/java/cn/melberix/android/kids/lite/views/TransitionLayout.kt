/*
 * Runs a full-screen transition overlay driven by an integer state machine, where applyState
 * stores the state and dispatches to one animation step. On first layout the overlay starts at
 * state -1: the halves are placed, a countdown runs with a loading circle, then the halves slide
 * off-screen and state returns to 0. From idle, startTransition shows a frame animation with sound
 * for two seconds, and then either finishes (forward) or reopens the halves (backward). Callbacks
 * are stored in fields and cleared after one call, and delayed steps go through mainHandler.
 */
package cn.melberix.android.kids.lite.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SingleEffectPlayer
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.module.math.viewmodel.MathStepsViewModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * The context must be an Activity, because init casts it to read the real display size; any other
 * context throws ClassCastException.
 */
class TransitionLayout @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {

    var ivLeftHalf: ImageView
    var ivRightHalf: ImageView
    var llLeftHalf: ConstraintLayout
    var llRightHalf: ConstraintLayout
    var llCircleBeaver: LinearLayout
    var ivCircleBeaver: CircleBeaverSurfaceView
    var tvLoading: FontTextView
    private val ivGood: FrameImageView
    /**
     * Values -1 to 6 map to the branches of applyState; 0 is idle, and only idle accepts new
     * transitions.
     */
    var state = 0
    /**
     * Set by markComplete; a countdown tick that sees it true ends the loading phase early.
     */
    var isComplete = false
    /**
     * startNewUiCallbackWithComment is set by startTransition, and startNewUiCallback by
     * requestStartNewUi.
     */
    var startNewUiCallbackWithComment: (() -> Unit)? = null
    var startNewUiCallback: (() -> Unit)? = null
    /**
     * Both completion callbacks run once when state 0 is applied, then are set to null.
     */
    var animCompleteUiCallback: (() -> Unit)? = null
    var animCompleteCallback: (() -> Unit)? = null
    var videoPlayer: SingleEffectPlayer? = null
    var mathStepsViewModel: MathStepsViewModel? = null
    private val context: Context = mContext
    /**
     * Built in init, so it posts to the looper of the thread that creates the view.
     */
    var mainHandler = Handler()
    /**
     * Countdown budget: one immediate tick, then ticks every 250 ms, so 40 caps loading at about
     * 39 × 250 = 9750 ms.
     */
    var overTimes = 40
    var screenWidth = 0
    var halfScreenWidth = 0
    /**
     * Stays 0 until the first layout pass; requestStartNewUi refuses to open the halves while it
     * is 0.
     */
    var ivLeftWidth = 0

    companion object {
        /**
         * Indexed modulo its size, so any soundIndex maps to one of these three clips.
         */
        private val soundIds = arrayOf(
            R.raw.transition, R.raw.transition1, R.raw.transition2
        )

        @SensorsDataInstrumented
        private fun onLayoutClick(it: View) {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        /**
         * Runs on each delayed tick; completion jumps straight to state 5, otherwise the countdown
         * continues.
         */
        private fun checkCountdownTick(layout: TransitionLayout) {
            if (layout.isComplete) {
                layout.applyState(5)
            } else {
                layout.tickCountdown()
            }
        }

        /**
         * After the two-second frame animation, backward reopens the halves (state 3). Forward
         * goes idle first, so completion callbacks run before the start callback, which is then
         * cleared.
         */
        private fun onDelayFinished(forward: Boolean, layout: TransitionLayout) {
            if (!forward) {
                layout.applyState(3)
                return
            }
            layout.applyState(0)
            layout.startNewUiCallbackWithComment?.invoke()
            layout.startNewUiCallbackWithComment = null
        }
    }

    init {
        val view = View.inflate(mContext, R.layout.layout_transition, this)
        ivLeftHalf = view.findViewById(R.id.iv_left)
        view.findViewById<View>(2131364433)
        ivRightHalf = view.findViewById(R.id.iv_right)
        llLeftHalf = view.findViewById(R.id.ll_left_half)
        llRightHalf = view.findViewById(R.id.ll_right_half)
        llCircleBeaver = view.findViewById(R.id.ll_yzl)
        ivCircleBeaver = view.findViewById(R.id.iv_yzl)
        tvLoading = view.findViewById(R.id.iv_loading)
        ivGood = view.findViewById(R.id.iv_good)
        // 获取真实屏幕尺寸
        val point = Point()
        ((context) as Activity).windowManager.defaultDisplay.getRealSize(point)
        screenWidth = point.x
        halfScreenWidth = screenWidth / 2
        // Captures the left image width once it is measured, and starts the initial close-and-load
        // sequence if still idle; it is removed after one call.
        ivLeftHalf.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                ivLeftWidth = ivLeftHalf.width
                if (state == 0) applyState(-1)
                ivLeftHalf.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }

        })
        // Shifts the frame view up by 10% of its height, e.g. 300 px gives -30 px; it keeps
        // listening until a nonzero height arrives.
        ivGood.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val height = ivGood.height
                if (height > 0) {
                    ivGood.translationY = -height * 0.1f
                    ivGood.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
        isClickable = false
        setOnClickListener { onLayoutClick(it) }
    }

    /**
     * soundIndex and animType matter only for states 1 and 2; some branches call applyState again,
     * so states chain synchronously (-1 → 4) or through callbacks.
     */
    fun applyState(newState: Int, soundIndex: Int = 1, animType: Int = 1) {
        state = newState
        // Any non-idle state makes the overlay clickable, so it consumes taps meant for views
        // underneath.
        isClickable = newState != 0
        when (state) {
            -1 -> resetHalves()
            0 -> finishAnimations()
            1 -> playSoundAndDelay(true, soundIndex, animType)
            2 -> playSoundAndDelay(false, soundIndex, animType)
            3 -> animateHalvesOpen()
            4 -> startCountdown()
            5 -> showLoadingThenStart()
            6 -> animateHalvesClose()
        }
    }

    /**
     * Resets the budget each time, fades the circle layer in from alpha 0, and fires the first
     * tick immediately.
     */
    private fun startCountdown() {
        overTimes = 40
        ivCircleBeaver.alpha = 0f
        showLoadingLayers()
        ivCircleBeaver.startGrow()
        tickCountdown()
        fadeInLoading()
    }

    /**
     * Fades the loading text out over 200 ms while the circle shrinks; the halves close only after
     * the shrink reports done.
     */
    private fun showLoadingThenStart() {
        val propertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        val animator = ObjectAnimator.ofPropertyValuesHolder(tvLoading, propertyValuesHolder)
        animator.duration = 200L
        animator.start()
        ivCircleBeaver.startShrink {
            // Posting defers state 6 until after the shrink callback has returned.
            ivCircleBeaver.post {
                applyState(6)
            }
        }
    }

    /**
     * The left half's alpha is reset to 1 on every call, whatever was animated before.
     */
    private fun setLayerVisibility(showHalves: Boolean, showCircle: Boolean, showGood: Boolean) {
        llLeftHalf.visibility = if (showHalves) VISIBLE else GONE
        llLeftHalf.alpha = 1f
        llRightHalf.visibility = if (showHalves) VISIBLE else GONE
        llCircleBeaver.visibility = if (showCircle) VISIBLE else GONE
        ivGood.visibility = if (showGood) VISIBLE else GONE
    }

    private fun resetHalves() {
        showLeftHalfOnly()
        // Example: screenWidth 1080, half 540, ivLeftWidth 400 gives 540 − 150 = 390, so the left
        // half moves -390 and the right half +390.
        val halfTranslate = halfScreenWidth.toFloat() - ivLeftWidth * 3.0f / 8
        llLeftHalf.translationX = -halfTranslate
        llRightHalf.translationX = halfTranslate
        applyState(4)
    }

    /**
     * Decrements first, so the check sees the new count; reaching 0 forces state 5 even if
     * markComplete was never called.
     */
    private fun tickCountdown() {
        overTimes -= 1
        if (overTimes < 1) {
            applyState(5)
        } else {
            mainHandler.postDelayed({ checkCountdownTick(this) }, 250)
        }
    }

    /**
     * Clears isComplete so a stale completion cannot cut the next countdown short.
     */
    private fun finishAnimations() {
        isComplete = false
        setLayerVisibility(false, false, false)
        animCompleteUiCallback?.let {
            it()
            animCompleteUiCallback = null
        }
        animCompleteCallback?.let {
            it()
            animCompleteCallback = null
        }
    }

    private fun showLoadingLayers() = setLayerVisibility(true, true, false)

    private fun showGoodLayer() = setLayerVisibility(false, false, true)


    private fun showLeftHalfOnly() = setLayerVisibility(true, false, false)

    private fun playSoundAndDelay(forward: Boolean, soundIndex: Int, animType: Int) {
        showGoodLayer()
        if (videoPlayer == null) {
            videoPlayer = SingleEffectPlayer.instance
        }
        // A null view model or a forceUnlocked value other than true still plays the sound.
        if (mathStepsViewModel?.forceUnlocked != true) {
            // Example: soundIndex 4 gives 4 % 3 = 1, the second clip.
            videoPlayer?.play(soundIds[soundIndex % soundIds.size])
        }
        if (animType == 2) {
            ivGood.loadFrames(R.array.yes_webp, 83L)
        } else {
            ivGood.loadFrames(R.array.speed_webp, 66L)
        }
        // Pending delays are dropped by removeCallbacksAndMessages when the view detaches.
        mainHandler.postDelayed({ onDelayFinished(forward, this) }, 2000)
    }

    private fun animateHalvesOpen() {
        // Both halves start fully off-screen and slide to the same resting offsets used by
        // resetHalves.
        llLeftHalf.translationX = -screenWidth.toFloat()
        llRightHalf.translationX = screenWidth.toFloat()
        showLeftHalfOnly()
        val finalLeft = halfScreenWidth.toFloat() - ivLeftWidth * 3.0f / 8
        val objectAnimator1 = ObjectAnimator.ofFloat(llLeftHalf, "translationX", -screenWidth.toFloat(), -finalLeft)
        val objectAnimator2 = ObjectAnimator.ofFloat(llRightHalf, "translationX", screenWidth.toFloat(), finalLeft)
        objectAnimator1.interpolator = AccelerateDecelerateInterpolator()
        objectAnimator2.interpolator = AccelerateDecelerateInterpolator()
        objectAnimator1.duration = 600L
        objectAnimator2.duration = 600L
        objectAnimator1.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator) {
                startNewUiCallbackWithComment?.invoke()
                startNewUiCallbackWithComment = null
                startNewUiCallback?.invoke()
                startNewUiCallback = null
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        val updateListener = object : ValueAnimator.AnimatorUpdateListener {

            var doing = false

            override fun onAnimationUpdate(animation: ValueAnimator) {
                // Starts the countdown once 400 of the 600 ms have played; the doing flag keeps
                // later frames from restarting it.
                if (animation.currentPlayTime < 400 || doing) return
                applyState(4)
                doing = true
            }

        }
        // Only the left animator carries listeners; both share duration, so it stands in for the
        // pair's timing.
        objectAnimator1.addUpdateListener(updateListener)
        objectAnimator1.start()
        objectAnimator2.start()
    }


    private fun animateHalvesClose() {
        val finalLeft = halfScreenWidth.toFloat() - ivLeftWidth * 3.0f / 8
        val animator1 = ObjectAnimator.ofFloat(llLeftHalf, "translationX", -finalLeft, -screenWidth.toFloat())
        val animator2 = ObjectAnimator.ofFloat(llRightHalf, "translationX", finalLeft, screenWidth.toFloat())
        animator1.duration = 600L
        animator2.duration = 600L
        animator1.interpolator = AccelerateInterpolator()
        animator2.interpolator = AccelerateInterpolator()
        // Going to state 0 at the end hides every layer and fires the completion callbacks.
        animator1.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator) {
                applyState(0)
            }

        })
        animator1.start()
        animator2.start()
    }

    private fun fadeInLoading() {
        val propertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        val animator = ObjectAnimator.ofPropertyValuesHolder(tvLoading, propertyValuesHolder)
        animator.duration = 200L
        animator.start()
    }

    /**
     * contentType 1 switches the circle view to its loading icon; other values leave it unchanged.
     */
    fun bindViewModel(mathStepsViewModel: MathStepsViewModel) {
        this.mathStepsViewModel = mathStepsViewModel
        if (mathStepsViewModel.courseDetailParams.contentType == 1) {
            ivCircleBeaver.showLoadingIcon()
        }
    }

    /**
     * The callback is stored even when busy, replacing any earlier one, but the transition starts
     * only from idle.
     */
    fun startTransition(forward: Boolean, soundIndex: Int, animType: Int, startCallback: () -> Unit) {
        startNewUiCallbackWithComment = startCallback
        if (state == 0) {
            applyState(if (forward) 1 else 2, soundIndex, animType)
        }
    }

    fun requestStartNewUi(callback: () -> Unit = {}) {
        isComplete = false
        startNewUiCallback = callback
        // If busy or not yet measured, the callback waits and runs at the end of a later opening
        // animation.
        if (state == 0 && ivLeftWidth != 0) {
            applyState(3)
        }
    }

    fun markComplete() {
        isComplete = true
    }

    /**
     * Cancels an animator kept in the circle's tag, drops all pending ticks and delays, and
     * releases the player.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val tag = ivCircleBeaver.tag
        (tag as? ObjectAnimator)?.cancel()
        mainHandler.removeCallbacksAndMessages(null)
        videoPlayer?.release()
    }
}
