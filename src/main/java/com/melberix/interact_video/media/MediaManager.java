/*
 * Plays short sounds from raw resources, file paths or http URLs through one MediaPlayer owned by
 * a process-wide singleton. Each play call stores the listener, creates or resets the player,
 * installs a new completion handler, sets the data source and prepares; playback starts in the
 * prepared callback. Only playRaw requests audio focus, and losing focus of any kind releases the
 * player. release frees the player and the listener, so the next play call builds a fresh player.
 */
package com.melberix.interact_video.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import cn.melberix.android.kids.lite.utils.NetworkUtils;

import java.io.FileDescriptor;
import java.io.IOException;

public class MediaManager {

    /**
     * Null until the first play call and again after release; each play call creates the player if
     * it is missing.
     */
    private MediaPlayer player;

    private boolean completed;

    /**
     * Only the most recent caller's listener is kept. The error and completion handlers read this
     * field when they fire, not the listener that was current when they were installed.
     */
    private PlaybackListener listener;

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * guarantees a single instance without explicit locking.
     */
    private static class SingletonHolder {
        private static final MediaManager INSTANCE = new MediaManager();
    }

    public static MediaManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Cached so that requestAudioFocus is called only when focus is not already held.
     */
    private boolean focusGranted = false;
    private int focusState = AudioManager.AUDIOFOCUS_NONE;
    private AudioManager audioManager;
    private final AudioManager.OnAudioFocusChangeListener focusListener = this::onFocusChange;

    /**
     * Every kind of loss, transient or duckable included, releases the player instead of pausing
     * it. The next play call then recreates the player from scratch.
     */
    private void onFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                focusGranted = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS:
                focusGranted = false;
                release();
                break;
        }
    }

    /**
     * The AudioManager is fetched once, from the first context passed in, and reused afterwards.
     */
    private void requestFocus(Context context) {
        if (audioManager == null) {
            audioManager = (AudioManager ) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (!focusGranted) {
            focusState = audioManager
                .requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // The result of the last request decides the flag. Example: a FAILED result leaves
        // focusGranted false, so the next playRaw asks again.
        focusGranted = (focusState == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }


    /**
     * Plays a raw resource. The descriptor is opened only after resId is checked; a resId of 0 or
     * below sets no data source and reports "network error" instead. Playback itself begins in the
     * prepared callback.
     */
    public void playRaw(Context context, int resId, PlaybackListener listener) {
        this.listener = listener;

        requestFocus(context);
        completed = false;
        // The error and prepared handlers are installed only when the player is created. The
        // completion and info handlers are replaced on every call.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // By MediaPlayer's contract, returning false leaves the error unhandled, and
                    // MediaPlayer then calls the completion listener as well.
                    if (MediaManager.this.listener != null) {
                        MediaManager.this.listener.onError("mediaPlayer 内部错误 what: " + what + "| extra " + extra);
                    }
                    player.reset();
                    return false;
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d("MediaManager", "onPrepared:准备就绪------> ");
                    player.start();
                }
            });

        } else {
            //播放新的声音之前，把之前的重置
            player.reset();
        }
        // The new completion handler marks completion, reports onFinish and then drops the
        // listener. A single play call therefore reports onFinish at most once.
        player.setOnCompletionListener(null);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed = true;
                if (MediaManager.this.listener != null) {
                    MediaManager.this.listener.onFinish();
                }
                MediaManager.this.listener = null;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        // Only IOException is turned into onError here. Runtime exceptions thrown by the player
        // reach the caller.
        try {
            //设置音频流类型
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //重置状态
            if (player.isPlaying()) {
                player.stop();
            }
            //设置数据源
            if (resId > 0) {
                AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);
                try {
                    FileDescriptor fd = afd.getFileDescriptor();
                    long startOffset = afd.getStartOffset();
                    long length = afd.getLength();
                    player.setDataSource(fd, startOffset, length);
                } finally {
                    // MediaPlayer allows the descriptor to be closed once setDataSource returns.
                    // The finally block also closes it when setDataSource throws.
                    afd.close();
                }
                player.prepare();
            } else {
                if (listener != null) {
                    listener.onError("network error");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }


    /**
     * Unlike playRaw, this path never requests audio focus.
     */
    public void playFile(Context context, String filePath, PlaybackListener listener) {
        this.listener = listener;
        // An empty or null path is reported and returns before the player is touched, so any sound
        // already playing keeps going.
        if (TextUtils.isEmpty(filePath)) {
            if (listener != null) {
                listener.onError("filePath = null");
            }
            return;
        }
        completed = false;
        if (player == null) {
            player = new MediaPlayer();
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (MediaManager.this.listener != null) {
                        MediaManager.this.listener.onError("mediaPlayer 内部错误 what: " + what + "| extra " + extra);
                    }
                    player.reset();
                    return false;
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d("MediaManager", "onPrepared:准备就绪------> ");
                    player.start();
                }
            });

        } else {
            //播放新的声音之前，把之前的重置
            player.reset();
        }
        player.setOnCompletionListener(null);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed = true;
                if (MediaManager.this.listener != null) {
                    MediaManager.this.listener.onFinish();
                }
                MediaManager.this.listener = null;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        try {
            //设置音频流类型
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The data source is set before the network check. Without a network, the player is
            // left unprepared until the next call resets it.
            player.setDataSource(filePath);
            if (!TextUtils.isEmpty(filePath)) {
                // Any path starting with "http", which includes https, is prepared asynchronously
                // when a network is available. Every other path is prepared synchronously on the
                // calling thread.
                if (filePath.startsWith("http")) {
                    if (NetworkUtils.INSTANCE.isNetworkAvailable(context)) {
                        player.prepareAsync();
                    } else {
                        if (listener != null) {
                            listener.onError("network error");
                        }
                    }
                } else {
                    player.prepare();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }

    /**
     * The listener is dropped together with the player, so callbacks from a sound that was already
     * stopped can no longer reach it.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        listener = null;
    }

    private MediaManager() {

    }

    /**
     * onFinish is sent on completion; onError carries either a message or the player's what/extra
     * codes.
     */
    public interface PlaybackListener {
        void onFinish();

        void onError(String message);
    }
}
