/*
 * Stores the Application given to init in a static field for get, which returns null until init
 * runs. init also sets up PreferenceUtil with it.
 */
package im.zego.videocapture.widget.log;

import android.app.Application;

import im.zego.videocapture.util.PreferenceUtil;

public class EnContext {
    private static Application INSTANCE;

    public static Application get() {
        return INSTANCE;
    }

    public static void init(Application app) {
        INSTANCE = app;
        PreferenceUtil.init(app);
    }
}
