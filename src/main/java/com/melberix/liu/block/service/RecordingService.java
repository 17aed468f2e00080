/*
 * Started service that records mono AAC audio into an MPEG-4 file at the path given in the start
 * intent. onStartCommand reads "FilePath" and "recordSeconds" and calls startRecording. That
 * method creates the file, switches the audio mode, and requests audio focus before it prepares
 * and starts the recorder. Errors and loss of focus are reported through
 * RecordUtils.stopRecording. When a duration is set, a delayed callback reports completion and a
 * 400 ms loop reports loudness in decibels; both use the handler created in onCreate.
 */
package com.melberix.liu.block.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import cn.melberix.android.kids.lite.componentbase.logging.LogHelper;

import com.melberix.liu.block.util.RecordUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.io.IOException;
import java.util.TimerTask;

public class RecordingService extends Service {
    /**
     * Zero means no timed finish callback and no amplitude sampling.
     */
    private int recordSeconds = 0;
    private AudioManager audioManager;
    private String filePath = null;
    private MediaRecorder recorder = null;
    private Handler handler;
    private long startTime = 0;
    private final TimerTask timerTask = null;
    private boolean isAudioFocused;
    private int focusResult;
    /**
     * Every kind of loss, including transient and duck losses, stops the recording through
     * RecordUtils with the dialog flag set; gaining focus only sets the flag.
     */
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    isAudioFocused = true;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    LogHelper.verbose("RecordingService", "onAudioFocusChange: focus loss------>");
                    isAudioFocused = false;
                    boolean showDialog = true;
                    RecordUtils.stopRecording(false, showDialog);
                    break;
            }
        }
    };

    private final Runnable amplitudeRunnable = new Runnable() {
        @Override
        public void run() {
            sampleAmplitude();
        }
    };

    /**
     * Asks again only when focus is not already held; stream type 3 is AudioManager.STREAM_MUSIC,
     * and isAudioFocused is true only when the request is granted.
     */
    private void requestAudioFocus(AudioManager audioManager) {
        if (!isAudioFocused) {
            focusResult = audioManager.requestAudioFocus(focusListener, 3, AudioManager.AUDIOFOCUS_GAIN);
            isAudioFocused = (focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        }
    }


    /**
     * Converts the peak amplitude since the last call into decibels, then schedules itself again
     * in 400 ms. For example, 1000 gives 20 × log10(1000) = 60 dB, and the maximum 32767 gives
     * about 90.3 dB. Peaks of 0 or 1 report 0. The loop ends on its own once the recorder is set
     * to null.
     */
    private void sampleAmplitude() {
        if (recorder != null) {
            // Dividing by 1.0 turns the int amplitude into a double before the log.
            double ratio = recorder.getMaxAmplitude() / 1.0;
            double db = 0;
            if (ratio > 1) {
                db = 20 * Math.log10(ratio);
            }
            RecordUtils.onRecordVolume(db);
            handler.postDelayed(amplitudeRunnable, 400);
        }
    }


    /**
     * Needs a non-null filePath that has a parent directory; failures to create the directory or
     * file are only logged, so recording can still fail later.
     */
    public void ensureFileExists() {
        File file = new File(filePath);
        File dirs = file.getParentFile();
        if (!dirs.exists()) {
            boolean mkdirs = dirs.mkdirs();
            if (!mkdirs) {
                LogHelper.debug("RecordingService", "dirs make fail " + dirs.getAbsolutePath() + " result： " + mkdirs);
            }
        }
        if (!file.exists()) {
            try {
                boolean mkdirs = file.createNewFile();
                LogHelper.verbose("RecordingService", ": create file:  " + file + " ｜result：" + mkdirs);
            } catch (IOException e) {
                e.printStackTrace();
                LogHelper.debug("RecordingService", ": create dirs fail exception：" + e.getMessage());
            }
        }
    }


    @SuppressLint("WrongConstant")
    public void startRecording() {
        // Drops any finish or sampling callbacks left from an earlier start, so they cannot fire
        // for the new recording.
        handler.removeCallbacksAndMessages(null);
        ensureFileExists();
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(false);
        // Mode 3 is AudioManager.MODE_IN_COMMUNICATION; stopRecording sets it back to 0,
        // MODE_NORMAL.
        audioManager.setMode(3);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        //声道数
        recorder.setAudioChannels(1);
        //频率
        recorder.setAudioSamplingRate(8000);
        //比特率
        recorder.setAudioEncodingBitRate(192000);
        recorder.setOutputFile(filePath);
        // A recorder error stops the recording the same way as loss of focus.
        recorder.setOnErrorListener((mr, what, extra) -> {
            LogHelper.verbose("RecordingService", "startRecording: error------> " + what + " | " + extra);
            boolean showDialog = true;
            //关闭录制
            RecordUtils.stopRecording(false, showDialog);
        });

        requestAudioFocus(audioManager);
        LogHelper.verbose("RecordingService", "startRecording: mAudioFocus state：" + isAudioFocused + " | " +
                "record time： " + recordSeconds + " s file path：" + filePath);
        // The recorder is started only with focus held; otherwise it is released and the stop is
        // reported.
        if (isAudioFocused) {
            try {
                recorder.prepare();
                recorder.start();
                RecordUtils.onRecordTick(recordSeconds);
                startTime = System.currentTimeMillis();
                // With a duration of, for example, 30 seconds, the finish callback fires after 30
                // × 1000 = 30000 ms; it only reports the path and does not stop the recorder here.
                if (recordSeconds != 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.verbose("RecordingService", "run: record finish，start saving------>" + filePath);
                            RecordUtils.onRecordingFinished(filePath);
                        }
                    }, recordSeconds * 1000);
                    sampleAmplitude();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.debug("RecordingService", "record exception ------>: " + e.getMessage());
                recorder.release();
                recorder = null;
                boolean showDialog = true;
                RecordUtils.stopRecording(false, showDialog);
            }
        } else {
            LogHelper.debug("RecordingService", "startRecording:no foucus record fail------> ");
            recorder.reset();
            recorder.release();
            recorder = null;
            boolean showDialog = true;
            RecordUtils.stopRecording(false, showDialog);
        }
    }

    /**
     * Uses audioManager, so it assumes startRecording has already run. It restores the
     * speakerphone and normal mode before it releases the recorder.
     */
    public void stopRecording() {
        audioManager.setSpeakerphoneOn(true);
        audioManager.setMode(0);
        if (null != recorder) {
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.setPreviewDisplay(null);
            // If stop throws, the failed recorder is released and replaced by a fresh one, so the
            // release below always has an object to release.
            try {
                recorder.stop();
            } catch (Exception e) {
                recorder.release();
                recorder = new MediaRecorder();
            }
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        // Pending callbacks are cleared whether or not a recorder is still live.
        if (recorder != null) {
            stopRecording();
        }
        handler.removeCallbacksAndMessages(null);
        if (audioManager != null) {
            // Focus is given up only if startRecording had already fetched the audio manager.
            audioManager.abandonAudioFocus(focusListener);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                filePath = bundle.getString("FilePath");
                recordSeconds = bundle.getInt("recordSeconds", 0);
                startRecording();
            }
        }
        // START_STICKY can restart the service with a null intent; the null check then skips
        // recording.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }
}
