package cn.melberix.android.kids.lite.utils

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import cn.melberix.android.kids.lite.componentbase.view.FontTextView

/**
 * A number that counts up (or down) to its new value.
 */
class CountingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FontTextView(context, attrs, defStyleAttr) {

    private var current = 0
    private var animator: ValueAnimator? = null

    /** Counts from the number shown to [target] over [duration] ms. */
    fun animateNumber(target: Int, duration: Long) {
        animator?.cancel()
        animator = ValueAnimator.ofInt(current, target).apply {
            this.duration = duration
            addUpdateListener {
                current = it.animatedValue as Int
                text = current.toString()
            }
            start()
        }
    }
}
