/*
 * Holds a commit's success flag, nullable error message, work id and URL.
 */
package cn.melberix.android.kids.lite.module.ide.data

data class CommitResultBean(
    var is_success: Boolean = false,
    var error_msg: String? = null,
    var work_id: Long = 0,
    var bcm_url: String? = null
)
