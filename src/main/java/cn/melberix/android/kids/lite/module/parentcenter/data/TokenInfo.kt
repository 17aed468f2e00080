/*
 * Pairs a token string with a filename as an immutable value.
 */
package cn.melberix.android.kids.lite.module.parentcenter.data

data class TokenInfo(
    val token: String,
    val filename: String
)
