/*
 * Holds process-wide static state for one recording at a time and for any number of keyed sound
 * effects. Recording is handed to RecordingService through an intent that carries the file path.
 * The RecordingListener installed at start stops the service, deletes or keeps the file and clears
 * the keep-screen-on flag; onRecordingFinished, onRecordVolume and onRecordTick forward to it.
 * Playback creates one MediaPlayer per key after gaining audio focus. Starting a recording stops
 * all players, and playing is refused while a recording runs.
 */
package com.melberix.liu.block.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.WindowManager;

import cn.melberix.android.kids.lite.componentbase.logging.LogHelper;

import com.melberix.liu.block.bridge.NativeEventSender;
import com.melberix.liu.block.service.RecordingService;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录音与音效播放工具
 */

public class RecordUtils {
    /**
     * Listener of the current recording. stopRecording calls it, and it is cleared when the
     * service is stopped or a start fails.
     */
    public static RecordingListener recordingListener;
    /**
     * Maps each key to its player. It is created lazily and set back to null by stopAllPlayers, so
     * every reader checks for null.
     */
    private static volatile ArrayMap<String, MediaPlayer> players;
    /**
     * Set before the service starts, so that a second start returns false. It is cleared by
     * stopRecording, stopRecordingService, onRecordingFinished or a failed start.
     */
    private static volatile boolean isRecording;
    private static boolean isPlaying;
    /**
     * Set from the request result and updated by the focus listener; startPlaying plays only while
     * it is true.
     */
    private static boolean hasAudioFocus;
    private static AudioManager audioManager;
    /**
     * Result of the last focus request, -1 until the first one; it is read only for logging.
     */
    private static int audioFocusResult = -1;

    private static final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

