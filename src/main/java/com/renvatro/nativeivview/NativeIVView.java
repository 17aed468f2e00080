package com.renvatro.nativeivview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renvatro.comment.PlayerCallback;
import com.renvatro.ivplayer.IVPlayer;

/**
 * The native interactive video: a video player under the component layer. Play, pause and speed
 * go to the player, and the playback controls hear of them through the {@link PlayerCallback}
 * set as the custom play control listener (onData when playing starts, onPause, setSpeed).
 */
public class NativeIVView extends FrameLayout {
    private final IVPlayer player;
    private PlayerCallback playCtrlListener;

    public NativeIVView(Context context) {
        this(context, null);
    }

    public NativeIVView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new IVPlayer(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomPlayCtrlListener(PlayerCallback listener) {
        playCtrlListener = listener;
    }

    public void play() {
        player.play();
        if (playCtrlListener != null) playCtrlListener.onData(null);
    }

    public void pause() {
        player.pause();
        if (playCtrlListener != null) playCtrlListener.onPause();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void setSpeed(float speed) {
        player.setSpeed(speed);
        if (playCtrlListener != null) playCtrlListener.setSpeed(speed);
    }
}
