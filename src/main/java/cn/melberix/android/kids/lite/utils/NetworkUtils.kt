package cn.melberix.android.kids.lite.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * Answers about the current network, read from the system's ConnectivityManager. A null context
 * answers "not connected".
 */
object NetworkUtils {

    @Suppress("DEPRECATION")
    private fun activeNetwork(context: Context?): NetworkInfo? {
        val manager = context?.applicationContext
            ?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo
    }

    /** Whether a network is connected. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = activeNetwork(context)?.isConnected == true

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun isNetWorkConnected(context: Context?): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun isConnected(context: Context?): Boolean = isNetworkAvailable(context)

    /** Whether the connected network is Wi-Fi. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isWifiConnected(context: Context?): Boolean {
        val info = activeNetwork(context) ?: return false
        return info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }

    @JvmStatic
    fun isWifiAvailable(context: Context?): Boolean = isWifiConnected(context)

    /** Whether the connected network is a mobile (cellular) one. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isMobileNetwork(context: Context?): Boolean {
        val info = activeNetwork(context) ?: return false
        return info.isConnected && info.type == ConnectivityManager.TYPE_MOBILE
    }
}
