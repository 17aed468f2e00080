package cn.melberix.android.kids.lite.utils

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import kotlin.math.max
import kotlin.math.min

/** Screen shape checks for choosing backgrounds. */
object ScreenHelper {
    /** A long screen is wider than 1.9:1 (18:9 phones and longer), measured on the whole display. */
    @JvmStatic
    fun isLongScreen(context: Context): Boolean {
        val size = Point()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealSize(size)
        val shortSide = min(size.x, size.y)
        if (shortSide == 0) return false
        return max(size.x, size.y).toFloat() / shortSide > 1.9f
    }
}
