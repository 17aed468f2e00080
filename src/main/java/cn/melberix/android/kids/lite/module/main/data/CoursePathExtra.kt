/*
 * Parcelable holder of term and package ids, which default to 0, plus a nullable attribute and
 * package name.
 */
package cn.melberix.android.kids.lite.module.main.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CoursePathExtra(
    var termId: Long = 0,
    var packageId: Long = 0,
    var attribute: String? = null,
    var packageName: String? = null
) : Parcelable
