package cn.melberix.android.kids.lite.componentbase.notch.util

import android.app.Activity
import android.view.View
import android.view.Window

/**
 * Lets a window's content lay out under the status bar, so it can use the notch area.
 */
object NotchWindowHelper {

    @JvmStatic
    fun applyDisplayInNotch(activity: Activity) {
        activity.window?.let { applyToWindow(it) }
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun applyToWindow(window: Window) {
        val decor = window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
}
