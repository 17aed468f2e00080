/*
 * Answers network questions through the deprecated ConnectivityManager active-network API.
 * activeNetwork fetches the current NetworkInfo. Both public methods treat a null context, a
 * missing service or no active network as not connected.
 */
package com.melberix.liu.block.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the IDE page's "network_state_changed" event.
 */
public class NetworkUtils {

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) return null;
        // The service is looked up through the application context, whatever context is passed in.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** Whether a network is connected; a null context answers false. */
    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** The connected network's type: "wifi", "mobile", "ethernet", or "unknown". */
    @SuppressWarnings("deprecation")
    public static String getCurrentNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A type is named only once the network is connected. For example, a Wi-Fi network that is
        // still connecting gives "unknown".
        if (info == null || !info.isConnected()) return "unknown";
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            // Every other type also maps to "unknown".
            default:
                return "unknown";
        }
    }
}
