/*
 * Carries a course id and a flag that defaults to false.
 */
package cn.melberix.android.kids.lite.module.ide.data

data class CommitBcmSuccessEvent(var courseId: Long, var isUnReview: Boolean = false)
