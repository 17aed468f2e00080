/*
 * Carries section, story and timing values as strings, plus an isLast flag; every field has a
 * default.
 */
package com.melberix.interact_video.interact.bean

data class InteractViewStatisticData constructor(
        var sectionId: String = "",
        var storyName: String = "",
        var courseLength: String = "",
        var sectionTime: String = "",
        var playTime: String = "",
        var isLast: Boolean = false
)
