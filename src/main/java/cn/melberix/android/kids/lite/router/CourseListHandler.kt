/*
 * Reopens the course island focused on one course list. It reads four numeric query parameters and
 * shows a missing-parameters toast if any is absent. Otherwise the values are rebuilt into an
 * extParams query string for CourseIslandActivity.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.net.Uri
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.course.newest.CourseIslandActivity
import cn.melberix.android.kids.lite.utils.ToastHelper

class CourseListHandler : UriHandler {
    override fun handle(context: Context?, uri: Uri?) {
        // Each value defaults to -1 when the uri or the parameter is null, and the check below
        // treats -1 as missing.
        val contentType = uri?.getQueryParameter("content_type")?.toInt() ?: -1
        val packageId = uri?.getQueryParameter("package_id")?.toLong() ?: -1
        val termId = uri?.getQueryParameter("term_id")?.toLong() ?: -1
        val courseId = uri?.getQueryParameter("course_id")?.toLong() ?: -1

        if (contentType == -1 || packageId == -1L || termId == -1L || courseId == -1L) {
            ToastHelper.showResStyled(R.string.p_content_paramsLack)
            return
        }

        context?.let {
            // For example, content_type=2, package_id=5, term_id=7 and course_id=9 become
            // router=course_list&package_id=5&term_id=7&content_type=2&course_id=9.
            val extParams =
                "router=course_list&package_id=${packageId}&term_id=${termId}&content_type=${contentType}&course_id=${courseId}"
            CourseIslandActivity.startCourseIsland(it, extParams)
        }
    }
}
