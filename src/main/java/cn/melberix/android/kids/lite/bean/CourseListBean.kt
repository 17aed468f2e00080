/*
 * Holds the chapters with their courses and a pointCourseId string.
 */
package cn.melberix.android.kids.lite.bean

data class CourseListBean(
    val chapterCourseList: List<ChapterCourse>,
    val pointCourseId: String
)
