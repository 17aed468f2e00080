/*
 * Static Context-based checks: whether the active network is connected, and whether the screen
 * size class is large or above.
 */
package cn.melberix.mediaplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class DeviceUtils {
    private DeviceUtils() {
    }

    static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service means the device counts as not connected.
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A large or extra-large screen counts as a tablet. */
    static boolean isTablet(Context context) {
        // The mask strips the other screenLayout flags; an undefined size (0) is below LARGE, so
        // it counts as not a tablet.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
