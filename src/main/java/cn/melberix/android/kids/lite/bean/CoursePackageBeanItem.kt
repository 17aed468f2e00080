/*
 * Groups a list of Package entries with a single pointPackageId string.
 */
package cn.melberix.android.kids.lite.bean

data class CoursePackageBeanItem(
    val packageList: List<Package>,
    val pointPackageId: String
)
