/*
 * Callbacks a recorder uses to report loudness, a start with its time limit, the stop outcome and
 * the saved file path.
 */
package com.melberix.interact_video.audio.listener

interface RecordingListener {

    fun onAmplitude(amplitude: Double)
    fun onRecordStart(recordTime: Int)
    fun onRecordStop(success: Boolean, needUpload: Boolean)
    fun onRecordSaved(path: String?)
}
