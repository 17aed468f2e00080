/*
 * Describes a work opened in the IDE by its free, course and cloud ids. Because it is
 * Serializable, it can be put into an Intent or Bundle.
 */
package cn.melberix.android.kids.lite.module.ide.data

import java.io.Serializable

class WorkIDE(
    var free_work_id: String,
    var course_work_id: Long = 0,
    var course_id: Long = 0,
    var is_new: Boolean = false,
    var default_bcm_url: String? = "",
    var cloud_work_id: Long = 0,
    var workName: String? = "",
    var isIgnoreCloud: Boolean = false,
    var packageId: Long? = 0
) : Serializable
