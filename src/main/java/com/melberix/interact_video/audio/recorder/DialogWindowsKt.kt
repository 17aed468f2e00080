/*
 * Styles a Dialog's window. It makes the background transparent, centres the window and can lift
 * it and fix its width. It also dims what lies behind, ignores taps outside and keeps the window
 * in immersive full screen. The JvmName lets Java callers reach it as
 * DialogWindowsKt.applyDialogStyle. Each window step is skipped when window is null.
 */
@file:JvmName("DialogWindowsKt")

package com.melberix.interact_video.audio.recorder

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.melberix.interact_video.R

fun Dialog.applyDialogStyle(
    context: Context,
    specialModel: Boolean = true,
    isPortrait: Boolean = true,
    portraitWidthRes: Int = R.dimen.dp_740
) {
    window?.setBackgroundDrawable(ColorDrawable(context.resources.getColor(android.R.color.transparent)))
    val layoutParams = window?.attributes
    layoutParams?.gravity = Gravity.CENTER
    if (specialModel && layoutParams != null) {
        val dimension = context.resources.getDimension(R.dimen.dp_65)
        // Gravity is CENTER, so a negative y moves the dialog up by dp_65 from the centre.
        layoutParams.y = -dimension.toInt()
    }

    if (isPortrait) {
        // Only the portrait case sets a size; otherwise the window keeps its existing width and
        // height.
        layoutParams?.width = context.resources.getDimension(portraitWidthRes).toInt()
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }
    window?.attributes = layoutParams
    window?.setDimAmount(0.5f)
    setCanceledOnTouchOutside(false)
    window?.decorView?.run {
        systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        // When the system shows the status bar again, which clears the FULLSCREEN bit, the same
        // flags are reapplied so the dialog returns to full screen.
        setOnSystemUiVisibilityChangeListener {
            if (it and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                systemUiVisibility =
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }
    }
}
