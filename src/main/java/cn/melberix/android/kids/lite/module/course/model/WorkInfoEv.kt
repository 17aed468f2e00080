/*
 * Carries two immutable Boolean flags, compared by value as a data class.
 */
package cn.melberix.android.kids.lite.module.course.model

data class WorkInfoEv(
    val isCommentStepFirst: Boolean,
    val isFromKids: Boolean
)
