/*
 * Pops up a coin reward label. A non-zero coin makes the view visible, sets the label text and
 * runs playAnimation. That animation fades and lifts the label, plays a sound through
 * SoundPoolManager from its listener, and hides the whole view with GONE once it ends.
 */
package cn.melberix.android.kids.lite.module.math.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import com.melberix.orimagi_robot.util.getDimensionPixels
import im.zego.videocapture.R

class CoinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val ftv_coin: TextView get() = findViewById(R.id.ftv_coin)

    init {
        inflate(context, R.layout.item_coin, this)
    }

    /**
     * Zero is ignored: the stored value, visibility and text stay unchanged and nothing animates.
     */
    var coin: Int = 0
        set(value) {
            if (value != 0) {
                field = value
                visibility = VISIBLE
                ftv_coin.text = "喵币 +$value"
                playAnimation()
            }
        }

    fun playAnimation() {
        // After a 1000 ms delay, the keyframe fractions map onto the 640 ms run: fade in over 160
        // ms, hold full opacity until about 442 ms, then fade out by 640 ms. Meanwhile
        // translationY rises from 0 to minus dp_80 in pixels, and both values restart from 0 on
        // every call.
        val valuesHolder1 = PropertyValuesHolder.ofKeyframe(
            "alpha",
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(0.25f, 1f),
            Keyframe.ofFloat(0.69f, 1f),
            Keyframe.ofFloat(1f, 0f)
        )
        val valuesHolder3 = PropertyValuesHolder.ofFloat(
            "translationY", 0f, -context.getDimensionPixels(R.dimen.dp_80).toFloat()
        )
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            ftv_coin, valuesHolder1, valuesHolder3
        )
        animator.startDelay = 1000L
        animator.duration = 640L
        animator.start()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                SoundPoolManager.getInstanceLazy()
                    .playDefault(im.zego.videocapture.R.raw.get_coin)
            }

            override fun onAnimationEnd(animation: Animator) {
                visibility = GONE
            }
        })
    }

}
