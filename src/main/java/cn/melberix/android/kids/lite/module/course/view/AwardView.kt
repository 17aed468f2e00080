/*
 * Shows one award icon whose look follows a three-step state, and plays a short reward effect. The
 * state setter always gives the two stacked images, iv_light and iv_transparent, the same
 * drawable, so one can animate as a fading copy over the other. playAwardAnimation shows the
 * amount text and switches to the lit icon. It then runs the icon pulse, the fading copy and the
 * rising amount together while a gem sound plays.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager

class AwardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.award_view_item, this)
    }

    /**
     * The initial LOCK value is assigned straight to the field without running this setter, so the
     * images keep what the layout defines until state is first set. GRAY and LIGHT load grayRes or
     * lightRes into both images, and LOCK clears both to a transparent drawable.
     */
    var state: State = State.LOCK
        set(value) {
            field = value
            when (value) {
                State.GRAY -> {
                    findViewById<ImageView>(R.id.iv_light).setImageResource(grayRes)
                    findViewById<ImageView>(R.id.iv_transparent).setImageResource(grayRes)
                }
                State.LIGHT -> {
                    findViewById<ImageView>(R.id.iv_light).setImageResource(lightRes)
                    findViewById<ImageView>(R.id.iv_transparent).setImageResource(lightRes)
                }
                else -> {
                    findViewById<ImageView>(R.id.iv_light).setImageResource(R.drawable.transparent)
                    findViewById<ImageView>(R.id.iv_transparent).setImageResource(R.drawable.transparent)
                }
            }
        }

    /**
     * Changing these resources has no effect until state is assigned again, because only the
     * setter reads them.
     */
    var lightRes = R.drawable.mesh_icon_diamond
    var grayRes = R.drawable.mesh_icon_diamond_gray
    var lockRes = R.drawable.transparent

    fun setAmount(amount: String) {
        findViewById<TextView>(R.id.tv_amount).text = amount
    }

    fun playAwardAnimation() {
        findViewById<TextView>(R.id.tv_amount).visibility = View.VISIBLE
        state = State.LIGHT

        //toLigth
        val lightScaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f)
        val lightScaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.5f)
        val toLighAnime = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<ImageView>(R.id.iv_light),
            lightScaleXHolder,
            lightScaleYHolder
        )
        toLighAnime.duration = 400
        toLighAnime.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The scale snaps back to 1.0 so the lit icon ends at its normal size instead of
                // staying at 1.5.
                findViewById<ImageView>(R.id.iv_light).scaleX = 1.0f
                findViewById<ImageView>(R.id.iv_light).scaleY = 1.0f
            }
        })

        //幻影效果
        val grayScaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 2.2f)
        val grayScaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 2.2f)
        val grayAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f)
        val grayAnme = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<ImageView>(R.id.iv_transparent),
            grayScaleXHolder,
            grayScaleYHolder,
            grayAlphaHolder
        )
        grayAnme.duration = 400
        // One repeat makes the copy grow to 2.2 and fade out twice, 800 ms in all, so it finishes
        // together with the amount text. Afterwards it stays invisible at scale 2.2.
        grayAnme.repeatCount = 1

        //数量文字
        val tvAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f)
        val numScaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f)
        val numScaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.5f)
        // The text rises by the dp_30 dimension while growing to 1.5 and fading out, so it ends
        // invisible above where it started.
        val translateY = PropertyValuesHolder.ofFloat(
            "translationY",
            0f,
            -this.resources.getDimension(R.dimen.dp_30)
        )
        val tvAnim = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<TextView>(R.id.tv_amount), tvAlphaHolder, numScaleXHolder,
            numScaleYHolder, translateY
        )
        tvAnim.duration = 800
        AnimatorSet().apply {
            playTogether(toLighAnime, grayAnme, tvAnim)
            start()
        }
        SoundPoolManager.getInstanceLazy().playDefault(R.raw.sound_gem)
    }

    /**
     * The number given to each constant is only a constructor argument and is not kept, so it
     * cannot be read back.
     */
    enum class State(value: Int) {
        LOCK(-1),
        GRAY(0),
        LIGHT(1)
    }
}
