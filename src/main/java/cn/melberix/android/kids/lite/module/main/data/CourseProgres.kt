/*
 * Holds a package's id and name with finished and total counts, both stored as strings.
 */
package cn.melberix.android.kids.lite.module.main.data

data class CourseProgres(
    var packageId: Long,
    var finishedCount: String,
    var packageName: String,
    var totalCount: String
)
