/*
 * Holds one award's id, integer type, image URL, count and text.
 */
package cn.melberix.android.kids.lite.bean

data class Award(
    val awardId: String,
    val awardType: Int,
    val imgUrl: String,
    val num: Long,
    val text: String
)
