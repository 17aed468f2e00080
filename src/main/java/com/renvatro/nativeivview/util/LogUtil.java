package com.renvatro.nativeivview.util;

import android.util.Log;

/** Debug log of the components. */
public class LogUtil {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
