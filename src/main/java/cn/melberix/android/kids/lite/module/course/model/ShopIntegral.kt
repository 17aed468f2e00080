/*
 * A data holder for one Long total, with no Parcel support.
 */
package cn.melberix.android.kids.lite.module.course.model

data class ShopIntegral(
    val total: Long,
)
