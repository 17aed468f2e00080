/*
 * Course view model base whose helper does nothing for a null context. For a non-null context it
 * finishes that context when it is an Activity, then starts CurriculumActivity with the package
 * id, term id and detail params.
 */
package cn.melberix.android.kids.lite.http.net

import android.app.Activity
import android.content.Context
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.view.CurriculumActivity

open class BaseCourseViewModel2 : BaseViewModel2() {

    fun getCourseDataAndGoActivity(
        context: Context?,
        packageId: Long,
        termId: Long,
        courseName: String? = null,
        courseImage: String? = null,
        courseDetailParams: CourseDetailParams
    ) {
        context?.run {
            val activity: Activity? = if (this is Activity) this else null
            // finish is only requested here, so the new screen is still started from the finishing
            // activity's context.
            activity?.finish()
            CurriculumActivity.start(this, packageId, termId, courseDetailParams)
        }
    }
}
