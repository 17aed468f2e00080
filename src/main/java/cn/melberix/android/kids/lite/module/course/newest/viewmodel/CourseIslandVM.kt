/*
 * Builds GET URLs from the courses base URL resource and passes each one to H5RequestClient, which
 * receives the caller's callback unchanged.
 */
package cn.melberix.android.kids.lite.module.course.newest.viewmodel

import androidx.databinding.ObservableField
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.utils.H5RequestClient

class CourseIslandVM : BaseViewModel2() {

    private var selectedIndex = ObservableField<Int>()
    private val requester: H5RequestClient = H5RequestClient()

    fun fetchCourses(packageId: Long, termId: Long, action: (String) -> Unit) {
        // For example, packageId 3 and termId 7 give
        // "<base>app/courses/list?packageId=3&termId=7". No slash is inserted, so the base must
        // end with one.
        val url =
            "${AppContextHolder.getString(R.string.courses_base_url)}app/courses/list?packageId=$packageId&termId=$termId"
        requester.get(url, action)
    }

    fun fetchPackages(contentType: Int, action: (String) -> Unit) {
        val url =
            "${AppContextHolder.getString(R.string.courses_base_url)}app/packages/list?contentType=$contentType"
        requester.get(url, action)
    }
}
