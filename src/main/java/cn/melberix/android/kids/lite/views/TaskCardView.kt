/*
 * Implements a task card that starts collapsed as a lock or unlock icon and can expand into a
 * larger panel with an action label, a star and a medal award. Property setters push their values
 * straight into the two AwardView children. setUnlock swaps the icon and shows each award only
 * when the card is unlocked and that award's visibility flag allows it. After the first layout
 * pass, initLayout records the panel-to-icon height ratio that the expand and collapse animations
 * scale between. While the card is expanded the action label pulses; the pulse is paused on
 * collapse, resumed after an expand, and cancelled when the view leaves the window.
 */
package cn.melberix.android.kids.lite.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.module.course.view.AwardView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class TaskCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Each getter calls findViewById again on every access instead of caching the view.
     */
    private val iv_task: ImageView get() = findViewById(R.id.iv_task)
    private val iv_big: ImageView get() = findViewById(R.id.iv_big)
    private val ftv_task: TextView get() = findViewById(R.id.ftv_task)
    private val rl_task_do: View get() = findViewById(R.id.rl_task_do)
    private val iv_task_star: AwardView get() = findViewById(R.id.iv_task_star)
    private val iv_task_medal: AwardView get() = findViewById(R.id.iv_task_medal)

    //锁 解锁 大卡片
    private var lockDrawable: Drawable? = null
    private var unlockDrawable: Drawable? = null
    private var bigDrawable: Drawable? = null
    /**
     * The initializer value is only stored; the medal receives an amount only when this property
     * is assigned later.
     */
    var amount = "+50"
        set(value) {
            field = value
            iv_task_medal.setAmount(field)
        }

    var rewardRes: Int = 0
        set(value) {
            field = value
            iv_task_medal.lightRes = value
        }
    var rewardResGray: Int = 0
        set(value) {
            field = value
            iv_task_medal.grayRes = value
        }
    var rewardState: AwardView.State = AwardView.State.GRAY
        set(value) {
            field = value
            iv_task_medal.state = value
        }
    /**
     * Initial values are stored without running the setters, so the star keeps its inflated images
     * until these are assigned.
     */
    var starRes: Int = 2131231157
        set(value) {
            field = value
            iv_task_star.lightRes = value
        }
    var starResGray: Int = 2131231137
        set(value) {
            field = value
            iv_task_star.grayRes = value
        }
    var starState: AwardView.State = AwardView.State.LOCK
        set(value) {
            field = value
            iv_task_star.state = value
        }

    //文本
    var actionText: String? = null
        set(value) {
            field = value
            ftv_task.text = value
        }

    //是否解锁
    private var unlocked = false

    //是否展开 ( 展示大卡片 )
    private var expanded = false
    /**
     * Panel height divided by icon height, set in initLayout. It stays 1 until then, so an expand
     * before that animates no height change.
     */
    private var heightRatio = 1f

    private var pulseAnimator: ObjectAnimator

    private var cardActionListener: CardActionListener? = null

    //点击当前卡片行为为展开(默认) 点击ATT 为回调
    var canExpand = true

    //是否默认为折叠状态
    var collapse = true

    private var starVisible = true
    private var rewardVisible = true

    init {
        inflate(context, R.layout.lite_layout_task_card_view, this)
        context.obtainStyledAttributes(attrs, R.styleable.TaskCardView).run {
            setLock(getDrawable(R.styleable.TaskCardView_lockIcon))
            unlockDrawable = getDrawable(R.styleable.TaskCardView_unlockIcon)
            setBig(getDrawable(R.styleable.TaskCardView_largeIcon))
            actionText = getString(R.styleable.TaskCardView_actionText)
            recycle()
        }
        iv_task_star.state = starState
        iv_task_medal.state = rewardState
        // Scales the label from 100% to 120% and back, 500 ms each way, repeating until it is
        // paused or cancelled.
        pulseAnimator =
            ObjectAnimator.ofPropertyValuesHolder(ftv_task,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f)).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                duration = 500L
            }

        iv_task.setOnClickListener { onCardClick(it) }
        iv_big.setOnClickListener { onStarClick(it) }
        ftv_task.setOnClickListener { onBigClick(it) }
        // Posted so that the child views have been measured; reading measuredHeight during init
        // would give zero.
        post {
            initLayout()
        }
    }

    private fun initLayout() {
        // For example, a 300 px panel and a 100 px icon give 3.0, which animateExpand then scales
        // up to.
        heightRatio = rl_task_do.measuredHeight.toFloat() / iv_task.measuredHeight.toFloat()
        // A collapsed start squeezes the panel to the icon's height and hides it. Otherwise the
        // card expands with the animation and the icon is hidden.
        if (collapse) {
            rl_task_do.layoutParams = rl_task_do.layoutParams.apply {
                height = iv_task.measuredHeight
            }
            rl_task_do.alpha = 0f
        } else {
            setExpand(true)
            iv_task.alpha = 0f
        }
    }

    @SensorsDataInstrumented
    private fun onCardClick(v: View) {
        // Locked cards neither expand nor call onClick. onTaskClick still reports the tap with the
        // lock state, and the sound still plays.
        if (isUnlocked()) {
            if (canExpand) {
                setExpand(!isExpanded())
            } else {
                cardActionListener?.onClick()
            }
        }
        cardActionListener?.onTaskClick(isUnlocked())
        SoundPoolManager.instanceLazy.playDefault(R.raw.sound_home_animal)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    @SensorsDataInstrumented
    private fun onStarClick(v: View) {
        setExpand(!isExpanded())
        cardActionListener?.onExpandClick()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    @SensorsDataInstrumented
    private fun onBigClick(v: View) {
        cardActionListener?.onClick()
        SoundPoolManager.instanceLazy.playDefault(R.raw.sound_home_animal)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun setOnCardActionListener(cardActionClick: CardActionListener) {
        cardActionListener = cardActionClick
    }

    fun setRewardVisible(visible: Boolean) {
        rewardVisible = visible
        iv_task_medal.visibility = if (visible && isUnlocked()) View.VISIBLE else View.GONE
    }

    fun setStarVisible(visible: Boolean) {
        starVisible = visible
        iv_task_star.visibility = if (visible && isUnlocked()) View.VISIBLE else View.GONE
    }

    private fun setLock(drawable: Drawable?) {
        lockDrawable = drawable
        iv_task.setImageDrawable(drawable)
    }

    private fun setBig(drawable: Drawable?) {
        bigDrawable = drawable
        iv_big.setImageDrawable(drawable)
    }

    fun getText(): String {
        return actionText.toString()
    }

    fun isExpanded(): Boolean = expanded

    fun isUnlocked(): Boolean = unlocked

    fun setUnlock(unlock: Boolean) {
        unlocked = unlock
        // Award visibility combines the unlock state with the flags from setStarVisible and
        // setRewardVisible. This applies whether or not the card is expanded.
        iv_task.setImageDrawable(if (unlock) unlockDrawable else lockDrawable)
        iv_task_medal.visibility = if (unlock && rewardVisible) View.VISIBLE else View.GONE
        iv_task_star.visibility = if (unlock && starVisible) View.VISIBLE else View.GONE
    }

    fun setExpand(expand: Boolean) {
        // A call with the current state does nothing, so a running animation is not restarted.
        if (expanded != expand) {
            expanded = expand
            if (expanded) {
                animateExpand()
            } else {
                animateCollapse()
            }
        }
    }

    private fun animateCollapse() {
        // Heights are the icon's measured height times the animated ratio. With ratio 3.0 and a
        // 100 px icon, the panel shrinks from 300 to 100 px over 300 ms while it fades out and the
        // icon fades in.
        val startH = iv_task.measuredHeight
        val anim = ValueAnimator.ofFloat(heightRatio, 1f)
        anim.duration = 300
        anim.addUpdateListener { animation ->
            rl_task_do.layoutParams = rl_task_do.layoutParams.apply {
                height = (startH * (animation.animatedValue as Float)).toInt()
            }
            rl_task_do.alpha = 1 - animation.animatedFraction
            iv_task.alpha = animation.animatedFraction
        }
        // Re-enabled right away so the icon can be tapped to expand the card again.
        iv_task.isEnabled = true
        iv_task.isClickable = true
        anim.start()
        if (pulseAnimator.isRunning) {
            pulseAnimator.pause()
        }
    }

    private fun animateExpand() {
        val startH = iv_task.measuredHeight
        val anim = ValueAnimator.ofFloat(1f, heightRatio)
        anim.duration = 300
        anim.addUpdateListener { animation ->
            rl_task_do.layoutParams = rl_task_do.layoutParams.apply {
                height = (startH * (animation.animatedValue as Float)).toInt()
            }
            rl_task_do.alpha = animation.animatedFraction
            iv_task.alpha = 1 - animation.animatedFraction
        }
        // Disabled while expanded so taps on the faded-out icon cannot toggle the card.
        iv_task.isEnabled = false
        iv_task.isClickable = false
        anim.start()
        // Added after start but still called, because the animation ends on a later frame. The
        // pulse therefore begins only once the panel is fully open.
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Resumes a pulse paused by an earlier collapse instead of restarting it from full
                // size.
                if (pulseAnimator.isPaused) {
                    pulseAnimator.resume()
                } else {
                    pulseAnimator.start()
                }
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the pulse for an expanded card that is attached again after
        // onDetachedFromWindow cancelled it, since a cancelled animator no longer reports started.
        if (expanded && !pulseAnimator.isStarted) {
            pulseAnimator.start()
        }
    }

    override fun onDetachedFromWindow() {
        pulseAnimator.cancel()
        super.onDetachedFromWindow()
    }

}
