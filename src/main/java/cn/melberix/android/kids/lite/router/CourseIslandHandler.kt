/*
 * Opens CourseIslandActivity with no extra parameters whenever a context is supplied; the URI is
 * not read.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.net.Uri
import cn.melberix.android.kids.lite.module.course.newest.CourseIslandActivity

class CourseIslandHandler : UriHandler {

    override fun handle(context: Context?, uri: Uri?) {
        context?.let {
            CourseIslandActivity.startCourseIsland(it)
        }
    }
}
