package onekey.login.sdk.core.util;

import android.content.Context;

/**
 * Holds the application context of the one-key login module.
 */
public class ContextUtil {
    private static Context sContext;

    private ContextUtil() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
