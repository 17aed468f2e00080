package cn.melberix.android.kids.lite.componentbase.notch.impl

import android.app.Activity
import cn.melberix.android.kids.lite.componentbase.notch.NotchDisplay

/**
 * Devices that need nothing beyond the window flags NotchManager sets itself.
 */
class DefaultNotchDelegate : NotchDisplay {
    override fun setDisplayInNotch(activity: Activity) = Unit
}
