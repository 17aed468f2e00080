/*
 * Plays a coin-reward sequence inside a container. A Lottie animation plays, and at 42% of its
 * progress a shrink of the Lottie view starts. At 30% of that shrink, the panel slides in from the
 * right and the third coin image grows from zero. When that growth ends, all three coin images fly
 * along a curve to the reward icon, and each pulses on arrival and then hides. After the first
 * image lands, the panel slides back out, the caller's action runs and the container is hidden.
 * The instance holds the points, images, panel and offset that these listeners share, and each
 * showReward call overwrites them.
 */
package cn.melberix.android.kids.lite.module.course.newest.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.Path
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.utils.getAppDimension
import com.airbnb.lottie.LottieAnimationView
import im.zego.videocapture.R

/**
 * 金币奖励飞行动画
 *
 */
class RewardFlyAnimator {
    /**
     * 动画起始点坐标
     */
    private var startX = 0
    private var startY = 0

    /**
     * 动画结束点坐标
     */
    var targetX = 0
    var targetY = 0

    /**
     * Compared by identity in PanelRetractListener. This image starts last, with a 240 ms delay,
     * so its landing is the one that triggers the panel retraction.
     */
    var firstImage: ImageView? = null
        private set
    /**
     * Compared in createFlyAnimators: only this image's screen position is read as the shared
     * start point for all three flights.
     */
    var finalImage: ImageView? = null
        private set
    var panel: LinearLayout? = null
        private set

    /**
     * Set after layout to the panel's width plus dp_20, which pushes the panel off to the right.
     * Both the slide-in and the retraction animate between this value and 0.
     */
    var translationOffset = 0f
    /**
     * Builds a path animation and a shrink for one image, both 680 ms long so they finish
     * together. The shrink's end listener chains the pulse, the hide and, for firstImage, the
     * panel retraction that finally calls delay.
     */
    private fun createFlyAnimators(
        image: ImageView,
        flyLayout: FrameLayout,
        delay: () -> (Unit)
    ): Pair<ObjectAnimator, ObjectAnimator> {

        // startX/startY change only here, so finalImage must be processed before the other images.
        // Otherwise they would fly from the previous or zero start point.
        if (image == finalImage) {
            val locationOnScreen = IntArray(2)
            image.getLocationOnScreen(locationOnScreen)
            startX = locationOnScreen[0]
            startY = locationOnScreen[1]
        }

        // The end point is shifted back by half of dp_29 on each axis. For example, if dp_29
        // resolves to 58 px, the image's X/Y ends 29 px left of and above targetX/targetY.
        val animatorPath = Path().apply {
            // 位移
            moveTo(startX.toFloat(), startY.toFloat())
            /*
                Quadratic Bezier curve 点坐标
                startX + getAppDimension(R.dimen.dp_55) / 2F: 控制点 X
                targetY + getAppDimension(R.dimen.dp_40) / 2F: 控制点 Y
                终点减去落下来的尺寸一半, 以保持图片中心为预设点
             */
            quadTo(
                startX + getAppDimension(R.dimen.dp_55) / 2F,
                targetY + getAppDimension(R.dimen.dp_40) / 2F,
                targetX - getAppDimension(R.dimen.dp_29) / 2F,
                targetY - getAppDimension(R.dimen.dp_29) / 2F
            )
        }

        // With two properties, ofFloat feeds each point on the path into View.X and View.Y, so the
        // path coordinates become the image's position values.
        val translationAnimator = ObjectAnimator.ofFloat(image, View.X, View.Y, animatorPath).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 680
            addListener(EmptyAnimatorListener())
        }

