/*
 * Holds one chapter's id, name, courses and an award detail that may be null.
 */
package cn.melberix.android.kids.lite.bean

data class ChapterCourse(
    val awardDetail: AwardDetail?,
    val chapterId: Long,
    val chapterName: String,
    val courseList: List<Course>
)
