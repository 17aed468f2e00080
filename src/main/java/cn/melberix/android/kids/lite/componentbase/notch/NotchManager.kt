/*
 * Process-wide singleton that picks one cutout strategy when it is constructed and applies it to
 * activities. On P and later, PieNotchDelegate is chosen. On O and O_MR1 the first matching vendor
 * check decides, and below O there is no delegate. applyNotchToActivity runs the shared window
 * helper and then the chosen delegate, while applyNotchWindow runs only the helper.
 */
package cn.melberix.android.kids.lite.componentbase.notch

import android.app.Activity
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.android.kids.lite.componentbase.notch.impl.DefaultNotchDelegate
import cn.melberix.android.kids.lite.componentbase.notch.impl.PieNotchDelegate
import cn.melberix.android.kids.lite.componentbase.notch.impl.ExtraFlagsNotchDelegate
import cn.melberix.android.kids.lite.componentbase.notch.impl.HuaweiNotchDelegate
import cn.melberix.android.kids.lite.componentbase.notch.util.NotchVendorDetector
import cn.melberix.android.kids.lite.componentbase.notch.util.NotchWindowHelper

class NotchManager private constructor() {

    companion object {
        @JvmStatic
        val instance: NotchManager = NotchManager()
    }

    /**
     * Computed once, so the choice holds for the life of the process.
     */
    private val notchDelegate = createNotchDelegate()

    private fun createNotchDelegate(): NotchDisplay? {
        var notchDelegate: NotchDisplay? = null

        val sdkInt = Build.VERSION.SDK_INT

        if (sdkInt >= Build.VERSION_CODES.P) {
            notchDelegate = PieNotchDelegate()
        } else if (sdkInt >= Build.VERSION_CODES.O) {
            // The order of these checks matters: the first true check wins even if a later one
            // would also match.
            notchDelegate = when {

                NotchVendorDetector.isNubiaDevice() -> ExtraFlagsNotchDelegate()

                NotchVendorDetector.isHuaweiDevice() -> HuaweiNotchDelegate()

                NotchVendorDetector.isNopeDevice() -> ExtraFlagsNotchDelegate()

                NotchVendorDetector.isDummyDevice() -> DefaultNotchDelegate()

                else -> null
            }
        }

        return notchDelegate
    }

    fun applyNotchWindow(activity: Activity) {
        NotchWindowHelper.applyDisplayInNotch(activity)
    }

    fun applyNotchToActivity(activity: AppCompatActivity) {

        NotchWindowHelper.applyDisplayInNotch(activity)

        // The delegate is null below O or on an unmatched device; then only the window helper
        // takes effect.
        notchDelegate?.setDisplayInNotch(activity)
    }
}
