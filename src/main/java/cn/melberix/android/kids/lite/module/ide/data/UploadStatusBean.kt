/*
 * Serializable set of package, term and course ids, each defaulting to zero.
 */
package cn.melberix.android.kids.lite.module.ide.data

import java.io.Serializable

data class UploadStatusBean(
    var packageId: Long = 0,
    var termId: Long = 0,
    var courseId: Long = 0,
) : Serializable
