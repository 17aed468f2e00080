package com.renvatro.ivplayer;

import com.renvatro.comment.model.ControlRequest;
import com.renvatro.comment.model.PlayerControl;

/**
 * What an {@link IVPlayer} reports to its host:
 * onStatus the player status ("readied", "buffering", "playing", "ended", "error"), onError an error
 * code, onControlRequest a control request of the video, onErrorTip an error tip, onData a data
 * message of the video, onUserControl a control the user worked.
 */
public interface IVPlayerCallback {
    void onControlRequest(ControlRequest controlInfo);

    void onErrorTip(String errorTip);

    void onError(String errorCode);

    void onStatus(String playerStatus);

    void onData(String data);

    /** A user control on the player; nothing needs doing by default. */
    default void onUserControl(PlayerControl info) {
    }
}
