package im.zego.videocapture;

/**
 * Hands the app's foreground and background moves on to the co-op session that registered with
 * init; without a session they go nowhere.
 */
public class CaptureScreenManager {
    private static final CaptureScreenManager INSTANCE = new CaptureScreenManager();

    private CaptureCallBack callBack;

    private CaptureScreenManager() {
    }

    public static CaptureScreenManager getInstance() {
        return INSTANCE;
    }

    public void init(int notificationDrawableId, CaptureCallBack callBack) {
        this.callBack = callBack;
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
