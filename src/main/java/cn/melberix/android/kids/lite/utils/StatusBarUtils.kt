package cn.melberix.android.kids.lite.utils

import android.content.Context
import com.gyf.immersionbar.ImmersionBar

/**
 * Status bar measures for views that lay themselves out under it.
 */
object StatusBarUtils {

    /** The status bar height in pixels, 0 where the system declares none. */
    @JvmStatic
    fun statusBarHeight(context: Context): Int = ImmersionBar.getStatusBarHeight(context)
}
