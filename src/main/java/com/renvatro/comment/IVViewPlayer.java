/*
 * Declares the calls a host makes on an interactive video player: setup with an app id, player id,
 * listener and Android Context, setters for the source, gestures, end info, listeners and theme,
 * lifecycle hooks, and playback and teardown calls.
 */
package com.renvatro.comment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvatro.comment.model.EndedEventInfo;
import com.renvatro.ivview.GestureHandler;

import java.util.List;

public interface IVViewPlayer {

    /**
     * The appId and playerId are marked nullable, while the listener and context are marked
     * non-null.
     */
    void initialize(@Nullable String appId, @Nullable String playerId, @NonNull IVViewListener listener, @NonNull Context context);

    void attach(Object data);

    void stop();

    void setSource(Object src);

    void setGestureHandler(GestureHandler handler);

    void setEndedEventInfo(EndedEventInfo info);

    void clear();

    void setThirdViewerId(String id);

    void setIVViewActionListener(IVViewActionListener listener);

    void setIVViewPlayerCtrlListener(PlayerCtrlListener listener);

    void onPause();

    void onResume();

    void setPlayerCtrlTheme(String theme);

    void release();

    void reset();

    /**
     * 设置是否显示互动日志
     * @param logEnabled 是否显示日志
     */
    void setLogEnabled(boolean logEnabled);

    /**
     * Takes the same four arguments, with the same nullability, as initialize.
     */
    void load(@Nullable String appId, @Nullable String playerId, @NonNull IVViewListener listener, @NonNull Context context);

    void setMuted(boolean muted);

    void play();

    void restart();

    void setNumvals(List<?> numvals);
}
