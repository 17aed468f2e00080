/*
 * Plain pair of a bridge version and an md5 string, not Parcelable.
 */
package cn.melberix.android.kids.lite.module.mine.data

data class InnerCocosData(
    val cocosBridgeVersion: String,
    val md5: String
)
