/*
 * Plays local audio files one at a time through a single MediaPlayer that play creates lazily and
 * then reuses, reporting failures and the end of playback to a PlaybackListener. Playback starts
 * from the asynchronous prepared callback, not inside play. The completed flag is cleared by each
 * play and set on completion, which stops resume from restarting a finished track. After release,
 * the next play builds a new player.
 */
package cn.melberix.android.kids.lite.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import cn.melberix.android.kids.lite.componentbase.logging.LogHelper;

import java.io.IOException;

/**
 * @description: 音频的播放
 */
public class AudioPlayer {

  private MediaPlayer player;
  private PlaybackListener listener;
  private boolean completed;//是否播放完毕

  private AudioPlayer() {
  }

  public static AudioPlayer create() {
    return new AudioPlayer();
  }

  public boolean isPlaying() {
    // MediaPlayer.isPlaying throws IllegalStateException in some player states, so any exception
    // here is reported as not playing.
    try {
      return player != null && player.isPlaying();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public void pause() {
    try {
      if (player != null && player.isPlaying())
        player.pause();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void play(String localPath, final PlaybackListener listener) {
    this.listener = listener;
    this.completed = false;
    // The error and prepared handlers are installed only when the player is created, since they
    // reach the current listener and player through the outer instance.
    if (player == null) {
      player = new MediaPlayer();

      player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
          if (AudioPlayer.this.listener != null) {
            AudioPlayer.this.listener.onError("mediaPlayer play  error what: " + what + "| extra " + extra);
          }

          // Reset returns the player to its idle state so the next play can set a new data source;
          // returning false means the platform also calls the completion listener.
          AudioPlayer.this.player.reset();

          return false;
        }
      });

      player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
          LogHelper.verbose("MediaManager", "onPrepared:  start------> ");
          AudioPlayer.this.player.start();
        }
      });
    } else {
      if (isPlaying()) {
        player.stop();
      }
      // A reused player must be reset before setDataSource, which only works from the idle state.
      player.reset();
    }

    player.setOnCompletionListener(null);
    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        AudioPlayer.this.completed = true;
        if (AudioPlayer.this.listener != null) {
          AudioPlayer.this.listener.onFinish();
        }

        // The listener is dropped after it has been told of the finish, so later callbacks from
        // the same player do not reach it.
        AudioPlayer.this.listener = null;
      }
    });
    player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
      @Override
      public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
      }
    });


    try {
      player.setAudioStreamType(AudioManager.STREAM_MUSIC);
      player.setDataSource(localPath);
      // prepare需要较长的时间，prepareAsync会在onPrepared方法中回调
      player.prepareAsync();
    } catch (IOException e) {
      e.printStackTrace();
      if (listener != null) {
        listener.onError(e.getMessage());
      }
    }
  }

  public void release() {

    if (player != null) {
      player.release();
      player = null;
    }

    this.listener = null;
  }

  public void resume() {
    if (player != null && !completed) {
      player.start();
    }
  }


  public interface PlaybackListener {
    /**
     * Error while initializing or playing
     */
    void onError(String desc);

    /**
     * Finish playback
     */
    void onFinish();

  }


}
