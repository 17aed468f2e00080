/*
 * Decides whether the device counts as a tablet: a screen layout size of large or bigger settles
 * it at once, and otherwise the physical diagonal must reach 7.3 inches.
 */
package com.melberix.kids_art.util

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.WindowManager
import kotlin.math.pow
import kotlin.math.sqrt

object ScreenUtils {

    private fun getScreenDiagonalInches(context: Context): Double {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = wm.defaultDisplay
        val dm = DisplayMetrics()
        d.getMetrics(dm)
        // Pixels divided by dots per inch gives inches per side. For example, 1080 x 1920 at 420
        // dpi gives 2.57 and 4.57 inches, a diagonal of about 5.25, so isTablet returns false.
        val x = (dm.widthPixels.toDouble() / dm.xdpi).pow(2.0)
        val y = (dm.heightPixels.toDouble() / dm.ydpi).pow(2.0)
        return sqrt(x + y)
    }

    fun isTablet(context: Context): Boolean {
        val largeScreen = (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        return if (largeScreen) true
        else getScreenDiagonalInches(context) >= 7.3

    }

}
