/*
 * A two-state task card: a small collapsed frame and a larger panel, switched by a 300 ms height
 * and fade animation whenever isExpand changes. Most property setters push their value straight
 * into child views of the inflated layout. They run only when assigned, so the defaults written
 * beside them never reach the views unless init applies them. initLayout runs after the first
 * layout pass, measures both frames and stores scaleRatio, which both animations use as their
 * height multiplier. A looping pulse scales the action icon or task text while expanded: it starts
 * or resumes when an expand ends, pauses on collapse, restarts on attach if expanded and is
 * cancelled on detach. Clicks go to the one CardActionListener2 given to setOnMathCardActionClick.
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
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.ImageCache
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.module.course.view.AwardView
import cn.melberix.android.kids.lite.utils.ImageLoader2
import com.bumptech.glide.Glide

class MathTaskCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Endless 1 to 1.2 scale loop built in init; normalAction moves it between the action icon and
     * the task text.
     */
    private lateinit var pulseAnimator: ObjectAnimator
    /**
     * Expanded panel height divided by collapsed frame height, set in initLayout. Until then it is
     * 1, so an expand before the first layout animates from 1 to 1 and does not grow. Example:
     * panel 300 px and small frame 100 px give 3.
     */
    private var scaleRatio = 1f
    /**
     * Read only by initLayout to pick the starting state, so it has to be set before the first
     * layout pass runs.
     */
    var collapse = true // 收起时
    var isExpand = false // 是否展开状态
        set(value) {
            // The animation runs only on a real change, so assigning the current value again does
            // nothing.
            if (field != value) {
                field = value
                if (value) {
                    animateExpand()
                } else {
                    animateCollapse()
                }
            }
        }
    var canExpand: Boolean = true // 是否可以展开
    var isUnlock: Boolean = false // 解锁状态

    // TaskCard main drawables...
    var small: Drawable? = null
        set(value) {
            field = value
            findViewById<ImageView>(R.id.iv_task).setImageDrawable(value)
        }
    var big: Drawable? = null
        set(value) {
            field = value
            findViewById<ImageView>(R.id.iv_big).setImageDrawable(value)
        }

    var starVisible: Boolean = true
        set(value) {
            field = value
            // GONE rather than INVISIBLE, so a hidden star also gives up its layout space.
            findViewById<AwardView>(R.id.iv_task_star).visibility = if (field) View.VISIBLE else View.GONE
        }
    // Star Support...
    var starState: AwardView.State = AwardView.State.LOCK
        set(value) {
            field = value
            findViewById<AwardView>(R.id.iv_task_star).state = value
        }
    /**
     * The initializer writes the backing field without running the setter, so the AwardView keeps
     * its own resources until this property is assigned.
     */
    var starRes: Int = 2131231157
        set(value) {
            field = value
            findViewById<AwardView>(R.id.iv_task_star).lightRes = field
        }
    var starResGray: Int = 2131231137
        set(value) {
            field = value
            findViewById<AwardView>(R.id.iv_task_star).grayRes = field
        }
    var starResLock: Int = 2131231121
        set(value) {
            field = value
            findViewById<AwardView>(R.id.iv_task_star).lockRes = field
        }


    // Reward Support...
    var rewardVisible: Boolean = true
        set(value) {
            field = value
            findViewById<AwardView>(R.id.iv_task_medal).visibility = if (field)  View.VISIBLE else View.GONE
        }
    var rewardState: AwardView.State = AwardView.State.GRAY
        set(value) {
            field = value
            findViewById<AwardView>(R.id.iv_task_medal).state = value
        }
    var rewardRes: Int = 0
        set(value) {
            field = value
            findViewById<AwardView>(R.id.iv_task_medal).lightRes = field
        }
    var rewardResGray: Int = 0
        set(value) {
            field = value
            findViewById<AwardView>(R.id.iv_task_medal).grayRes = field
        }
    /**
     * Like the other defaults, "+50" is not sent to the medal view until amount is assigned.
     */
    var amount: String = "+50"
        set(value) {
            field = value
            findViewById<AwardView>(R.id.iv_task_medal).setAmount(field)
        }


    var actionText: String? = null
        set(value) {
            field = value
            // One label is shared by the task, big and small text views.
            findViewById<FontTextView>(R.id.ftv_task).text = field
            findViewById<FontTextView>(R.id.ftv_big).text = field
            findViewById<FontTextView>(R.id.ftv_small).text = field
        }
    var smallUrl: String? = null
        set(value) {
            field = value
            // A null URL is looked up as an empty string. A cached file is loaded with Glide;
            // otherwise ImageLoader2 is handed the raw URL, which may be null.
            val drawable = ImageCache.getCachedFile(field ?: "")
            if (null != drawable) {
                Glide.with(context).load(drawable).into(findViewById<ImageView>(R.id.iv_task))
            } else {
                ImageLoader2.loadImageWithDrawables(findViewById<ImageView>(R.id.iv_task), field, null, null)
            }
        }
    var bigUrl: String? = null
        set(value) {
            field = value
            // Same lookup as smallUrl, but targets the big image.
            val drawable = ImageCache.getCachedFile(field ?: "")
            if (null != drawable) {
                Glide.with(context).load(drawable).into(findViewById<ImageView>(R.id.iv_big))
            } else {
                ImageLoader2.loadImageWithDrawables(findViewById<ImageView>(R.id.iv_big), field, null, null)
            }
        }
    var normalAction: Boolean = true
        set(value) {
            field = value
            // Exactly one of the icon and the text is visible at a time.
            findViewById<ImageView>(R.id.iv_task_action).visibility = if (field) View.VISIBLE else View.GONE
            findViewById<FontTextView>(R.id.ftv_task).visibility = if (field) View.GONE else View.VISIBLE

            // Retargets the pulse so it always scales whichever of the two is visible.
            pulseAnimator.target = if (field) findViewById<ImageView>(R.id.iv_task_action) else findViewById<FontTextView>(R.id.ftv_task)
        }

    init {
        // Must come first, because every setter and findViewById below needs the inflated
        // children.
        inflate(context, 2131558769, this)

        // Parse XML
        context.obtainStyledAttributes(attrs, R.styleable.TaskCardView).run {
            small = getDrawable(3)
            big = getDrawable(1)
            actionText = getString(0)

            recycle()
        }

        // Turned off so children scaled by the pulse can draw past their parent's bounds.
        clipChildren = false
        clipToPadding = false

        // Applied by hand because the property initializers skipped their setters.
        findViewById<AwardView>(R.id.iv_task_star).state = starState
        findViewById<AwardView>(R.id.iv_task_medal).state = rewardState

        // With REVERSE and a 500 ms duration, each grow and shrink pair takes one second and
        // repeats forever.
        val sx = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f)
        val sy = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f)

        // The target follows normalAction at construction time; normalAction starts as true, so
        // this is the action icon.
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(if (normalAction) findViewById<ImageView>(R.id.iv_task_action) else findViewById<FontTextView>(R.id.ftv_task), sx, sy).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            duration = 500
        }

        findViewById<ImageView>(R.id.iv_task).setOnClickListener { onTaskClick(it) }
        findViewById<ImageView>(R.id.iv_big).setOnClickListener { onBigClick(it) }
        findViewById<FontTextView>(R.id.ftv_task).setOnClickListener { onTaskTextClick(it) }
        findViewById<ImageView>(R.id.iv_task_action).setOnClickListener { onActionClick(it) }

        // Posted so the measured heights read in initLayout are already set.
        post {
            initLayout()
        }
    }

    private fun initLayout() {
        // Both values are measured heights, taken after the first layout.
        val expandWidth = findViewById<ConstraintLayout>(R.id.rl_task_do).measuredHeight.toFloat()
        val collapseWidth = findViewById<FrameLayout>(R.id.fl_small).measuredHeight.toFloat()
        scaleRatio = expandWidth / collapseWidth

        // Collapsed start: the panel is shrunk to the small frame's height and made transparent.
        // Otherwise isExpand = true runs animateExpand, and the small frame is hidden.
        if(collapse) {
            findViewById<ConstraintLayout>(R.id.rl_task_do).apply {
                layoutParams = layoutParams.apply {
                    height = this@MathTaskCardView.findViewById<FrameLayout>(R.id.fl_small).measuredHeight
                }
            }
            findViewById<ConstraintLayout>(R.id.rl_task_do).alpha = 0F
        } else {
            isExpand = true
            findViewById<FrameLayout>(R.id.fl_small).alpha = 0F
        }
    }

    /**
     * A locked card only reports onTaskIconClick(false). An unlocked card either toggles expansion
     * or, when canExpand is false, fires onClick. onTaskIconClick is called in every case.
     */
    private fun onTaskClick(view: View) {
        if (isUnlock) {
            if (canExpand) {
                isExpand = !isExpand
            } else {
                cardActionListener?.onClick()
            }
        }
        cardActionListener?.onTaskIconClick(isUnlock)
    }

    private fun onBigClick(view: View) {
        // Toggles without checking isUnlock or canExpand.
        isExpand = !isExpand
        cardActionListener?.onBigIconClick()
    }

    private fun onTaskTextClick(view: View) {
        cardActionListener?.onClick()
        SoundPoolManager.getInstanceLazy().playDefault(2131755011)
    }

    private fun onActionClick(view: View) {
        cardActionListener?.onClick()
        SoundPoolManager.getInstanceLazy().playDefault(2131755011)
    }

    private fun animateCollapse() {
        val width = findViewById<FrameLayout>(R.id.fl_small).measuredHeight
        // Animates the multiplier from scaleRatio down to 1 over the small frame's height. It
        // re-enables the small icon that animateExpand disabled and pauses the pulse so it can be
        // resumed later.
        ValueAnimator.ofFloat(scaleRatio, 1f)
            .apply {
                duration = 300
                addUpdateListener { updateCollapseFrame(width, it) }
                findViewById<ImageView>(R.id.iv_task).isEnabled = true
                findViewById<ImageView>(R.id.iv_task).isClickable = true
                start()

                if (pulseAnimator.isRunning) {
                    pulseAnimator.pause()
                }
            }
    }

    private fun updateCollapseFrame(width: Int, it: ValueAnimator) {
        findViewById<ConstraintLayout>(R.id.rl_task_do).apply {
            layoutParams = layoutParams.apply {
                // Example: base 100 px and scaleRatio 3 give 300 px at the start and 200 px at
                // value 2. The panel fades out as the small frame fades in.
                height = (width * (it.animatedValue as Float)).toInt()
            }
        }
        findViewById<ConstraintLayout>(R.id.rl_task_do).alpha = 1 - it.animatedFraction
        findViewById<FrameLayout>(R.id.fl_small).alpha = it.animatedFraction
    }

    private fun animateExpand() {
        // Here the base height comes from iv_task rather than fl_small.
        val width = findViewById<ImageView>(R.id.iv_task).measuredHeight
        ValueAnimator.ofFloat(1f, scaleRatio)
            .apply {
                duration = 300
                addUpdateListener { updateExpandFrame(width, it) }
                // The small icon stops taking clicks while the card is expanded.
                findViewById<ImageView>(R.id.iv_task).isEnabled = false
                findViewById<ImageView>(R.id.iv_task).isClickable = false
                start()

                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Resumes a pulse paused by an earlier collapse; otherwise starts it
                        // fresh.
                        if (pulseAnimator.isPaused) {
                            pulseAnimator.resume()
                        } else {
                            pulseAnimator.start()
                        }
                    }
                })
            }
    }

    private fun updateExpandFrame(width: Int, it: ValueAnimator) {
        findViewById<ConstraintLayout>(R.id.rl_task_do).apply {
            layoutParams = layoutParams.apply {
                height = (width * (it.animatedValue as Float)).toInt()
            }
        }
        // The mirror of updateCollapseFrame: the panel fades in and the small frame fades out.
        findViewById<ConstraintLayout>(R.id.rl_task_do).alpha = it.animatedFraction
        findViewById<FrameLayout>(R.id.fl_small).alpha = 1 - it.animatedFraction
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the pulse when an expanded card is re-attached; isStarted keeps a running pulse
        // from starting again.
        if (isExpand && !pulseAnimator.isStarted) {
            pulseAnimator.start()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelled so the endless animator stops once the view leaves the window.
        pulseAnimator.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * A single listener. While it is null, clicks only change expansion state and play sounds.
     */
    private var cardActionListener: CardActionListener2? = null
    fun setOnMathCardActionClick(cardActionClick: CardActionListener2) {
        this.cardActionListener = cardActionClick
    }

}
