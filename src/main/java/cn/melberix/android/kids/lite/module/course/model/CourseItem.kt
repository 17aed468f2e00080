package cn.melberix.android.kids.lite.module.course.model

import android.graphics.drawable.GradientDrawable

/**
 * A lesson row of the course list (GET /app/courses/v5, /app/courses/list/detail). The work states
 * take [State] values; courseLessonType takes [LessonType] values (other values are programming
 * lessons). groupIdx, groupCount and drawable are set by the list for the rows of one day.
 */
data class CourseItem(
    val courseId: Long = 0,
    val termId: Long = 0,
    val packageId: Long = 0,
    val packageName: String = "",
    val packageAttribute: Int = 0,
    val courseName: String = "",
    val coursePreviewUrl: String? = null,
    val courseContentType: Int = 0,
    val courseLessonType: Int = 0,
    val unlockTime: Long = 0,
    val wasUnlock: Boolean = false,
    var wasClicked: Boolean = false,
    val videoWorkState: Int = 0,
    val bcmWorkState: Int = 0,
    val countTotalStars: Int = 0,
    val countHasStars: Int = 0
) {
    @Transient
    var groupIdx: Int = 0

    @Transient
    var groupCount: Int = 0

    @Transient
    var drawable: GradientDrawable? = null

    /** Review state of a submitted work; 0 means nothing submitted. */
    enum class State(val value: Int) {
        UNREVIEW(1), PASS(2), UNPASS(3)
    }

    enum class LessonType(val value: Int) {
        INTERACTIVE(1)
    }
}
