/*
 * Wraps a mutable list of course package items in one holder object.
 */
package cn.melberix.android.kids.lite.module.main.data

data class CoursePackagesBeanEV(
    var list: List<CoursePackageItem>
)
