/*
 * Captures microphone audio on its own looper thread and reports a loudness level for each buffer
 * to a Handler supplied by the caller. startWith stores the recorder and the callback handler,
 * starts the thread once, and calls startRecording. startRecording posts MSG_RECORDING to the
 * worker handler, and handleMessage reads one buffer, posts the level and calls startRecording
 * again, so the loop keeps itself going. The loop ends once stopAudio or stopRecording clears
 * callbackHandler. stopRecording also releases the recorder and quits the thread, and a Java
 * thread that has ended cannot be started again.
 */
package com.melberix.orimagi_robot.audio

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.melberix.orimagi_robot.BleLogger

/**
 * 录音以及录音时的声音大小统计
 */
class AudioRecordThread(name: String) : HandlerThread(name), Handler.Callback {
    /**
     * Readable from outside; set by startWith and cleared by releaseRecorder.
     */
    var recorder: AudioRecord? = null
        private set
    private var workerHandler: Handler? = null

    //录音回调的Handler
    private var callbackHandler: Handler? = null
    /**
     * Set from canRecord in startRecording and used only to pick the posting delay.
     */
    private var recording = false

    //停止录音
    fun stopRecording() {
        callbackHandler?.removeCallbacksAndMessages(null)
        callbackHandler = null
        try {
            if (null != recorder) {
                releaseRecorder()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun releaseRecorder() {
        try {
            recorder?.release()
            recorder = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs even if release throws, and ends the worker looper after the messages already due
        // have been handled.
        quitSafely()
    }

    fun startRecording(success: (() -> Unit)? = null) {
        val audioRecord = recorder ?: return
        try {
            val state = recorder?.state
            // Recording starts only from an initialized state that is not already recording, so a
            // repeat call while recording leaves canRecord false.
            val canRecord = state == AudioRecord.STATE_INITIALIZED &&
                recorder?.recordingState != AudioRecord.RECORDSTATE_RECORDING
            // success runs before startRecording, whether or not recording actually starts.
            success?.invoke()
            if (canRecord) audioRecord.startRecording()
            recording = canRecord
            val message =
                Message.obtain(workerHandler, MSG_RECORDING, 0, 0, null)
            // For example, the first call starts recording and posts at once, with a 0 ms delay.
            // Later calls from handleMessage find the recorder already recording, so canRecord is
            // false and the next read is posted after 150 ms.
            workerHandler!!.sendMessageDelayed(message, if (recording) 0 else 150)
        } catch (e: Exception) {
            BleLogger.logError(e.message.toString())
        }
    }

    fun startWith(audioRecord: AudioRecord?, handler: Handler?, success: (() -> Unit)?) {
        recorder = audioRecord
        callbackHandler = handler
        // The thread is started only once. The looper getter blocks until the thread has prepared
        // its looper, so the Handler gets a valid looper.
        if (!isAlive) {
            start()
            workerHandler = Handler(looper, this)
        }
        startRecording(success)
    }

    //停止录音
    fun stopAudio() {
        callbackHandler?.removeCallbacksAndMessages(null)
        callbackHandler = null
        try {
            if (null != recorder && recorder!!.recordingState != AudioRecord.RECORDSTATE_STOPPED) {
                recorder?.stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == MSG_RECORDING) { //判断当前是否处于录制状态
            // If recording has not started yet, retry through startRecording while a callback
            // handler is set; otherwise the loop ends.
            if (recorder?.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                if (null != callbackHandler) {
                    startRecording()
                }
                return true
            }

            //从BUFFER中读取音频数据，并计算编码音频的分贝值
            val buffer = ShortArray(minBufferSize)
            val audioRead = recorder?.read(buffer, 0, minBufferSize) ?: 0
            var sumVolume = 0L
            for (i in buffer) {
                val sample = i.toLong()
                sumVolume += sample * sample
            }
            // Takes the mean square over the samples read, and 10 times log10 turns it into
            // decibels: a mean square of 10000 gives 40.
            val avgVolume = sumVolume.toDouble() / audioRead
            val volume = 10 * Math.log10(avgVolume)
            if (null != callbackHandler) {
                // Only levels in (0, 96] are posted, with what 0 and the Double in obj. A mean
                // square of 1 gives 0, so it is dropped.
                if (volume > 0 && volume <= 96) {
                    callbackHandler!!.sendMessage(Message.obtain(callbackHandler, 0, volume))
                }
                // Schedules the next read only while a callback handler remains.
                startRecording()
            }
            return true
        }
        return true
    }

    /**
     * Also assigns workerHandler on the thread itself once its looper is ready.
     */
    override fun onLooperPrepared() {
        workerHandler = Handler(looper, this)
    }

    companion object {
        /**
         * The permission check is suppressed, so callers must already hold microphone permission.
         * The recorder uses 44100 Hz, 16-bit PCM and the default channel setting.
         */
        @SuppressLint("MissingPermission")
        fun createRecorder(): AudioRecord {
            val bufferSize = minBufferSize
            return AudioRecord(
                MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, bufferSize
            )
        }

        private const val MSG_RECORDING = 100

        //采样率
        private const val SAMPLE_RATE_IN_HZ = 44100
        val minBufferSize: Int = AudioRecord.getMinBufferSize(
            SAMPLE_RATE_IN_HZ,
            AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT
        )
    }
}
