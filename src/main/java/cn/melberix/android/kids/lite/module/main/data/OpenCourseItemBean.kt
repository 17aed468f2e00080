/*
 * Fully nullable entry holding a name, an image URL and a router string.
 */
package cn.melberix.android.kids.lite.module.main.data

data class OpenCourseItemBean(
    val name: String?,
    val imageUrl: String?,
    val router: String?
)
