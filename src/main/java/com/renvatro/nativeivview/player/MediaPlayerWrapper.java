/*
 * Wraps one MediaPlayer so callers can pause, start or release it without first checking for null
 * or playing state, and forwards playback completion to its own callback before releasing the
 * player.
 */
package com.renvatro.nativeivview.player;

import android.media.MediaPlayer;

public class MediaPlayerWrapper implements MediaPlayer.OnCompletionListener {
    private MediaPlayer mediaPlayer;

    public void pause() {
        // Pause is skipped when nothing is playing, so repeated calls do nothing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    public void start() {
        // Start is skipped while already playing, so playback in progress is not restarted.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    private OnCompleteListener listener;

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (listener != null) {
            listener.onComplete();
        }
        release();
    }

    public interface OnCompleteListener {
        void onComplete();
    }
}
