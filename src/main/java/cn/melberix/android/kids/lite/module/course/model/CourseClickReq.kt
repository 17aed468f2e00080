package cn.melberix.android.kids.lite.module.course.model

/**
 * Body of POST /log/click: the course card the child opened.
 */
data class CourseClickReq(
    val packageId: Long,
    val termId: Long,
    val courseId: Long,
    val contentType: Int
)
