package cn.melberix.android.kids.lite.common.util

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * App-wide helpers: the application context (held by [AppContextHolder]), the tablet check, long
 * toasts and the version name.
 */
object AppHelper {

    @JvmStatic
    fun getContext(): Context = AppContextHolder.getContext()

    @JvmStatic
    fun getAppContext(): Context = AppContextHolder.getAppContext()

    /** A tablet is what [ScreenUtils.isTablet] calls one. */
    @JvmStatic
    fun isPad(context: Context): Boolean = ScreenUtils.isTablet(context)

    @JvmStatic
    fun showLongToastRes(context: Context, @StringRes resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show()
    }

    /** The installed version name, or "" when the package cannot be read. */
    @JvmStatic
    fun getVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}
