/*
 * Lets an activity's content lay out into the display cutout along the short edges, on API 28 and
 * later only.
 */
package cn.melberix.android.kids.lite.componentbase.notch.impl

import android.app.Activity
import android.os.Build
import android.view.WindowManager
import cn.melberix.android.kids.lite.componentbase.notch.NotchDisplay

/**
 * Android 9 and later: the platform's display-cutout mode.
 */
class PieNotchDelegate : NotchDisplay {
    override fun setDisplayInNotch(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        val window = activity.window ?: return
        val params = window.attributes
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        // Assigning the attributes back is what makes the window apply the changed mode.
        window.attributes = params
    }
}
