/*
 * Ties a segment's time nodes to its start and end times and a progress-change flag, with lookup
 * by id.
 */
package com.melberix.interact_video.interact.bean

import android.text.TextUtils
import com.melberix.interact_video.bean.TimeNodeBean

data class SegmentNodeInfoBean constructor(
        var storyId: String,
        var segmentId: String = "",
        var interactList: MutableList<TimeNodeBean>) {
    var startTime = 0L
    var endTime = 0L
    var allowChangeProgress = false
    /**
     * An empty id returns null; otherwise returns the first node whose id matches, or null if none
     * does.
     */
    fun getSegmentIdByInteractId(interactId: String): TimeNodeBean? {
        return if (TextUtils.isEmpty(interactId)) {
            null
        } else interactList.firstOrNull { it.id == interactId }
    }
}
