/*
 * Builds JSON event messages for the page and posts them on the default EventBus as NativeEV
 * objects named "nativeMsgCallback". NewIDEActivity.onNativeEvent forwards them to the web view.
 * Replies from the page go to empty callbacks and are ignored.
 */
package com.melberix.liu.block.bridge

import com.melberix.liu.block.util.RecordUtils
import com.melberix.liu.block.event.NativeEV
import org.greenrobot.eventbus.EventBus
import wendu.dsbridge.OnReturnValue

object NativeEventSender {

    @JvmStatic
    fun postNetworkState(type: String) {
        // After toString, escaped slashes become plain ones, then every remaining backslash is
        // removed, so a backslash inside type is dropped as well.
        val stringResponse = RecordUtils.getJson(
            "dataContent",
            RecordUtils.getJson("type", type),
            "eventType",
            "network_state_changed"
        ).toString().replace("\\/", "/").replace("\\", "")
        postEvent(stringResponse, ::onNetworkStateEvent)
    }

    private fun onNetworkStateEvent(reply: Any?) {}

    @JvmStatic
    fun postAudioEvent(key: String, type: String) {
        val stringResponse =
            RecordUtils.getJson("dataContent", RecordUtils.getJson("audio_tag", key),
                "eventType", type).toString()
                .replace("\\/", "/").replace("\\", "")
        postEvent(stringResponse, ::onAudioEvent)
    }

    private fun onAudioEvent(reply: Any?) {}

    @JvmStatic
    fun postRecordError() {
        // Carries only eventType and skips the backslash clean-up.
        val stringResponse = RecordUtils.getJson("eventType", "record_error").toString()
        postEvent(stringResponse, ::onRecordErrorEvent)
    }

    private fun onRecordErrorEvent(reply: Any?) {}
    private fun postEvent(json: String, callback: OnReturnValue<out Any>) {
        EventBus.getDefault().post(NativeEV("nativeMsgCallback", json, callback))
    }
}
