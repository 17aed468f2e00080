/*
 * Mutable pair of a work URL and preview string, both nullable.
 */
package cn.melberix.android.kids.lite.module.main.data

data class FreeCourseRequest(
    var work_url: String? = null,
    var preview: String? = null
)
