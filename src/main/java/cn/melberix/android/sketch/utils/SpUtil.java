package cn.melberix.android.sketch.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sketch module's own settings.
 */
public class SpUtil {

    private static final String NAME = "melberix_sketch";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /** The stored value, true when nothing is stored under key. */
    public static boolean getBooleanDefaultTrue(Context context, String key) {
        return sp(context).getBoolean(key, true);
    }
}
