/*
 * Loads the open courses for one group id and passes the result to a CourseListCallback.
 */
package cn.melberix.android.kids.lite.home.model

import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.http.net.CourseListCallback
import cn.melberix.android.kids.lite.http.response.PullDataObserver
import cn.melberix.android.kids.lite.module.main.data.OpenCourseBean

class OpenCourseRepository : BaseRepository() {

    fun loadOpenCourse(groupId: String, listener: CourseListCallback<OpenCourseBean>) {
        val t = commonService.getOpenCourses(groupId)
        // The request threading is set by RxSchedulers.compose(). No Disposable is returned, so
        // the request cannot be cancelled by the caller.
        t.compose(RxSchedulers.compose()).subscribe(OpenCourseSubscriber(listener))
    }

    /**
     * Forwards the bean to listener.onSuccess; the listener is also given to the PullDataObserver
     * constructor.
     */
    class OpenCourseSubscriber(private val listener: CourseListCallback<OpenCourseBean>) : PullDataObserver<OpenCourseBean>(listener) {
        override fun handleData(bean: OpenCourseBean) {
            listener.onSuccess(bean)
        }
    }
}
