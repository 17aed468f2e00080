/*
 * Pairs an integer type code with a Long count, relying on data-class equality, hashing and copy.
 */
package cn.melberix.android.kids.lite.module.main.data

 data class AwardDetail(
     val awardType:Int,
     val num:Long
)
