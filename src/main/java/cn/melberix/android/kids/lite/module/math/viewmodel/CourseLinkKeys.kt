/*
 * Builds underscore-joined key strings from the current user id and a course's package, term and
 * course ids. Both builders return an empty string if building throws.
 */
package cn.melberix.android.kids.lite.module.math.viewmodel

import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper

/**
 * @desc: linkKey拼接
 */
object CourseLinkKeys {
/**
 * Because courseId is repeated before linkId, user 7, package 1, term 2, course 3 and link 9 give
 * 7_1_2_3_3_9.
 */
fun buildLinkKey(linkId: String, courseParams: CourseDetailParams): String {
    return try {
        //linkKey的拼接：用户UID + "_" + coursePackageId + "_" + termsId + "_" + courseId + "_" + courseId + "_" + linkId
        "${MelbeRixAccountHelper.getUserId()}_" +
            "${courseParams.coursePackageId}_" +
            "${courseParams.termsId}_" +
            "${courseParams.courseId}_" +
            "${courseParams.courseId}_" +
            linkId
    } catch (exception: Exception) {
        ""
    }
}

/**
 * The same prefix without linkId, so the example above gives 7_1_2_3, which is a prefix of every
 * link key for that course.
 */
fun buildCourseKey(courseParams: CourseDetailParams): String {
    return try {
        //courseKey 用户UID + "_" + coursePackageId+ "_" + termsId+ "_" + courseId
        "${MelbeRixAccountHelper.getUserId()}_" +
            "${courseParams.coursePackageId}_" +
            "${courseParams.termsId}_" +
            "${courseParams.courseId}"
    } catch (exception: Exception) {
        ""
    }
}
}
