package com.melberix.interact_video.interact.bean

import java.io.Serializable

/**
 * What a lesson has unlocked so far (the stories and segments reached), kept by the host with its
 * record; version is the config format it belongs to.
 */
data class CacheData(
    var version: Int = 2
) : Serializable {
    var sectionIds: MutableList<HistoryNode>? = null

    /** Whether playback has reached this story (sectionId "") or segment before. */
    fun isUnlock(storyId: String?, sectionId: String?): Boolean =
        sectionIds?.any { it.storyId == storyId && it.sectionId.orEmpty() == sectionId.orEmpty() } == true
}
