/*
 * Holds one nullable work id string, null unless set.
 */
package cn.melberix.android.kids.lite.module.main.data

data class FreeCourseResponse(
    var work_id: String? = null
)
