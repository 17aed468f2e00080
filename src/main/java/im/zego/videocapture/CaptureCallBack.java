package im.zego.videocapture;

import android.content.Intent;

/**
 * What CaptureScreenManager reports to the co-op session: the app's foreground and background
 * moves, and a granted screen-capture permission.
 */
public interface CaptureCallBack {
    void onBackForward();

    void onExitBackGround();

    void onMediaProjectionAvailable(int code, Intent data);
}
