/*
 * Mutable holder for one course id. Equality and hashCode depend only on courseId.
 */
package cn.melberix.android.kids.lite.module.ide.data

data class StudyFinishedEvent(
    var courseId: Long
)
