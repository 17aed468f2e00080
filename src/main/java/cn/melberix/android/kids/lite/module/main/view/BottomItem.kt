/*
 * Draws one tab of BottomBar from a circle background, a gray static icon, a Lottie icon and a
 * title, and animates between the selected and unselected looks. select swaps the gray icon for
 * the Lottie view, grows and lifts the circle, and lifts the Lottie view, starting its playback as
 * that lift begins. deselect reverses this with separate shrink-and-drop animators. Each
 * AnimatorSet is built on first use, kept in a field and restarted on later calls. The three
 * setters supply the icon, the animation asset and the title.
 */
package cn.melberix.android.kids.lite.module.main.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.R
import com.airbnb.lottie.LottieAnimationView

class BottomItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private var circleBg: View
    private var grayIcon: ImageView
    private var lottieView: LottieAnimationView

    private var titleView: TextView
    /**
     * Cached animator sets, null until select or deselect first needs them, then reused rather
     * than rebuilt.
     */
    var mGrayDownAnim: AnimatorSet? = null;
    var mBgUpAnim: AnimatorSet? = null;
    var mBgDownAnim: AnimatorSet? = null;
    var mLottieAnim: AnimatorSet? = null;

    init {
        LayoutInflater.from(context).inflate(R.layout.bottom_item, this, true)
        circleBg = findViewById(R.id.circle_bg)
        grayIcon = findViewById(R.id.iv_gray)
        lottieView = findViewById(R.id.lottie)
        titleView = findViewById(R.id.tv_tab)
        //关闭裁边模式,支持隆起动画
        this.clipChildren = false;
    }

    //组成选中动画
    class LottiePlayListener(private val lottieView: LottieAnimationView) : Animator.AnimatorListener {
        /**
         * Only the start callback acts; repeat, end and cancel leave the Lottie playback running
         * as it is.
         */
        override fun onAnimationRepeat(animation: Animator) {

        }


        /**
         * Ties lottieView.playAnimation() to the start of the rise animation, so it begins together with the
         * lift rather than after it.
         */
        override fun onAnimationStart(animation: Animator) {
            lottieView.playAnimation()
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

    }


    private fun createCircleAnim(circleBg: View): AnimatorSet {
        val AnimatorX = ObjectAnimator.ofFloat(circleBg, "scaleX", 1f, 2f).setDuration(300)
        val AnimatorY = ObjectAnimator.ofFloat(circleBg, "scaleY", 1f, 2f).setDuration(300)
        val AnimatorUp = ObjectAnimator.ofFloat(circleBg, "translationY", 0f, -10f).setDuration(300)
        val animatorSet = AnimatorSet()
        animatorSet.play(AnimatorX).with(AnimatorY).with(AnimatorUp);
        // With tension 4.0 the overshoot carries the scale past 2 and the lift past -10 px before
        // settling back, giving a bounce; all three animators last 300 ms, so they finish
        // together.
        animatorSet.setInterpolator(OvershootInterpolator(4.0f));
        return animatorSet;
    }

    private fun createLottieAnim(lottieView: LottieAnimationView): AnimatorSet {
        // Rises by the same 10 px as the circle, so the icon and its background lift together.
        val AnimatorUp = ObjectAnimator.ofFloat(lottieView, "translationY", 0f, -10f).setDuration(300)
        val animatorSet = AnimatorSet()
        animatorSet.play(AnimatorUp)
        animatorSet.addListener(LottiePlayListener(lottieView));
        animatorSet.setInterpolator(OvershootInterpolator(4.0f));
        return animatorSet;
    }

    private fun createGrayAnim(grayIcon: View): AnimatorSet {
        // Starts at 1.2 rather than 1, so the icon shrinks slightly into place while it drops back
        // from -10 px to 0.
        val AnimatorX = ObjectAnimator.ofFloat(grayIcon, "scaleX", 1.2f, 1f).setDuration(300)
        val AnimatorY = ObjectAnimator.ofFloat(grayIcon, "scaleY", 1.2f, 1f).setDuration(300)
        val AnimatorUp = ObjectAnimator.ofFloat(grayIcon, "translationY", -10f, 0f).setDuration(300)
        val animatorSet = AnimatorSet()
        animatorSet.play(AnimatorX).with(AnimatorY).with(AnimatorUp);
        animatorSet.setInterpolator(OvershootInterpolator(4.0f));
        return animatorSet;
    }

    private fun createBgDownAnim(circleBg: View): AnimatorSet {
        val AnimatorX = ObjectAnimator.ofFloat(circleBg, "scaleX", 2f, 1f).setDuration(300)
        val AnimatorY = ObjectAnimator.ofFloat(circleBg, "scaleY", 2f, 1f).setDuration(300)
        val AnimatorUp = ObjectAnimator.ofFloat(circleBg, "translationY", -10f, 0f).setDuration(300)
        val animatorSet = AnimatorSet()
        animatorSet.play(AnimatorX).with(AnimatorY).with(AnimatorUp);
        animatorSet.setInterpolator(OvershootInterpolator(4.0f));
        return animatorSet;
    }


    fun select() {
        //1.隆起并点亮背景
        grayIcon.visibility = View.INVISIBLE
        // Leaves the hidden gray icon in a raised, enlarged pose; it stays hidden until deselect,
        // whose gray animation starts from its own fixed values.
        grayIcon.scaleX = 1.6f
        grayIcon.scaleY = 1.6f
        grayIcon.translationY = -10f
        lottieView.visibility = View.VISIBLE
        //2.创建动画集合
        if (mBgUpAnim != null) {
            mBgUpAnim?.start();
        } else {
            mBgUpAnim = createCircleAnim(circleBg);
            mBgUpAnim?.start();
        }
        if (mLottieAnim != null) {
            mLottieAnim?.start();
        } else {
            mLottieAnim = createLottieAnim(lottieView);
            mLottieAnim?.start();
        }
        titleView.setTextColor(resources.getColor(R.color.color_title_item_select))
    }

    fun deselect() {
        //1.关闭控件到原始位置并置灰
        lottieView.visibility = View.INVISIBLE
        // Reset at once rather than animated, so the next select lifts again from 0 while the view
        // is hidden in between.
        lottieView.translationY = 0f;
        grayIcon.visibility = View.VISIBLE


        if (mBgDownAnim != null) {
            mBgDownAnim?.start();
        } else {
            mBgDownAnim = createBgDownAnim(circleBg)
            mBgDownAnim?.start();

        }
        // The gray icon's drop runs alongside the circle's shrink, both over 300 ms, as the
        // reverse of select.
        if (mGrayDownAnim != null) {
            mGrayDownAnim?.start()
        } else {
            mGrayDownAnim = createGrayAnim(grayIcon)
            mGrayDownAnim?.start()

        }
        titleView.setTextColor(resources.getColor(R.color.color_title_item_un_select))
    }

    fun setGrayIcon(resId: Int) {
        grayIcon.setImageResource(resId)
    }

    fun setLottiePath(path: String) {
        lottieView.setAnimation(path)
    }


    fun setTitle(str: String) {
        titleView.text = str
    }


}
