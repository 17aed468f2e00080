/*
 * Offers each touch event to an optional callback before normal dispatch, so an outside handler
 * can consume gestures before this layout or its children see them.
 */
package cn.melberix.android.kids.lite.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

class SimpleConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    interface OnTouchListener {
        fun onTouch(ev: MotionEvent?): Boolean
    }

    var onTouchCallback: OnTouchListener? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A null callback or a false result falls through to standard dispatch.
        if (onTouchCallback?.onTouch(ev) == true) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }
}
