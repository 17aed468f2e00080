package com.renvatro.ivplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * The course video player of a video step, on android.media.MediaPlayer: loadUrl loads a video by
 * address, loadVideoId by its id, play plays, pause pauses, replay plays again from the start,
 * seekTo seeks, isPlaying tells whether it plays, releaseVideo releases, setLogEnabled turns the
 * event log on.
 * The host hears the status ("readied", "buffering", "playing", "ended", "error") and error codes
 * through its {@link IVPlayerCallback}.
 */
public class IVPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    private static final String TAG = "IVPlayer";
    /** Nothing to play: no address. */
    public static final String ERROR_PROJECT_NOT_EXIST = "project_not_exist";
    /** A video by id needs the player's project configuration, which no service here gives. */
    public static final String ERROR_CONFIG_FAILED = "get_config_failed";
    public static final String ERROR_PLAY = "play_error";

    private MediaPlayer player;
    private Surface surface;
    private IVPlayerCallback listener;
    private boolean prepared;
    private boolean autoPlay;
    private boolean playWhenReady;
    private boolean logEnabled;
    private float volume = 1f;
    private float speed = 1f;

    public IVPlayer(Context context) {
        this(context, null);
    }

    public IVPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Loads the video at url for the listener. */
    public void loadUrl(String url, IVPlayerCallback listener) {
        this.listener = listener;
        release();
        if (TextUtils.isEmpty(url)) {
            error(ERROR_PROJECT_NOT_EXIST);
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url));
            if (surface != null) mediaPlayer.setSurface(surface);
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            log("load failed: " + e);
            error(ERROR_PLAY);
        }
    }

    /** Loads the video with the given id for the listener. */
    public void loadVideoId(String videoId, IVPlayerCallback listener) {
        this.listener = listener;
        release();
        error(TextUtils.isEmpty(videoId) ? ERROR_PROJECT_NOT_EXIST : ERROR_CONFIG_FAILED);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Turns the log of the player's events on or off. */
    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    /** Plays; before the video is ready, it plays once ready. */
    public void play() {
        playWhenReady = true;
        if (prepared && !player.isPlaying()) {
            player.start();
            applySpeed();
            status("playing");
        }
    }

    /** Pauses. */
    public void pause() {
        playWhenReady = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    /** Plays again from the start. */
    public void replay() {
        if (prepared) player.seekTo(0);
        play();
    }

    public void seekTo(long positionMillis) {
        if (prepared) player.seekTo((int) positionMillis);
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /** Releases the video; loadUrl or loadVideoId loads another. */
    public void releaseVideo() {
        release();
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) player.setVolume(volume, volume);
    }

    /** The playback rate (1 is normal); a paused or later video takes it when it plays. */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (isPlaying()) applySpeed();
    }

    /** A rate set on a paused MediaPlayer would start it, so the rate is set while playing only. */
    private void applySpeed() {
        try {
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
        } catch (Exception e) {
            log("speed failed: " + e);
        }
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    private void release() {
        prepared = false;
        if (player != null) {
            MediaPlayer mediaPlayer = player;
            player = null;
            mediaPlayer.release();
        }
    }

    private void status(String status) {
        log("status " + status);
        if (listener != null) listener.onStatus(status);
    }

    private void error(String code) {
        log("error " + code);
        if (listener != null) listener.onError(code);
    }

    private void log(String message) {
        if (logEnabled) Log.i(TAG, message);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != player) return;
        prepared = true;
        status("readied");
        if (autoPlay || playWhenReady) play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != player) return;
        playWhenReady = false;
        status("ended");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp != player) return true;
        release();
        status("error");
        error(ERROR_PLAY);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mp != player) return false;
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            status("buffering");
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mp.isPlaying()) {
            status("playing");
        }
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
        if (player != null) player.setSurface(null);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }
}
