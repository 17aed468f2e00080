/*
 * Groups a list of course packages under one content type code and its display names.
 */
package cn.melberix.android.kids.lite.module.main.data

data class CoursePackageItem(
    //内容类型
    val contentType: Int? = null,
    //contentType 对应的名称
    val contentTypeName: String? = null,
    val shortContentTypeName: String? = null,
    val packageList: List<CoursePackage>? = null

)
