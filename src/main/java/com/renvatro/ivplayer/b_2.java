package com.renvatro.ivplayer;

import com.renvatro.comment.model.d_2;
import com.renvatro.comment.model.h;

/**
 * What an {@link IVPlayer} reports to its host (the names are the ones its callers use):
 * h the player status ("readied", "buffering", "playing", "ended", "error"), onError an error
 * code, c a control request of the video, d an error tip, i a data message of the video, e a
 * control the user worked.
 */
public interface b_2 {
    void c(d_2 controlInfo);

    void d(String errorTip);

    void onError(String errorCode);

    void h(String playerStatus);

    void i(String data);

    /** A user control on the player; nothing needs doing by default. */
    default void e(h info) {
    }
}
