package cn.melberix.android.sketch.utils;

import android.util.Log;

/**
 * Debug log of the sketch module, on only when the host turns it on (MelberixSketch.init).
 */
public class LogUtils {

    private static final String TAG = "MelberixSketch";
    private static boolean isShowLog = false;

    public static void setIsShowLog(boolean showLog) {
        isShowLog = showLog;
    }

    public static void d(String msg) {
        if (isShowLog) {
            Log.d(TAG, msg);
        }
    }
}
