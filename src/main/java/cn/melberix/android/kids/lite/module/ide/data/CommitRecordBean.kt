/*
 * Holds commit record ids that default to zero, plus a nullable string step_id, and is
 * Serializable.
 */
package cn.melberix.android.kids.lite.module.ide.data

import java.io.Serializable

data class CommitRecordBean(
    var work_id: Long = 0,
    var term_id: Long = 0,
    var course_id: Long = 0,
    var link_id: Long = 0,
    var step_id: String? = null
) : Serializable
