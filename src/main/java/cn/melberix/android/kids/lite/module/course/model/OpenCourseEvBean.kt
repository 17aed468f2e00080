/*
 * Holds an open_course event's fields as mutable strings; userId is taken from
 * MelbeRixAccountHelper once, when each instance is created.
 */
package cn.melberix.android.kids.lite.module.course.model

import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper

class OpenCourseEvBean {
    var page: String = "course"
    var element: String = "open_course"

    var packageId: String? = null
    var packageName: String? = null
    var courseId: String? = null
    var courseName: String? = null
    var userId: String = "${MelbeRixAccountHelper.getUserId()}"
    var termId: String? = null
}
