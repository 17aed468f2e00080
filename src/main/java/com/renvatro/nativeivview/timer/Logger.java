package com.renvatro.nativeivview.timer;

import android.util.Log;

/** Debug log of the interactive layer. */
public class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
