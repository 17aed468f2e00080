package com.melberix.interact_video.interact.floatview

import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.melberix.interact_video.R
import com.melberix.interact_video.audio.listener.RecordingListener
import com.melberix.interact_video.audio.recorder.AudioRecorder
import com.melberix.interact_video.bean.CommonInteractNodeBean
import com.melberix.interact_video.floatview.bean.FloatViewInfo
import com.melberix.interact_video.floatview.component.FloatViewComponent
import com.melberix.interact_video.interact.InteractManager
import com.melberix.interact_video.interact.drag.StateChangeListener
import com.melberix.interact_video.media.TimeUtils

/**
 * "Voice answer" interaction: a record button over the video. A tap records for the node's
 * duration (seconds); the saved recording is reported to the host (onReport "record", with the
 * node id and the file path) and the interaction ends with state 1 from the user. A failed
 * recording ends it with state 0.
 */
class AudioRecordView(
    private val nodeId: String?,
    private val videoRect: RectF,
    private val interactBean: CommonInteractNodeBean?,
    private val interactManager: InteractManager,
    private val changeListener: StateChangeListener?
) : FloatViewComponent {

    override fun getFloatViewInfo(): FloatViewInfo = FloatViewInfo(5, RectF(videoRect))

    override fun createView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.interact_audio_record_fv, null)
        val button = view.findViewById<TextView>(R.id.interact_record_button)
        val seconds = (TimeUtils.parseSecondsToMillis(interactBean?.duration) / 1000).toInt().coerceAtLeast(1)
        button.setOnClickListener {
            button.isEnabled = false
            val recorder = AudioRecorder.instance
            recorder.setRecordingListener(object : RecordingListener {
                override fun onAmplitude(amplitude: Double) {}

                override fun onRecordStart(recordTime: Int) {}

                override fun onRecordStop(success: Boolean, needUpload: Boolean) {
                    if (!success) {
                        recorder.stopRecording()
                        changeListener?.onStateChanged(0, true)
                    }
                }

                override fun onRecordSaved(path: String?) {
                    recorder.stopRecording()
                    interactManager.callback?.onReport("record", 1, seconds, 0, nodeId ?: "", path)
                    changeListener?.onStateChanged(1, true)
                }
            })
            recorder.startRecording(seconds)
        }
        return view
    }
}
