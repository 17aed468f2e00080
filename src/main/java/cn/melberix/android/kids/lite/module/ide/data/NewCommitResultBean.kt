/*
 * Holds a commit outcome: success flag, error message, work id and preview URL. The defaults give
 * an unsuccessful result with no message, work id 0 and no URL.
 */
package cn.melberix.android.kids.lite.module.ide.data

data class NewCommitResultBean(
    var is_success: Boolean = false,
    var error_msg: String? = null,
    var work_id: Long = 0,
    var preview_url: String? = null) {
}
