/*
 * Reports whether a click landed in the left or right half of the image. The width is cached when
 * the view is resized, and the x of each ACTION_UP is stored in downX. When the release produces a
 * click, performClick compares that x with half the width and tells the listener before normal
 * click handling runs.
 */
package cn.melberix.android.kids.lite.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

class TabImageView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(mContext, attrs, defStyleAttr) {

    var regionListener: RegionListener? = null
    var downX: Float = 0f

    var mWidth = 0

    interface RegionListener {
        fun onRegionSelected(isLeft: Boolean)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) {
            mWidth = w
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action != null && event.action == MotionEvent.ACTION_UP) {
            downX = event.x
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        // Integer division: a width of 301 gives 150, so an x of 150.0 counts as left.
        regionListener?.onRegionSelected(downX <= (mWidth.div(2)))
        return super.performClick()
    }

}
