/*
 * Describes one quick-list entry by resource URL, router string, text and an Int local resource
 * id.
 */
package cn.melberix.android.kids.lite.bean

data class QuickListBeanItem(
    val resourceUrl: String,
    val router: String,
    val text: String,
    val localResourceId: Int

)
