/*
 * Mutable holder for work, term and course ids plus a study flag.
 */
package cn.melberix.android.kids.lite.module.main.data

data class FreeCourseRecord(
    var workId: String? = null,
    var termId: String? = null,
    var courseId: String? = null,
    var studyStatus: Boolean = false,
)
