/*
 * Wraps Android logging: debug messages are dropped unless the flag set from the client config is
 * on, while warnings always print.
 */
package auth.client;

import android.util.Log;

public class AuthLog {

    static boolean debugEnabled = false;

    public static void debug(String tag, String msg) {
        if (!debugEnabled) {
            return;
        }
        Log.d(tag, msg);
    }

    static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
