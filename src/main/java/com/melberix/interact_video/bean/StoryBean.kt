/*
 * Holds one story: its video file, time nodes, skip and seek flags, and a serializable link to the
 * next story.
 */
package com.melberix.interact_video.bean

import java.io.Serializable

data class StoryBean(
        var id: String? = "",
        var name: String? = "",
        var vidFilename: String? = "",
        var timeNodes: MutableList<TimeNodeBean>?,
        var allowSkip: Boolean? = false,
        var allowChangeProgress: Boolean? = false,
        var next: NextStory?
) : Serializable {
    /**
     * Names the next story by id, plus a segment node id in it.
     */
    data class NextStory(
            var storyId: String? = "",
            var segmentNodeId: String? = "",
    ) : Serializable
}
