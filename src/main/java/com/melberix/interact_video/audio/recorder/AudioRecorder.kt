/*
 * Records microphone audio into a timestamped .m4a file and reports progress to one
 * RecordingListener. startRecording builds the file path, configures a MediaRecorder if none is
 * held and starts it. When a time limit is given, it also schedules a saved callback and begins
 * amplitude polling, both on the same Handler. stopRecording stops and releases the recorder and
 * clears every pending Handler task. While the recorder is held, amplitude readings are converted
 * to decibels and sent to the listener about every 400 ms. A listener should be set before
 * recording, since the error callback dereferences it with !!.
 */
package com.melberix.interact_video.audio.recorder

import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Handler
import android.util.Log
import com.melberix.interact_video.audio.listener.RecordingListener
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import kotlin.math.log10

/**
 * One instance per process through instance, so the recorder, handler, file path and listener are
 * shared by every caller.
 */
class AudioRecorder private constructor() {

    private var audioManager: AudioManager? = null
    private var hasAudioFocus: Boolean = false
    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null

    private val pollIntervalMs = 400
    /**
     * Bound to the looper of the thread that first creates the instance; it carries both the
     * timeout callback and the amplitude polls, so one removeCallbacksAndMessages(null) cancels
     * both.
     */
    private val handler = Handler()
    private var filePath: String? = null
    /**
     * With a divisor of 1, maxAmplitude is used unscaled, so readings run from 0 up to about 90 dB
     * for the 16-bit peak of 32767.
     */
    private val amplitudeDivisor: Int = 1
    private var recordingListener: RecordingListener? = null

    /**
     * 开始录音
     * @param maxTime 最大录音时长
     * */
    fun startRecording(maxTime: Int) {
        // Drops any timeout or poll left from an earlier session so it cannot fire during this
        // one.
        handler.removeCallbacksAndMessages(null)
        prepareFilePath()
        // A recorder is configured only when none is held; stopRecording and the failure path
        // below both set it to null, so a normal start builds a new one.
        if (recorder == null) {
            recorder = MediaRecorder()
            recorder!!.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioChannels(1)
                setAudioSamplingRate(8000)
                setAudioEncodingBitRate(192000)
                setOutputFile(filePath)
                // A recorder error reports onRecordStop(false, true) to the listener; the recorder
                // itself is not released here.
                setOnErrorListener { _, what, extra ->
                    Log.d("AudioManager", "onStopRecording: error------> $what | $extra")
                    getRecordingListener()!!.onRecordStop(false, true)
                }
            }
        }

        Log.d("AudioManager", "startRecording: mAudioFocus state：$hasAudioFocus | record time： $maxTime s file path：$filePath")

        try {
            recorder?.prepare()
            recorder?.start()
            recordingListener?.onRecordStart(maxTime)
            // A maxTime of 0 means no limit: no saved callback is posted and amplitude polling is
            // not started. For example, maxTime 60 posts the callback after 60000 ms.
            if (maxTime != 0) {
                handler.postDelayed({
                    Log.d("AudioManager", "run: record finish，start saving------>$filePath")
                    // The timeout only reports the path; it does not stop the recorder itself.
                    getRecordingListener()?.onRecordSaved(filePath)
                }, maxTime * 1000L)
                // Takes the first reading at once; each reading posts the next one.
                updateAmplitude()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("AudioManager", "onStopRecording: error exception ------>: " + e.message)
            // Releases and drops the reference so the next start builds and configures a fresh recorder.
            recorder?.release()
            recorder = null
            recordingListener?.onRecordStop(false, true)
        }
    }

    fun stopRecording() {
        // Listeners are detached first, so no error callback reaches the listener during teardown.
        recorder?.run {
            setOnErrorListener(null)
            setOnInfoListener(null)
            setPreviewDisplay(null)

            // stop() throws when no valid data was captured, for example when it is called right
            // after start. The catch releases that instance, and the fresh recorder it assigns is
            // released just below, so recorder always ends up null.
            try {
                recorder?.stop()
            } catch (e: Exception) {
                this.release()
                recorder = null
                recorder = MediaRecorder()
            }

            recorder?.release()
            recorder = null

        }

        // Cancels the pending timeout and ends the amplitude poll loop.
        handler.removeCallbacksAndMessages(null)
    }

    private fun updateAmplitude() {
        recorder?.let {
            val level = it.maxAmplitude / amplitudeDivisor
            // A peak of 1000 gives 20 × log10(1000) = 60 dB. Peaks of 0 or 1 report 0.0, which
            // also keeps log10 away from 0.
            val dBSPl = if (level > 1) {
                (20 * log10(level.toDouble()))
            } else {
                0.0
            }
            getRecordingListener()?.onAmplitude(dBSPl)
            // Polling continues only while a recorder is held; once stopRecording sets it to null,
            // this block is skipped and the chain ends.
            handler.postDelayed(amplitudePoller, pollIntervalMs.toLong())
        }
    }

    private fun prepareFilePath() {
        val path = RecordFileUtils.getRecordDir()
        // The timestamp has one-second resolution, so two starts within the same second get the
        // same path.
        val date: String = dateFormat.format(Date())
        filePath = "$path/rcd_$date.m4a"
        Log.d("AudioManager", "startRecord: save path is：$filePath")
    }

    private fun abandonFocus() {
        if (hasAudioFocus) {
            audioManager?.run {
                abandonAudioFocus(focusListener)
                hasAudioFocus = false
            }
        }
    }

    /**
     * Any loss of focus, transient or permanent, stops playback; a gain only records that focus is
     * now held.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener {
        when (it) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
            AudioManager.AUDIOFOCUS_LOSS -> {
                stopPlayer()
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                hasAudioFocus = true
            }
        }
    }

    private val amplitudePoller = Runnable {
        updateAmplitude()
    }

    fun stopPlayer() {
        // Listeners are removed before stop and release, so no completion or error callback runs
        // during teardown; audio focus is then given up.
        player?.run {
            this.setOnCompletionListener(null)
            this.setOnErrorListener(null)
            this.stop()
            this.reset()
            this.release()
            abandonFocus()
        }
    }

    fun deleteRecordingFile() {
        // Deletes only the file from the most recent prepared path, and only if it exists as a
        // regular file.
        File(filePath ?: "").run {
            if (exists() && isFile) {
                val result = delete()
                Log.d("AudioRecordView", "stopRecording: mFilePath $filePath 文件删除结果：$result")
            }
        }
    }

    fun getRecordingListener(): RecordingListener? = recordingListener

    fun setRecordingListener(recordingListener: RecordingListener) {
        this.recordingListener = recordingListener
    }

    fun getFilePath() = filePath


    companion object {

        /**
         * Uses underscores only, with no colons or slashes, so the timestamp can be placed
         * straight into a file name.
         */
        private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())

        /**
         * Built on first access; synchronized lazy initialisation gives concurrent first callers
         * the same single instance.
         */
        val instance: AudioRecorder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AudioRecorder() }
    }
}
