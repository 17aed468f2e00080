/*
 * Holds a list of PackageDetail entries with five mutable integer counts, compared by value as a
 * data class.
 */
package cn.melberix.android.kids.lite.module.main.data

data class Achievement(
    var packageDetails: List<PackageDetail>,
    var ncompletedCourses: Int,
    var ncreatedWorks: Int,
    var nkeepLearning: Int,
    var nranCodes: Int,
    var nstars: Int
)
