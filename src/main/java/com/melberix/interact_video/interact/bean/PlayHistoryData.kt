package com.melberix.interact_video.interact.bean

import java.io.Serializable

/**
 * The play history of one user: the stories and segments reached in order, and the position in
 * the last one. clearData keeps the last node in cacheLastHistoryNode.
 */
class PlayHistoryData : Serializable {
    var userId: String = ""
    var segmentIds: MutableList<HistoryNode>? = mutableListOf()
    var currentTime: Long = 0L
    var cacheLastHistoryNode: HistoryNode? = null

    fun clearData() {
        segmentIds?.lastOrNull()?.let { cacheLastHistoryNode = it }
        segmentIds = mutableListOf()
        currentTime = 0L
    }
}
