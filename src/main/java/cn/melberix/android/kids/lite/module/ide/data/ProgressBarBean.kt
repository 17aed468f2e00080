/*
 * Groups user, term and course ids with a play percentage and two optional strings.
 */
package cn.melberix.android.kids.lite.module.ide.data

class ProgressBarBean(
    var user_id: Long,
    var term_id: Long,
    var course_id: Long,
    var play_percent: Int,
    var link_name: String? = null,
    var element: String? = null,
)
