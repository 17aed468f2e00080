/*
 * Implements the cutout contract with the platform display-cutout API. The layout methods set the
 * window's cutout mode to short edges and reassign the attributes so the change takes effect. The
 * height is never read from the display directly. listenForCutout installs an insets listener that
 * records the largest cutout size seen into shared preferences, and getNotchHeight reads that
 * stored value back. Until the listener has run, the height stays 0.
 */
package com.lxj.xpopup.c.c

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.DisplayCutout
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.lxj.xpopup.c.NotchStrategy
import com.lxj.xpopup.c.d.NotchUtils

@TargetApi(Build.VERSION_CODES.P)
class P28NotchStrategy : NotchStrategy {
    override fun getNotchHeight(activity: Activity):Int {
        // A window set never to lay out into the cutout reports no notch height, whatever value
        // was stored.
        val get = activity.window.attributes.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
        return if (!get){
            val sharedPreferences = activity.getSharedPreferences("notch", Context.MODE_PRIVATE)
            sharedPreferences.getInt("notch_height", 0)
        }else{
            0
        }
    }
    override fun setDisplayInNotch(activity: Activity) {
        val window: Window = activity.window
        val lp: WindowManager.LayoutParams = window.attributes
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        window.attributes = lp
    }
    fun listenForCutout(activity: Activity) {
        val window: Window = activity.window
        val lp: WindowManager.LayoutParams = window.attributes
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        window.attributes = lp
        val decorView: View = activity.window.decorView
        // Runs on every insets dispatch to the decor view and replaces any listener set on it
        // earlier.
        decorView.setOnApplyWindowInsetsListener { _, insets ->
            val displayCutout: DisplayCutout? = insets.displayCutout

            if (displayCutout != null) {
                val insetRight: Int = displayCutout.safeInsetRight
                val insetTop: Int = displayCutout.safeInsetTop
                val insetLeft: Int = displayCutout.safeInsetLeft
                val insetBottom: Int = displayCutout.safeInsetBottom
                if (NotchUtils.isPortrait(activity)) {
                    // 竖屏获取刘海尺寸: top/bottom
                    val cutoutHeight = Math.abs(insetTop - insetBottom)
                    if (cutoutHeight > maxVerticalInset) {
                        maxVerticalInset = cutoutHeight
                    }
                } else {
                    // 横屏获取刘海尺寸: left/right
                    val cutoutWidth = Math.abs(insetLeft - insetRight)
                    if (cutoutWidth > maxHorizontalInset) {
                        maxHorizontalInset = cutoutWidth
                    }
                }
            }
            val sharedPreferences = activity.getSharedPreferences("notch", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            // Only the vertical maximum is saved, so a landscape dispatch rewrites the earlier
            // portrait value, or 0 if none was seen.
            editor.putInt("notch_height", maxVerticalInset)
            editor.apply()

            // Returning consumed insets keeps system window insets from reaching the decor view's
            // children.
            insets.consumeSystemWindowInsets()
        }
    }
    override fun enableNotchDisplay(activity: Activity,window:Window) {
        val windowLayoutParams = window.attributes
        windowLayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        window.attributes = windowLayoutParams
    }
    companion object {
        /**
         * These live in the companion, so all instances share the maxima and keep them for the
         * life of the process.
         */
        private var maxHorizontalInset = 0
        private var maxVerticalInset = 0
    }

}
