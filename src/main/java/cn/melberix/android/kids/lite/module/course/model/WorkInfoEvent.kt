package cn.melberix.android.kids.lite.module.course.model

/**
 * EventBus event asking the course link screen to open its current link again: on the comment
 * step first ([isCommentStepFirst]), and with the work's comment refreshed when the child comes
 * back from the block tool ([isFromKids]).
 */
class WorkInfoEvent(
    val isCommentStepFirst: Boolean = false,
    val isFromKids: Boolean = false
)
