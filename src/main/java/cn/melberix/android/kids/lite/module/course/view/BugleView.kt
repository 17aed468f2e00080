/*
 * Animates a bugle icon with two star sparkles. startAnimation cancels any running set, shows both
 * stars, and plays a pulsing bugle together with stars flying outward. stopAnimation hides the
 * stars and cancels the set. Detaching from the window calls stopAnimation, so nothing keeps
 * running off screen.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import cn.melberix.android.kids.lite.R

class BugleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var animatorSet: AnimatorSet? = null

    init {
        inflate(context, R.layout.bugle_item, this)
        animatorSet = AnimatorSet()
    }

    fun startAnimation() {
        findViewById<ImageView>(R.id.iv_star).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_star_two).visibility = View.VISIBLE
        // Cancelling first stops an earlier run before the new children are added and the set is
        // restarted.
        if (animatorSet?.isStarted == true) {
            animatorSet?.cancel()
        }
        // The keyframes 1, 1.1, 1.0 give a 600 ms pulse that returns to normal size. With 100000
        // repeats it runs for about 16.7 hours unless cancelled.
        val scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1.0f)
        val scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1.0f)
        val scaleAnim = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<ImageView>(R.id.iv_bugle), scaleXHolder,
            scaleYHolder
        )
        scaleAnim.duration = 600
        scaleAnim.repeatCount = 100000

        val bugleSet = AnimatorSet()
        bugleSet.play(scaleAnim)

        // Each star moves right by dp_30 and up by dp_20 while doubling in size and fading in and
        // then out, with one 1000 ms pass per repeat.
        val translateXHolder = PropertyValuesHolder.ofFloat("translationX", 0f, context.resources.getDimension(R.dimen.dp_30))
        val translateYHolder = PropertyValuesHolder.ofFloat("translationY", 0f, -context.resources.getDimension(R.dimen.dp_20))

        val bigXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 2.0f)
        val bigYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 2.0f)
        val bigAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1.0f, 0.0f)
        val starAnimator = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<ImageView>(R.id.iv_star)
            , translateXHolder, translateYHolder, bigXHolder, bigYHolder, bigAlphaHolder
        )
        starAnimator.duration = 1000
        starAnimator.repeatCount = 100000
        // The second star uses the same holders, so it follows the same path; the 360 ms start
        // delay makes it trail the first star.
        val starAnimator2 = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<ImageView>(R.id.iv_star_two)
            , translateXHolder, translateYHolder, bigXHolder, bigYHolder, bigAlphaHolder
        )
        starAnimator2.startDelay = 360
        starAnimator2.duration = 1000
        starAnimator2.repeatCount = 100000
        val starSet = AnimatorSet()
        starSet.playTogether(starAnimator, starAnimator2)
        animatorSet?.playTogether(bugleSet, starSet)
        animatorSet?.start()
    }

    fun stopAnimation() {
        // The stars are hidden because cancel can leave them partway through their flight; the
        // bugle keeps whatever scale it had when cancelled.
        findViewById<ImageView>(R.id.iv_star).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_star_two).visibility = View.GONE
        animatorSet?.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }
}
