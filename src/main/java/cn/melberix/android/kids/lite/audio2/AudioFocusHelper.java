/*
 * Requests audio focus on the music stream with the caller's listener and duration; when the audio
 * service is unavailable it only logs, and the caller gets no signal either way.
 */
package cn.melberix.android.kids.lite.audio2;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

/**
 * 音频焦点帮助类
 *
 */
public class AudioFocusHelper {

    /**
     * 请求音频焦点
     *
     * @param focusChangeListener Listener用于获取失去焦点，或者期望恢复焦点时的通知
     * @param duration            焦点申请时长,一般为{@link AudioManager#AUDIOFOCUS_GAIN_TRANSIENT}
     */
    public static void requestFocus(Context context, AudioManager.OnAudioFocusChangeListener focusChangeListener, int duration) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // getSystemService can return null; in that case no focus is requested.
        if (audioManager == null) {
            Log.i("AudioTest", "AudioManager is null ");
        } else {
            audioManager.requestAudioFocus(focusChangeListener,
                    // Use the music stream. 播放音乐的音频流
                    AudioManager.STREAM_MUSIC,
                    duration);
        }
    }

}
