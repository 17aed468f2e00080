/*
 * Plays one local audio clip at a time through a single MediaPlayer shared by the whole process.
 * play() stops any clip that is running, can request transient focus, and routes output to the
 * speaker on the music stream. It then loads the path synchronously, registers completion and
 * error handlers, records currentSource and starts playback. The completion handler resets the
 * player and clears currentSource before it calls the caller's listener. stop() and each failure
 * path reset the player, so the next play() can set a new data source.
 */
package cn.melberix.android.kids.lite.audio2;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.text.TextUtils;

import cn.melberix.android.kids.lite.componentbase.logging.LogHelper;

import java.io.IOException;

/**
 * 语音播放器
 *
 */
public class VoicePlayer {

    /**
     * Created on the first getInstance call and shared by all later callers.
     */
    private static VoicePlayer instance = null;

    private final AudioManager audioManager;//音频管理器
    private final Context context;
    private final MediaPlayer mediaPlayer;

    /**
     * Every focus change is ignored, so losing focus neither pauses nor stops playback.
     */
    private final OnAudioFocusChangeListener focusListener = new OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /**
     * Belongs to the most recent play call; each call replaces it, so only the latest caller is
     * notified.
     */
    private OnCompletionListener completionListener;

    private VoicePlayer(Context context) {
        // Holding the application context keeps the singleton from retaining an Activity passed in
        // by the first caller.
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
    }

    /**
     * The outer null test skips locking once the instance exists, and the inner test stops two
     * threads that both saw null from each creating a player. Only the first caller's context is
     * ever used.
     */
    public static VoicePlayer getInstance(Context mContext) {
        if (instance == null) {
            synchronized (VoicePlayer.class) {
                if (instance == null) {
                    instance = new VoicePlayer(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * true selects normal mode, the speakerphone and the music stream; false selects in-call mode
     * with the speakerphone off and the voice-call stream. play always passes true.
     */
    private void applyAudioMode(boolean isSpeakerOn) {
        if (isSpeakerOn) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);  //音频模式使用聊天模式
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
    }

    /**
     * Set only after setup succeeds and cleared on completion; stop() and the error handler leave
     * it unchanged.
     */
    private String currentSource;

    public String getCurrentSource() {
        return currentSource;
    }

    /**
     * 播放本地路径语音
     *
     * @param voiceSource    语音本地路径
     * @param onPlayComplete 播放完成回调
     */
    public void play(String voiceSource, OnCompletionListener onPlayComplete, boolean requestFocus) {

        // A null or empty path returns before anything else, so a clip already playing keeps
        // going.
        if (TextUtils.isEmpty(voiceSource)) {
            return; //提前结束
        }
        //只允许播放唯一一段语音，先停止当前，在播放新的。
        if (mediaPlayer.isPlaying()) {
            stop();
        }
        if (requestFocus) {
            AudioFocusHelper.requestFocus(context, focusListener, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        this.completionListener = onPlayComplete;
        //实际开始播放语音
        try {
            //应用相关设置
            applyAudioMode(true);
            // setDataSource needs the player in its idle state. stop(), the completion handler,
            // the error handler and the catch block each call reset() to return it there.
            this.mediaPlayer.setDataSource(voiceSource);
            // prepare() blocks the calling thread until the file is loaded.
            this.mediaPlayer.prepare();
            this.mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is reset before the callback runs, so the listener can start
                    // another clip straight away. currentSource is cleared before the callback
                    // runs.
                    stop();
                    currentSource = null;
                    if (completionListener != null) {
                        completionListener.onCompletion(mediaPlayer);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    if (player != null) {
                        // The reset lets a later play() set a new source on the same player.
                        player.reset();
                    }
                    LogHelper.info("VoiceText", "what: " + what + "extra: " + extra);
                    return false;
                }
            });

            // Recorded only after prepare succeeded, so a failed load keeps the previous value.
            currentSource = voiceSource;
            //开始播放
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            // No callback fires on this path, but completionListener already holds the new
            // listener.
            mediaPlayer.reset();
        }
    }

    /**
     * stop() followed by reset() leaves the player idle and ready for a new data source.
     */
    public void stop() {
        mediaPlayer.stop();
        mediaPlayer.reset();
    }
}