        // 缩放
        val scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
            image,
            PropertyValuesHolder.ofFloat("scaleX", 1f, 26 / 55f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 26 / 55f)
        )

        // 26/55 ≈ 0.473 turns a 55-unit image into 26 units. The same ratio is passed to
        // ScalePulseListener as the scale to pulse around.
        scaleAnimator.duration = 680
        scaleAnimator.addListener(ScalePulseListener(26 / 55f, image, this, delay, flyLayout))
        return Pair(translationAnimator, scaleAnimator)
    }

    /**
     * Starts all three flights in one AnimatorSet, staggered at 0, 120 and 240 ms, and plays the
     * fly sound as they start.
     */
    private fun playFlyAnimations(
        firstImage: ImageView,
        secondImage: ImageView,
        thirdImage: ImageView,
        flyLayout: FrameLayout, delay: () -> (Unit)
    ) {
        // Order matters: thirdImage is finalImage, and creating its animators first sets
        // startX/startY for the other two.
        val thirdAnimators = createFlyAnimators(thirdImage, flyLayout, delay)
        val firstAnimators = createFlyAnimators(secondImage, flyLayout, delay)
        val secondAnimators = createFlyAnimators(firstImage, flyLayout, delay)

        // firstAnimators belong to secondImage (120 ms delay) and secondAnimators belong to
        // firstImage (240 ms delay), so firstImage lands last.
        firstAnimators.let {
            it.first.startDelay = 120
            it.second.startDelay = 120
        }
        secondAnimators.let {
            it.first.startDelay = 240
            it.second.startDelay = 240
        }

        AnimatorSet().apply {
            playTogether(
                thirdAnimators.first,
                thirdAnimators.second,
                firstAnimators.first,
                firstAnimators.second,
                secondAnimators.first,
                secondAnimators.second
            )
            start()
        }
        // The sound starts right after the set starts, not when each image lands.
        SoundPoolManager.instanceLazy.playResource(R.raw.reward_fly, 1f)
    }

    /**
     * Inflates the reward layout into the container, clearing it first so repeated calls don't
     * stack layouts. Then it starts the Lottie animation that drives every later step, and action
     * is passed on to run after the panel retracts.
     */
    fun showReward(container: FrameLayout, delay: Long, coin: Long, action: () -> (Unit)) {
        container.visibility = View.VISIBLE
        if (container.childCount > 0) container.removeAllViews()
        val inflate = LayoutInflater.from(container.context).inflate(R.layout.layout_flying_reward, null)
        container.addView(inflate)
        val lottieView = inflate.findViewById<LottieAnimationView>(R.id.lotte_reward)
        val firstImage = inflate.findViewById<ImageView>(R.id.iv_1)
        val secondImage = inflate.findViewById<ImageView>(R.id.iv_2)
        val finalImage = inflate.findViewById<ImageView>(R.id.iv_3)
        val reward = inflate.findViewById<FontTextView>(R.id.panel_reward)
        val panel = inflate.findViewById<LinearLayout>(R.id.panel)
        this.firstImage = firstImage
        this.finalImage = finalImage
        this.panel = panel
        val rewardView = inflate.findViewById<ImageView>(R.id.iv_reward_bg)
        reward.text = coin.toString()
        // Panel width and the reward icon position are known only after layout, so they are read
        // in a one-shot global layout listener. The listener removes itself, so later layouts
        // don't reset the panel's translation mid-animation.
        panel?.rootView?.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val panelWidth = this@RewardFlyAnimator.panel?.width ?: 0
                    val finalLocationOnScreen = IntArray(2)
                    rewardView.getLocationOnScreen(finalLocationOnScreen)
                    targetX = finalLocationOnScreen[0]
                    targetY = finalLocationOnScreen[1]
                    // For example, a 300 px panel with dp_20 = 40 px gives 340, which moves the
                    // panel its full width plus 40 px to the right.
                    translationOffset = panelWidth + getAppDimension(R.dimen.dp_20)
                    this@RewardFlyAnimator.panel?.translationX = translationOffset
                    this@RewardFlyAnimator.panel?.rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            }
        )

        /*
          先放大第三张图片, 结束后开始飞行动画
         */
        ObjectAnimator.ofPropertyValuesHolder(
            finalImage,
            PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        ).apply {
            // The grow-in is not started here: PanelSlideListener starts it once the Lottie shrink
            // is 30% done.
            duration = 300
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    this@RewardFlyAnimator.firstImage?.visibility = View.VISIBLE
                    secondImage.visibility = View.VISIBLE
                    // The images are read back through the fields assigned above, which are set
                    // before this listener can run.
                    playFlyAnimations(
                        this@RewardFlyAnimator.firstImage!!,
                        secondImage,
                        this@RewardFlyAnimator.finalImage!!,
                        container,
                        action
                    )
                }
            })
        }.also { img ->
            ObjectAnimator.ofPropertyValuesHolder(
                lottieView,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
            ).apply {
                // This shrink is not started here either: FlyTriggerListener starts it at 42% of
                // the Lottie animation.
                addUpdateListener(PanelSlideListener(img, this@RewardFlyAnimator))
                duration = 500
            }.also { scale ->
                lottieView.addAnimatorUpdateListener(FlyTriggerListener(scale))
            }
        }
        // Kicks off the whole chain; no other animator in this method is started directly.
        lottieView.playAnimation()
    }

    /**
     * Adds no behaviour: all of AnimatorListenerAdapter's callbacks are empty.
     */
    class EmptyAnimatorListener : AnimatorListenerAdapter()

    /*
      缩放动作结束监听动画
     */
    class ScalePulseListener(
        private val defaultScale: Float,
        private val imgView: ImageView,
        private val animator: RewardFlyAnimator,
        val delay: () -> (Unit),
        private val flyLayout: FrameLayout
    ) : AnimatorListenerAdapter() {

        /**
         * Runs when an image finishes shrinking. With defaultScale 26/55 ≈ 0.473, the image grows
         * to about 0.662 and back over 160 ms, then hands over to PanelRetractListener.
         */
        override fun onAnimationEnd(animation: Animator) {
            // 先放大再恢复到当前缩放
            val propertyValuesHolder = PropertyValuesHolder.ofFloat(
                "scaleX",
                defaultScale,
                defaultScale * 1.4f,
                defaultScale
            )
            val propertyValuesHolder1 = PropertyValuesHolder.ofFloat(
                "scaleY",
                defaultScale,
                defaultScale * 1.4f,
                defaultScale
            )
            ObjectAnimator.ofPropertyValuesHolder(imgView, propertyValuesHolder, propertyValuesHolder1)
                .apply {
                    duration = 160
                    addListener(PanelRetractListener(imgView, animator, delay, flyLayout))
                }.start()
        }

        /**
         * Hides each image after its pulse. It slides the panel back out only for firstImage, the
         * last image to land.
         */
        class PanelRetractListener(
            private val imgView: ImageView,
            private val animator: RewardFlyAnimator,
            private val delay: () -> (Unit),
            private val flyLayout: FrameLayout
        ) : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                imgView.visibility = View.GONE
                if (imgView == animator.firstImage) {
                    animator.panel?.run {
                        ObjectAnimator.ofFloat(
                            this,
                            "translationX",
                            0f,
                            animator.translationOffset
                        ).apply {
                            // A 200 ms pause after the last coin lands before the panel moves from
                            // 0 back to translationOffset.
                            startDelay = 200
                            addListener(FinishListener(delay, flyLayout))
                            start()
                        }
                    }
                }
            }

            class FinishListener(
                private val delay: () -> (Unit),
                private val flyLayout: FrameLayout
            ) : AnimatorListenerAdapter() {
                /**
                 * Runs the caller's action before hiding the container, so the action runs while
                 * the container is still visible.
                 */
                override fun onAnimationEnd(animation: Animator) {
                    delay.invoke()
                    flyLayout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Attached to the Lottie shrink. Once its fraction reaches 0.3 (150 ms of 500), it starts the
     * finalImage grow-in and slides the panel to 0 with an overshoot over 480 ms.
     */
    class PanelSlideListener(
        private val animator: ObjectAnimator,
        private val reward: RewardFlyAnimator
    ) : ValueAnimator.AnimatorUpdateListener {

        /**
         * Update callbacks keep firing past the threshold, and this flag makes the two starts
         * happen only once.
         */
        private var started = false

        override fun onAnimationUpdate(animation: ValueAnimator) {
            if (animation.animatedFraction >= 0.3f && started.not()) {
                animator.start()
                // Starts from the panel's current translationX. If the layout listener has not run
                // yet, that value is 0 and the slide is a no-op.
                ObjectAnimator.ofFloat(reward.panel, "translationX", reward.panel?.translationX ?: 0f, 0f).apply {
                    interpolator = OvershootInterpolator()
                    duration = 480
                    start()
                }.apply { started = true }
            }
        }
    }

    /**
     * Watches the Lottie view's own progress and starts the shrink once, when the progress passes
     * 0.42.
     */
    class FlyTriggerListener(private val animator: ObjectAnimator) : ValueAnimator.AnimatorUpdateListener {
        private var started = false
        override fun onAnimationUpdate(animation: ValueAnimator) {
            when {
                animation.animatedFraction >= 0.42f && started.not() -> {
                    started = true
                    animator.start()
                }
            }
        }
    }
}
