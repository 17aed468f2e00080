/*
 * Bundles term, course and link identifiers for a study-report request.
 */
package cn.melberix.android.kids.lite.module.course.model

data class StudyReportReq(
    val termId: String,
    val courseId: String,
    val linkId: String
)
