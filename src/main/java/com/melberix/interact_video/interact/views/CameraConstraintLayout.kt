/*
 * A ConstraintLayout that reports window attachment through an optional callback, passing true
 * after attaching and false after detaching, each after the superclass handler has run.
 */
package com.melberix.interact_video.interact.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class CameraConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * When null, attach and detach go unreported.
     */
    var callback: ((isAttach: Boolean) -> Unit)? = null
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        callback?.invoke(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        callback?.invoke(false)
    }

}
