/*
 * Shows a task card whose image, star badge, medal badge and review-status icon are all driven
 * from this view's own properties. The property setters look up child views in the inflated layout
 * and push values into them, so they only reach the children after init has inflated it. setUnlock
 * is the main entry: it records the unlock flag, swaps the card image between its light and gray
 * form, and in mathSpecial mode also resets the star. A click is throttled, then passes the unlock
 * flag to listener and plays a sound. A looping scale pulse can be started and is cancelled on
 * detach.
 */
package cn.melberix.android.kids.lite.views

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.ClickThrottle
import cn.melberix.android.kids.lite.common.util.ImageCache
import cn.melberix.android.kids.lite.module.course.view.AwardView
import cn.melberix.android.kids.lite.utils.ImageLoader2
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class TaskCardViewV3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read only in setUnlock, where true makes the star track the unlock flag: lit and hidden once
     * unlocked, locked and shown otherwise, whatever starVisible says.
     */
    var mathSpecial = false // 是否为数理特殊处理

    /**
     * Changed only by setUnlock. The starVisible and rewardVisible setters read it once when they
     * run, so calling setUnlock afterwards does not re-apply their visibility.
     */
    private var unlocked: Boolean = false
    var remoteLogo = false
    /**
     * Storing a new URL does not reload the image; it is used at the next setUnlock call, and only
     * when remoteLogo is true.
     */
    var grayUrl: String? = null
        set(v) {
            if (field != v) {
                field = v
            }
        }
    var lightUrl: String? = null
        set(v) {
            if (field != v) {
                field = v
            }
        }

    var listener: ((Boolean) -> Unit)? = null // 参数是是否已解锁

    /**
     * Used only when remoteLogo is false. It starts as the lock drawable and may be replaced by
     * the ttcv3_gray attribute in init.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    var gray: Drawable? = resources.getDrawable(R.drawable.ic_task_lock_default)

    @SuppressLint("UseCompatLoadingForDrawables")
    var light: Drawable? = resources.getDrawable(R.drawable.ic_task_lock_default)

    var starVisible: Boolean = true
        set(v) {
            field = v
            // For example, starVisible = true while unlocked is still false gives GONE; the star
            // shows only when both are true.
            findViewById<AwardView>(R.id.iv_task_star).visibility = if (v && unlocked) View.VISIBLE else View.GONE
        }
    var starState: AwardView.State = AwardView.State.LOCK
        set(v) {
            field = v
            findViewById<AwardView>(R.id.iv_task_star).state = v
        }
    var starRes: Int = R.drawable.ic_star_d
        set(v) {
            field = v
            findViewById<AwardView>(R.id.iv_task_star).lightRes = field
        }
    var starResGray: Int = R.drawable.ic_star_h
        set(v) {
            field = v
            findViewById<AwardView>(R.id.iv_task_star).grayRes = field
        }

    var rewardVisible: Boolean = true
        set(v) {
            field = v
            findViewById<AwardView>(R.id.iv_task_medal).visibility = if (v && unlocked) View.VISIBLE else View.GONE
        }
    var rewardState: AwardView.State = AwardView.State.GRAY
        set(v) {
            field = v
            findViewById<AwardView>(R.id.iv_task_medal).state = v
        }
    var rewardRes: Int = 0
        set(v) {
            field = v
            findViewById<AwardView>(R.id.iv_task_medal).lightRes = field
        }
    var rewardResGray: Int = 0
        set(v) {
            field = v
            findViewById<AwardView>(R.id.iv_task_medal).grayRes = field
        }
    var amount: String = "+50"
        set(v) {
            field = v
            findViewById<AwardView>(R.id.iv_task_medal).setAmount(field)
        }

    enum class State {
        NOT_COMMIT, // 未提交
        UNREVIEW, // 待审核
        PASS, // 审核通过
        NOT_PASS // 审核未通过
    }

    var workState: State? = State.NOT_COMMIT // 作品状态
        set(v) {
            field = v
            when (field) {
                State.UNREVIEW -> {
                    findViewById<ImageView>(R.id.iv_status).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.ic_task_voting)
                }
                State.NOT_PASS -> {
                    findViewById<ImageView>(R.id.iv_status).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.ic_task_no_pass)
                }
                State.PASS -> {
                    findViewById<ImageView>(R.id.iv_status).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.ic_task_passed)
                }
                else -> {
                    // Both NOT_COMMIT and null hide the status icon.
                    findViewById<ImageView>(R.id.iv_status).visibility = View.GONE
                }
            }
        }

    var scaleAnim: ObjectAnimator? = null

    @SensorsDataInstrumented
    private fun onCardClick(v: View) {
        // When ClickThrottle reports a fast click within 1500, the click is still passed to the
        // analytics helper, but listener and the sound are skipped.
        if (ClickThrottle.isFastClickWithin(1500)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        listener?.invoke(isUnlocked())
        SoundPoolManager.getInstanceLazy().playFirstSound()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    init {
        inflate(context, R.layout.view_task_card_v3, this)
        // TypedArray.getDrawable returns null for an attribute the layout leaves out; the lock
        // drawable assigned above is kept in that case.
        context.obtainStyledAttributes(attrs, R.styleable.TaskCardViewV3).apply {
            light = getDrawable(R.styleable.TaskCardViewV3_ttcv3_light) ?: light
            gray = getDrawable(R.styleable.TaskCardViewV3_ttcv3_gray) ?: gray
            recycle()
        }
        // Property initializers set backing fields without running the custom setters, so the
        // default star and medal states are pushed to the AwardViews here.
        findViewById<AwardView>(R.id.iv_task_star).state = starState
        findViewById<AwardView>(R.id.iv_task_medal).state = rewardState
        setOnClickListener(::onCardClick)

        // Scale goes from 1 to 1.05 and back over 750 ms each way and repeats until cancelled. It
        // is only built here; startScaleAnim starts it.
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f)
        scaleAnim = ObjectAnimator.ofPropertyValuesHolder(this, scaleX, scaleY).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            duration = 750
        }
    }

    fun startScaleAnim() {
        scaleAnim?.start()
    }

    fun playMedalAnim() {
        findViewById<AwardView>(R.id.iv_task_medal).playAwardAnimation()
    }

    fun showStarReward() {
        // A star already in the LIGHT state does not replay its +1 animation.
        if (findViewById<AwardView>(R.id.iv_task_star).state != AwardView.State.LIGHT) {
            findViewById<AwardView>(R.id.iv_task_star).setAmount("+1")
            findViewById<AwardView>(R.id.iv_task_star).playAwardAnimation()
        }
    }

    fun isUnlocked(): Boolean {
        return unlocked
    }

    fun stopScaleAnim() {
        // cancel runs only while the animator is running, so calling this on a stopped or
        // never-started animation does nothing.
        if (scaleAnim?.isRunning == true) {
            scaleAnim?.cancel()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The animator repeats forever, so it is cancelled here; otherwise it would keep running
        // on a detached view.
        stopScaleAnim()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @JvmName("setUnlock")
    fun setUnlock(hasProgress: Boolean) {
        unlocked = hasProgress
        if (remoteLogo) {
            // A null URL is turned into an empty string for both the cache lookup and the loader.
            val loadUrl = if (hasProgress) lightUrl else grayUrl
            // A cached file for the URL is loaded through Glide with the lock placeholder. With no
            // cached file, ImageLoader2 loads the URL and is given the same lock drawable for both
            // of its drawable arguments.
            ImageCache.getCachedFile(loadUrl ?: "")?.let {
                Glide.with(context)
                    .load(it)
                    .placeholder(R.drawable.ic_task_lock_default)
                    .into(findViewById<ImageView>(R.id.iv_card))
            } ?: run {
                val placeholder = context.getDrawable(R.drawable.ic_task_lock_default)
                ImageLoader2.loadImageWithDrawables(findViewById<ImageView>(R.id.iv_card), loadUrl ?: "", placeholder, placeholder)
            }
        } else {
            // Local mode: unlocked shows light, locked shows gray.
            findViewById<ImageView>(R.id.iv_card).setImageDrawable(if (hasProgress) light else gray)
        }
        // This overrides any earlier starState and starVisible values, since it writes the star
        // view directly without going through those properties.
        if (mathSpecial) {
            findViewById<AwardView>(R.id.iv_task_star).state = if (hasProgress) AwardView.State.LIGHT else AwardView.State.LOCK
            findViewById<AwardView>(R.id.iv_task_star).visibility = if (hasProgress) View.GONE else View.VISIBLE
        }
    }
}
