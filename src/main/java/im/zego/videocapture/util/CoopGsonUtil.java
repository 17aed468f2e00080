/*
 * Hands out one shared Gson with default settings. The nested holder class is initialized on the
 * first getInstance call, so the Gson is created lazily and only once, even when several threads
 * make that first call at the same time, by the JVM's class-initialization rules.
 */
package im.zego.videocapture.util;

import com.google.gson.Gson;

public class CoopGsonUtil {
    private static class GsonHolder {
        private static final Gson INSTANCE =
            new Gson();
    }

    public static Gson getInstance() {
        return GsonHolder.INSTANCE;
    }
}
