package com.melberix.interact_video.interact.bean

import java.io.Serializable

/** A story, or a segment of it (sectionId), that playback has reached. */
data class HistoryNode(
    var storyId: String? = "",
    var sectionId: String? = ""
) : Serializable
