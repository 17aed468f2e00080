/*
 * Pairs an audio URL with tip text; each Package carries exactly one of these.
 */
package cn.melberix.android.kids.lite.bean

data class LockResourceInfo(
    val audioUrl: String,
    val tipText: String
)
