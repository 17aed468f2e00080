/*
 * A FrameLayout that, while needIntercept is true, claims every touch from its children so they
 * get no clicks; otherwise interception keeps the default behaviour.
 */
package com.melberix.interact_video.interact.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class InterceptAllFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 是否需要拦截事件
    var needIntercept = false

    // 拦截所有事件
    override fun onInterceptTouchEvent(ev: MotionEvent?) = if (!needIntercept) {
        super.onInterceptTouchEvent(ev)
    } else {
        needIntercept
    }

    /**
     * Inverts the flag, so clickable false turns interception on.
     */
    fun setChildrenClickStatus(clickable: Boolean) {
        needIntercept = !clickable
    }
}
