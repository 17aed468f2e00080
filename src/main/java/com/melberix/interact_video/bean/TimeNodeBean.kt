package com.melberix.interact_video.bean

import java.io.Serializable

/**
 * A point on a story's timeline (time in seconds, as text): a segment boundary, or an interaction
 * described by interact. next, when set, says where playback goes from this node.
 */
data class TimeNodeBean(
    var id: String? = "",
    var type: String? = "",
    var time: String? = "0",
    var parentStoryId: String? = "",
    var allowChangeProgress: Boolean? = false,
    var interact: CommonInteractNodeBean? = null,
    var next: StoryBean.NextStory? = null
) : Serializable {
    companion object {
        /** Node types. */
        const val timeNodeTypeInteract = "interact"
        const val timeNodeTypeSegment = "segment"

        /** Interaction types (interact.type). */
        const val interactTypeSimpleSelect = "simpleSelect"
        const val interactTypeDragNDrop = "dragNDrop"
        const val interactTypeBranchStory = "branchStory"
        const val interactTypeAutoPause = "autoPause"
        const val cameraPreviewInteract = "cameraPreview"
        const val interactTypeAudioRecord = "audioRecord"

        /** How an auto-pause hands over to the kit (interact.operation). */
        const val OPERATION_AUTO2KIT = "auto2kit"
        const val OPERATION_CLICK2KIT = "click2kit"

        /** What happens when the answer time runs out (interact.answerLimitedTime.type). */
        const val TIMEOUT_TYPE_DEFAULT = "default"
        const val TIMEOUT_TYPE_SELECTION = "selection"
        const val TIMEOUT_TYPE_TIMESTAMP = "timestamp"
    }
}
