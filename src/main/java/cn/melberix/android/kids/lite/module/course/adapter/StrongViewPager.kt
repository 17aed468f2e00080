/*
 * Makes a ViewPager report mostly vertical drags as not handled while it still processes them.
 * onTouchEvent records the down point and, on each move, compares the total horizontal and
 * vertical distance since that point.
 */
package cn.melberix.android.kids.lite.module.course.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class StrongViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var downX = 0f
    private var downY = 0f

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // super runs first for every event, so paging still sees the whole gesture; only the
        // returned value changes.
        var result = super.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }

            MotionEvent.ACTION_MOVE -> {
                // Example: a move 30 px down and 10 px across returns false. Equal distances count
                // as horizontal and keep super's result.
                val dX = ev.x - downX
                val dY = ev.y - downY
                // A mostly vertical move is not reported as handled
                if (abs(dY) > abs(dX)) {
                    result = false
                }
            }
        }
        return result
    }
}
