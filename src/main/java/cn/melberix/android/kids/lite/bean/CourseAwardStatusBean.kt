/*
 * Pairs a list of interactive ids with an integer status.
 */
package cn.melberix.android.kids.lite.bean

data class CourseAwardStatusBean(
    val interactiveIds: List<String>,
    val status: Int
)
