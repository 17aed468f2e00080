/*
 * A card view that inflates its own layout, takes its title from styled attributes, and exposes
 * properties whose setters write straight into child views for the card image, status icon and
 * title. Clicks are throttled, then run listener and play a sound. startAnimation builds one
 * AnimatorSet on first use: a rotation wobble of the whole card, then a sweep of the scan image,
 * then its fade-out. The set restarts itself on every end, so it loops until stopAnimation or
 * detachment clears it. showAwards rebuilds a row of icons scaled to the screen size.
 */
package cn.melberix.android.kids.lite.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.ClickThrottle
import cn.melberix.android.kids.lite.common.util.ImageCache
import cn.melberix.android.kids.lite.common.util.ScreenUtils
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.isNotEmptyString
import com.bumptech.glide.Glide

@SuppressLint("CustomViewStyleable")
class LinkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Built once by startAnimation and reused; stopAnimation sets it to null, so the next start
     * rebuilds it using the scan image's current measured width.
     */
    var animatorSet: AnimatorSet? = null

    var listener: (() -> Unit)? = null

    @SuppressLint("UseCompatLoadingForDrawables")
    var remoteUrl: String? = null
        set(value) {
            // A null or empty value leaves the stored field unchanged and only resets the card
            // image; a non-empty value prefers a locally cached file and otherwise loads the URL
            // through ImageLoader2, with the same default drawable passed for both drawable
            // arguments.
            if (value.isNotEmptyString()) {
                field = value
                // 2131231663 is the default card image
                ImageCache.getCachedFile(value.orEmpty())?.also { file ->
                    Glide.with(context)
                        .load(file)
                        .placeholder(2131231663)
                        .into(findViewById<ImageView>(R.id.iv_card))
                } ?: run {
                    val defaultImg = context.getDrawable(2131231663)
                    ImageLoader2.loadImageWithDrawables(
                        findViewById(R.id.iv_card), value.orEmpty(), defaultImg, defaultImg
                    )
                }
            } else {
                findViewById<ImageView>(R.id.iv_card).setImageResource(
                    2131231663
                )
            }
        }

    /**
     * Kotlin initializers assign the backing field without running the setter, so the status image
     * shows whatever the inflated layout has until a value is assigned.
     */
    var statusRes: Int = 2131231921
        set(value) {
            field = value
            findViewById<ImageView>(R.id.iv_status).setImageResource(value)
        }

    var title: String? = null
        set(value) {
            field = value
            findViewById<FontTextView>(R.id.ftv_title).text = value
        }

    var localRes: Int = 2131231663
        set(value) {
            field = value
            findViewById<ImageView>(R.id.iv_card).setImageResource(value)
        }

    init {
        inflate(context, 2131558757, this)
        // The layout must be inflated before this point, because assigning title looks up
        // ftv_title; the title is read from attribute index 2.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TaskCardViewV4)
        ta.getString(2).also {
            title = it
        }
        ta.recycle()

        setOnClickListener {
            // Clicks that ClickThrottle reports within 1500 are dropped, so neither the listener
            // nor the sound runs for them.
            if (ClickThrottle.isFastClickWithin(1500)) {
                return@setOnClickListener
            }
            listener?.invoke()
            SoundPoolManager.getInstanceLazy().playFirstSound()
        }
    }

    fun startAnimation() {
        if (animatorSet == null) {
            // Keyframes at every fifth of 800 ms, i.e. every 160 ms, swing the card between +4 and
            // -4 degrees and end back at 0.
            val ofKeyFrame = ObjectAnimator.ofPropertyValuesHolder(
                this, PropertyValuesHolder.ofKeyframe(
                    "rotation",
                    Keyframe.ofFloat(0f, 0f),
                    Keyframe.ofFloat(.2f, 4f),
                    Keyframe.ofFloat(.4f, -4f),
                    Keyframe.ofFloat(.6f, 4f),
                    Keyframe.ofFloat(.8f, -4f),
                    Keyframe.ofFloat(1f, 0f)
                )
            )
            ofKeyFrame.duration = 800L

            // The sweep runs from minus to plus the scan image's measured width, e.g. 40 px gives
            // -40 to 40; before measurement both ends are 0 and nothing moves.
            val ta: PropertyValuesHolder = PropertyValuesHolder.ofFloat(
                "translationX",
                -findViewById<ImageView>(R.id.iv_scan).measuredWidth.toFloat(),
                findViewById<ImageView>(R.id.iv_scan).measuredWidth.toFloat()
            )
            val ta1 = PropertyValuesHolder.ofFloat("alpha", 1f, 1f)
            val ofPVH =
                ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.iv_scan), ta, ta1)
            ofPVH.duration = 800L
            val fadeOut = ObjectAnimator.ofFloat(findViewById(R.id.iv_scan), "alpha", 1f, 0f)
            fadeOut.duration = 900L

            animatorSet = AnimatorSet().apply {
                // Played in order, one pass lasts 800 + 800 + 900 = 2500 ms.
                playSequentially(
                    ofKeyFrame,
                    ofPVH,
                    fadeOut
                )
            }
        }
        animatorSet?.apply {
            start()
        }
        // Clearing listeners first keeps repeated startAnimation calls from stacking several
        // restart listeners on the same set.
        animatorSet?.removeAllListeners()
        animatorSet?.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Restarting on end is what makes the animation loop indefinitely.
                animatorSet?.start()
            }
        })
    }

    fun showAwards(res: List<Int>) {
        // The row is cleared first, so each call shows exactly one icon per entry in res; an empty
        // list leaves it empty.
        findViewById<LinearLayout>(R.id.ll_award).removeAllViews()
        res.forEach {
            findViewById<LinearLayout>(R.id.ll_award).addView(
                ImageView(context).apply {
                    // Icon size and margin scale from 18 and 7 against a base of 667; for a screen
                    // size of 1334 this gives 36 and 14.
                    val size = (18f * ScreenUtils.getScreenSize(context) / 667).toInt()
                    layoutParams =
                        ViewGroup.MarginLayoutParams(
                            size,
                            size
                        ).apply {
                            marginEnd = (7f * ScreenUtils.getScreenSize(context) / 667).toInt()
                        }
                    setImageResource(it)
                }
            )

        }
    }

    fun stopAnimation() {
        if (animatorSet?.isRunning == true) {
            // Listeners are removed before cancel because AnimatorSet.cancel also dispatches
            // onAnimationEnd, which would otherwise start the set again.
            animatorSet?.removeAllListeners()
            animatorSet?.cancel()
            animatorSet = null
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stopping on detach ends the loop so the set no longer drives this view.
        stopAnimation()
    }
}
