/*
 * Builds underscore-joined string keys from the current user id and course parameters, one for a
 * course and one for a link inside it; either function returns an empty string if reading them
 * throws.
 */
package cn.melberix.android.kids.lite.module.math.viewmodel

import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper

/**
 * Example: user u1, package p, term t, course c and link l give u1_p_t_c_c_l.
 */
fun buildLinkKey(linkId: String, courseParams: CourseDetailParams): String {
    return try {
        val userId = MelbeRixAccountHelper.getUserId()
        "${userId}_${courseParams.coursePackageId}_${courseParams.termsId}_${courseParams.courseId}_${courseParams.courseId}_${linkId}"
    } catch (e:Exception){
        ""
    }
}

fun buildCourseKey(courseParams: CourseDetailParams): String {
    return try {
        val userId = MelbeRixAccountHelper.getUserId()
        "${userId}_${courseParams.coursePackageId}_${courseParams.termsId}_${courseParams.courseId}"
    } catch (e:Exception){
        ""
    }

}
