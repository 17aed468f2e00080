/*
 * Custom view with no logic of its own: it only fills itself from interactive_progress_view when
 * built.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.R

class InteractiveProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        // Attaching to this view puts the inflated views directly under it, so no addView call
        // follows.
        LayoutInflater.from(context)
            .inflate(R.layout.interactive_progress_view, this, true)
    }
}
