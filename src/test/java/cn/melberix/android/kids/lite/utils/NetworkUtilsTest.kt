/*
 * Drives NetworkUtils through Robolectric's shadow ConnectivityManager. Each test sets one active
 * NetworkInfo: connected wifi, connected mobile, disconnected wifi, or none at all. It then asks
 * several of the overlapping query methods about that single state. A null context is checked too,
 * and it must answer false.
 */
package cn.melberix.android.kids.lite.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * NetworkInfo and the TYPE_ constants are deprecated platform APIs; the suppression covers their
 * use here.
 */
@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkUtilsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * This is the shadow of the app's own ConnectivityManager, so whatever active info a test sets
     * here is what NetworkUtils reads within the same test.
     */
    private val shadowManager =
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

    /**
     * Builds NetworkInfo with matching coarse and detailed states, subtype 0 and isAvailable true.
     * Each call replaces the previous active network.
     */
    private fun activeNetwork(type: Int, connected: Boolean) {
        val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        val detailed = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        shadowManager.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(detailed, type, 0, true, state))
    }

    @Test
    fun wifiCountsAsConnectedAndWifiButNotMobile() {
        activeNetwork(ConnectivityManager.TYPE_WIFI, true)
        assertTrue(NetworkUtils.isNetworkAvailable(context))
        assertTrue(NetworkUtils.isConnected(context))
        assertTrue(NetworkUtils.isWifiConnected(context))
        assertFalse(NetworkUtils.isMobileNetwork(context))
    }

    @Test
    fun mobileNetworkIsNotWifi() {
        activeNetwork(ConnectivityManager.TYPE_MOBILE, true)
        assertTrue(NetworkUtils.isNetworkConnected(context))
        assertTrue(NetworkUtils.isMobileNetwork(context))
        assertFalse(NetworkUtils.isWifiAvailable(context))
    }

    @Test
    fun noOrDisconnectedNetworkAndNullContextAnswerNo() {
        // The network stays marked available but is disconnected. Both checks still answer false,
        // so these answers follow the connected state.
        activeNetwork(ConnectivityManager.TYPE_WIFI, false)
        assertFalse(NetworkUtils.isNetworkAvailable(context))
        assertFalse(NetworkUtils.isWifiConnected(context))
        // A null active network info stands for having no network at all.
        shadowManager.setActiveNetworkInfo(null)
        assertFalse(NetworkUtils.isNetWorkConnected(context))
        assertFalse(NetworkUtils.isNetworkAvailable(null))
    }
}
