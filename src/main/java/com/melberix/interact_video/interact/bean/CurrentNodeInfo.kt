/*
 * Mutable record of the current story and time node, with playback millis, loop time and an
 * optional auto-loop setting.
 */
package com.melberix.interact_video.interact.bean

import com.melberix.interact_video.bean.CommonInteractNodeBean
import com.melberix.interact_video.bean.StoryBean
import com.melberix.interact_video.bean.TimeNodeBean

data class CurrentNodeInfo constructor(
    var storyId: String = "",
    var timeNodeId: String = "",
    var storyBean: StoryBean? = null,
    var timeNode: TimeNodeBean? = null,
    var currentMills: Long = 0L,
    var loopTime: Long = 0L,
    var autoLoop: CommonInteractNodeBean.AutoLoop? = null
) {
    /**
     * Shows only the two ids joined by a space, for example "s1 t3".
     */
    override fun toString(): String {
        return "$storyId $timeNodeId"
    }
}
