/*
 * Converts between time forms: a seconds string to milliseconds, and milliseconds to an mm:ss
 * label. It also lists the node type names treated as interactive.
 */
package com.melberix.interact_video.media

import android.text.TextUtils
import com.melberix.interact_video.bean.TimeNodeBean

object TimeUtils {
    /** The object itself, for callers that ask for an instance. */
    val instance: TimeUtils
        get() = this


    val interactTypes: List<String> = listOf(
            TimeNodeBean.interactTypeSimpleSelect,
            TimeNodeBean.interactTypeDragNDrop,
            TimeNodeBean.interactTypeBranchStory,
            TimeNodeBean.interactTypeAutoPause,
            TimeNodeBean.timeNodeTypeSegment,
            TimeNodeBean.timeNodeTypeInteract,
            TimeNodeBean.cameraPreviewInteract,
            TimeNodeBean.interactTypeAudioRecord)

    fun parseSecondsToMillis(seconds: String?): Long {
        if (TextUtils.isEmpty(seconds)) {
            return 0
        }

        // Fractional seconds are kept, so "1.5" gives 1500. A non-numeric string makes toFloat
        // throw NumberFormatException.
        return ((seconds?.toFloat() ?: 0f) * 1000).toLong()
    }

    fun formatDuration(milliseconds: Long): String {
        if (milliseconds <= 0) {
            return "00:00"
        }

        // For example, 125400 ms gives 125 s, which is minute 2 and 5 seconds, so "02:05". Minutes
        // are not capped, so one hour shows as "60:00".
        var seconds = milliseconds / 1000

        val minute: Long = seconds / 60
        seconds %= 60

        val builder = StringBuilder()

        builder.append(padTwoDigits(minute))

        builder.append(":")
        builder.append(padTwoDigits(seconds))
        return builder.toString()
    }

    /**
     * Pads 0 to 9 with a leading zero, so 5 becomes "05"; larger values print as they are.
     */
    private fun padTwoDigits(num: Long): String = if (num > 9) {
        num.toString()
    } else {
        "0" + num
    }
}
