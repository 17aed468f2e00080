/*
 * Groups a bucket_url string with a list of TokenInfo entries.
 */
package cn.melberix.android.kids.lite.module.parentcenter.data

data class UploadToken(
    val bucket_url: String,
    val data: List<TokenInfo>
)
