/*
 * Answers two device checks, one from the screen size class and one from the platform API level.
 */
package cn.melberix.android.kids.lite.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build

object DeviceUtils {

    /**
     * 是否是平板
     */
    @JvmStatic
    fun isTablet(context: Context): Boolean {
        // Masking keeps only the size bits, so large and extra-large screens both count.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * 是否是Android 8.0及其以上版本
     */
    fun isSdkAboveN(): Boolean {
        // Strictly above N_MR1 means API 26 onward.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1
    }
}
