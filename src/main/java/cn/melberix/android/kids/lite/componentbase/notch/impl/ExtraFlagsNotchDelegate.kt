package cn.melberix.android.kids.lite.componentbase.notch.impl

import android.app.Activity
import cn.melberix.android.kids.lite.componentbase.notch.NotchDisplay

/**
 * Android 8 devices whose window takes the notch flags through Window.addExtraFlags.
 */
class ExtraFlagsNotchDelegate : NotchDisplay {
    override fun setDisplayInNotch(activity: Activity) {
        val window = activity.window ?: return
        try {
            // Flags: use the notch, in portrait and in landscape.
            val flags = 0x00000100 or 0x00000200 or 0x00000400
            window.javaClass.getMethod("addExtraFlags", Int::class.javaPrimitiveType).invoke(window, flags)
        } catch (e: Exception) {
            // The maker's window has no such method: nothing to set.
        }
    }
}
