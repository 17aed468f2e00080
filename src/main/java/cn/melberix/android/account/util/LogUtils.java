/*
 * Routes every message through one tag and reads PlatformConfig's flag on each call, so switching
 * logging takes effect at once.
 */
package cn.melberix.android.account.util;

import android.util.Log;

/**
 * The account SDK's log; it writes only while PlatformConfig.setIsShowLog(true) is in force.
 */
public class LogUtils {
    private static final String TAG = "MelbeRixAccount";

    private LogUtils() {
    }

    public static void d(String msg) {
        if (PlatformConfig.isShowLog()) {
            // String.valueOf logs a null message as "null".
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (PlatformConfig.isShowLog()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg, Throwable tr) {
        if (PlatformConfig.isShowLog()) {
            Log.e(TAG, String.valueOf(msg), tr);
        }
    }
}