            // Any loss, even a transient or duckable one, stops every player, and each key gets
            // audio_play_error. Regaining focus restarts nothing.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    hasAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS:
                    hasAudioFocus = false;
                    //失去焦点后停止所有播放
                    stopAllPlayers();
                    break;
            }
        }
    };

    public static void setRecordingListener(RecordingListener listener) {
        recordingListener = listener;
    }

    public static boolean startRecording(Activity activity, String filePath) {
        LogHelper.verbose("RecordUtils", "开始录音 startRecording: " + filePath + " | sIsRecording: " + isRecording);
        // A call made while recording returns false and leaves the current recording untouched.
        if (isRecording) return false;

        if (TextUtils.isEmpty(filePath)) return false;

        // Sound effects are stopped first, and each stopped key gets audio_play_error.
        if (players != null && players.size() > 0) {
            stopAllPlayers();
        }

        // Set before the try, so the return value stays true only if the service start and the
        // window-flag calls all complete.
        isRecording = true;
        try {

            // The weak reference keeps the static listener from holding the activity. If the
            // activity has been collected, the get() calls below throw and the start fails.
            WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
            setRecordingListener(new RecordingListener() {
                @Override
                public boolean onStop(boolean isCancel, boolean isShowError) {
                    boolean result = stopRecordingService(activityWeakReference.get());
                    if (!isCancel) {
                        File file = new File(filePath);
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                        if (isShowError) {
                            NativeEventSender.postRecordError();
                        }

                    }

                    return result;
                }

                @Override
                public void onFinished(String filePath) {
                    clearKeepScreenOn(activityWeakReference.get());
                }

                @Override
                public void onVolume(double db) {

                }

                @Override
                public void onTick(int tick) {

                }
            });
            Intent intent = new Intent(activityWeakReference.get(), RecordingService.class);
            intent.putExtra("FilePath", filePath);
            activityWeakReference.get().startService(intent);
            activityWeakReference.get().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            // Resets the state so that a later start can run; the caller gets false.
            isRecording = false;
            recordingListener = null;
        }

        return isRecording;
    }

    /**
     * 开始定时录音
     *
     * @param recordSeconds 录音时长（秒）
     */
    public static boolean startTimedRecording(Activity activity, String filePath, int recordSeconds) {
        // Same checks and state changes as startRecording, plus a recordSeconds extra. It installs
        // no listener of its own, so stopRecording reaches onStop only if a listener is already
        // set.
        Log.d("RecordUtils", "startRecording: start record logic------>");
        if (isRecording) {
            Log.d("RecordUtils", "startRecording: recording ,return------>");
            return false;
        }

        if (TextUtils.isEmpty(filePath)) {
            Log.d("RecordUtils", "startRecording: filePath is empty\uff0creturn------>");
            return false;
        }

        if (players != null && players.size() > 0) {
            Log.d("RecordUtils", "startRecording: sStringMediaPlayerArrayMap .size >0 ------>");
            stopAllPlayers();
        }

        isRecording = true;
        try {
            WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
            Intent intent = new Intent(activityWeakReference.get(), RecordingService.class);
            intent.putExtra("FilePath", filePath);
            intent.putExtra("recordSeconds", recordSeconds);
            activityWeakReference.get().startService(intent);
            activityWeakReference.get().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            Log.e("RecordUtils", "startRecording: fail exception \uff1a " + e.getMessage());
            isRecording = false;
            recordingListener = null;
        }

        return isRecording;
    }

    public static void startPlaying(String filePath, AssetFileDescriptor fd, Activity activity, String key, float vol) {
        // The data source is set from whichever of filePath and fd is non-null. Results arrive
        // asynchronously: audio_begin after preparation, audio_end on completion and
        // audio_play_error on failure, each tagged with key.
        LogHelper.verbose("RecordUtils", "startPlaying: 播放信息: " + filePath + "| key : " + key + "| volume: " + vol);

        if (isRecording) {//录音中不允许播放
            NativeEventSender.postAudioEvent(key, "audio_play_error");
            return;
        }

        // Re-created here after stopAllPlayers has set it to null.
        if (players == null) {
            players = new ArrayMap<>();
        }
        // Called every time, but the system is asked only when focus is not already held.
        requestAudioFocus(activity);

        if (hasAudioFocus) {

            final MediaPlayer player = new MediaPlayer();
            try {
                // A second sound with the same key stops the earlier one, even if it fails to load.
                stopPlayer(key);
                player.setVolume(vol, vol);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                if (filePath != null) {
                    player.setDataSource(filePath);
                }

                if (null != fd) {
                    player.setDataSource(fd.getFileDescriptor(),
                            fd.getStartOffset(), fd.getLength());
                }
                player.setLooping(false);
                // Stored before prepareAsync, so stopPlayer or stopAllPlayers can release a player
                // that is still preparing.
                players.put(key, player);
                player.setOnPreparedListener(mp -> {
                    LogHelper.verbose("RecordUtils", "startPlaying准备成功" + " 开始播放:---->" + filePath);
                    mp.start();
                    isPlaying = true;
                    NativeEventSender.postAudioEvent(key, "audio_begin");
                });
                player.setOnCompletionListener(mp -> {
                    LogHelper.verbose("RecordUtils", "startPlaying" + " 播放完成:---->" + filePath);
                    // Releasing the player and dropping its key lets the same key play again;
                    // audio focus is kept.
                    stopPlayer(key);
                    NativeEventSender.postAudioEvent(key, "audio_end");
                });
                player.setOnErrorListener((mp, what, extra) -> {
                    LogHelper.verbose("RecordUtils", "startPlaying" + " 播放异常: " + "what: " + what + "| extra: " + extra);

                    stopPlayer(key);
                    // The player is released here, so no completion follows; the error is posted
                    // instead.
                    NativeEventSender.postAudioEvent(key, "audio_play_error");
                    return true;
                });
                player.prepareAsync();
            } catch (IOException e) {
                // Only an IOException from setDataSource is handled here: the player is released,
                // focus is abandoned and the key is removed if present. Other exceptions
                // propagate, and playAudio turns them into audio_play_error.
                LogHelper.verbose("RecordUtils", "startPlaying" + " 播放异常:----> " + e.getMessage());
                player.release();
                abandonAudioFocus();
                if (players != null && players.containsKey(key)) {
                    players.remove(key);
                    isPlaying = players.size() != 0;
                }
                NativeEventSender.postAudioEvent(key, "audio_play_error");

            }
        } else {
            LogHelper.verbose("RecordUtils", "startPlaying: " + hasAudioFocus + "没有焦点------>");
            NativeEventSender.postAudioEvent(key, "audio_play_error");
        }
    }

    private static void requestAudioFocus(Context context) {
        if (audioManager == null) {
            // Fetched once from the first context and reused after that.
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        LogHelper.verbose("RecordUtils", "requestAudioFocus: 请求焦点: " + hasAudioFocus);
        if (!hasAudioFocus) {
            audioFocusResult = audioManager.requestAudioFocus(
                    audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // Only AUDIOFOCUS_REQUEST_GRANTED counts; any other result leaves playback refused.
            hasAudioFocus = audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        LogHelper.verbose("RecordUtils", "requestAudioFocus: 请求焦点结果: " + hasAudioFocus + "| result: " + audioFocusResult);
    }

    private static void abandonAudioFocus() {
        // Abandons only while focus is held, so a repeated call does nothing.
        if (hasAudioFocus && audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            hasAudioFocus = false;
        }
    }

    public static void stopAllPlayers() {

        // Every player is released, including ones still preparing, and its key gets
        // audio_play_error. The map is then dropped.
        if (players != null && players.size() != 0) {
            Set<Map.Entry<String, MediaPlayer>> entries = players.entrySet();
            for (Map.Entry<String, MediaPlayer> entry : entries) {
                MediaPlayer player = entry.getValue();
                String key = entry.getKey();
                if (null != player) {
                    player.stop();
                    player.reset();
                    player.release();
                }
                NativeEventSender.postAudioEvent(key, "audio_play_error");
            }
            isPlaying = false;
            players.clear();
            players = null;
        }
    }

    /**
     * 停止播放
     */
    public static boolean stopPlayer(String key) {
        // True only when a player was registered under key and has now been stopped and released;
        // an unknown key or an empty map gives false.
        boolean result = false;
        if (players != null && players.size() != 0) {
            MediaPlayer player = null;
            if (players != null && players.containsKey(key)) {
                player = players.remove(key);
                // isPlaying stays true while any other key remains.
                isPlaying = players.size() != 0;
            }
            if (null != player) {
                player.stop();
                player.reset();
                player.release();
                result = true;
            }
        }
        return result;
    }

    /**
     * 播放本地音频
     *
     * @param assetPath 本地音频路径
     * @param activity  Activity
     * @param key       音频标识
     * @param vol       音量
     */
    public static void playAsset(String assetPath, Activity activity, String key, float vol) {
        try {
            // openFd needs the asset to be stored uncompressed in the APK; otherwise it throws,
            // and audio_play_error is posted.
            AssetFileDescriptor fd = activity.getAssets().openFd(assetPath);
            startPlaying(null, fd, activity, key, vol);
            // Closed once startPlaying returns, by which time setDataSource, if it was reached,
            // has already been given the descriptor.
            fd.close();
        } catch (IOException e) {
            e.printStackTrace();
            NativeEventSender.postAudioEvent(key, "audio_play_error");
        }
    }

    public static void playFile(String filePath, Activity activity, String key, float vol) {
        File file = new File(filePath);
        // A missing file posts the error directly instead of going through a failing
        // setDataSource.
        if (file.exists() && file.isFile()) {
            startPlaying(filePath, null, activity, key, vol);
        } else {
            NativeEventSender.postAudioEvent(key, "audio_play_error");
        }
    }

    /**
     * 停止录音
     *
     * @return 是否成功停止
     */
    public static boolean stopRecording(boolean isCancel, boolean isShowError) {
        LogHelper.verbose("RecordUtils", "stopRecording: 停止录音: sIsRecording: " + isRecording + " | sRecordingListener: " + recordingListener);
        boolean result = false;
        // onStop runs only when both the flag and a listener are present. The flag is cleared
        // either way, so a stale flag cannot block the next start.
        if (isRecording && recordingListener != null) {
            result = recordingListener.onStop(isCancel, isShowError);
            isRecording = false;
        } else {
            isRecording = false;
        }

        return result;

    }

    /**
     * Arguments alternate key and value: ("success", true) gives {"success":true}, and a null
     * array gives {}. A JSONException from put stops the loop, and the pairs already added remain.
     */
    public static JSONObject buildJson(Object... data) {
        final JSONObject json = new JSONObject();

        if (data == null) return json;

        try {
            for (int i = 0, length = data.length; i < length; i += 2) {
                json.put((String) data[i], data[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** The name the bridge classes call buildJson by. */
    public static JSONObject getJson(Object... data) {
        return buildJson(data);
    }

    public static boolean stopRecordingService(Activity activity) {
        boolean result = false;
        // With an activity, the service is stopped, the screen flag is cleared and the result is
        // true; without one, only the static state is reset and the result is false.
        if (activity != null) {
            activity.stopService(new Intent(activity, RecordingService.class));
            clearKeepScreenOn(activity);
            recordingListener = null;
            isRecording = false;
            result = true;
        } else {
            recordingListener = null;
            isRecording = false;
        }
        return result;
    }

    private static void clearKeepScreenOn(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void onRecordingFinished(String filePath) {
        // Clears the flag but keeps the listener; a listener from startRecording then clears the
        // screen flag.
        isRecording = false;
        if (recordingListener != null) {
            recordingListener.onFinished(filePath);
        }
    }

    public static void onRecordVolume(double db) {
        // The listener installed by startRecording ignores volume and tick updates.
        if (recordingListener != null) {
            recordingListener.onVolume(db);
        }
    }

    public static void onRecordTick(int tick) {
        if (recordingListener != null) {
            recordingListener.onTick(tick);
        }
    }

    /**
     * Callbacks for the current recording; onStop's result is what stopRecording returns to its
     * caller.
     */
    public interface RecordingListener {
        boolean onStop(boolean isCancel, boolean isShowError);

        void onFinished(String filePath);

        void onVolume(double db);

        void onTick(int tick);
    }
}
