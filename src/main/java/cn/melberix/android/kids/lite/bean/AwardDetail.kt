/*
 * Pairs a list of awards with an integer status.
 */
package cn.melberix.android.kids.lite.bean

data class AwardDetail(
    val awardList: List<Award>,
    val status: Int
)
