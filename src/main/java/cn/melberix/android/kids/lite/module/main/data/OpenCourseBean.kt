/*
 * Fully nullable section with a title, a shared flag, a header item and an item list.
 */
package cn.melberix.android.kids.lite.module.main.data

data class OpenCourseBean(
    val title: String?,
    val shared: Boolean?,
    val headImg: OpenCourseItemBean?,
    val items: List<OpenCourseItemBean>?
)
