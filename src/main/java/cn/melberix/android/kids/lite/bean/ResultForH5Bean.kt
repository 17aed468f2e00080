/*
 * Carries a success flag plus a nullable response and a nullable error message, both typed Any.
 */
package cn.melberix.android.kids.lite.bean

data class ResultForH5Bean(
    val is_success: Boolean,
    val response: Any?,
    val error_msg: Any?
)
