/*
 * Mutable holder pairing a content type name and an icon URL with a list of progress entries.
 */
package cn.melberix.android.kids.lite.module.main.data

data class PackageDetail(
    var contentTypeName:String,
    var iconUrl:String,
    var courseProgress: List<CourseProgres>)
