/*
 * Holds one award result: an Int type code, a Long amount added, a Long running total, an image
 * URL and text.
 */
package cn.melberix.android.kids.lite.bean

data class InteractNodeReportBean(
    val awardType: Int,
    val addNum: Long,
    val totalMiaoCoinNum: Long,
    val imgUrl: String,
    val text: String
)
