package im.zego.videocapture;

import android.content.Intent;

/**
 * Hands the app's foreground and background moves on to the co-op session that registered with
 * init; without a session they go nowhere.
 */
public class CaptureScreenManager {
    private static final CaptureScreenManager INSTANCE = new CaptureScreenManager();

    private CaptureCallBack callBack;
    private int notificationDrawableId;

    private CaptureScreenManager() {
    }

    public static CaptureScreenManager getInstance() {
        return INSTANCE;
    }

    public void init(int notificationDrawableId, CaptureCallBack callBack) {
        this.notificationDrawableId = notificationDrawableId;
        this.callBack = callBack;
    }

    /** The small icon of the screen-capture service's notification. */
    public int getNotificationDrawableId() {
        return notificationDrawableId;
    }

    /** CaptureScreenService got the capture permission's result while in the foreground. */
    public void onMediaProjectionAvailable(int code, Intent data) {
        if (callBack != null) {
            callBack.onMediaProjectionAvailable(code, data);
        }
    }

    public void onExitBackGround() {
        if (callBack != null) {
            callBack.onExitBackGround();
        }
    }

    public void onBackForward() {
        if (callBack != null) {
            callBack.onBackForward();
        }
    }
}
