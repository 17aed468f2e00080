/*
 * Fetches home-screen data and a work-related string from commonService, which is inherited from
 * BaseRepository, and hands each result to a CourseListCallback. Both methods apply
 * RxSchedulers.applySchedulers and subscribe a private observer. That observer's handleData calls
 * onSuccess with the emitted value, and the callback is also given to PullDataObserver.
 */
package cn.melberix.android.kids.lite.home.model

import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.http.net.CourseListCallback
import cn.melberix.android.kids.lite.http.response.PullDataObserver
import cn.melberix.android.kids.lite.module.main.data.HomeItemBean

class HomeApi : BaseRepository() {
    fun fetchHomeItem(listener: CourseListCallback<HomeItemBean>) {
        commonService.getHome()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(HomeItemObserver(listener))
    }

    fun fetchWorkDetail(workId: String, listener: CourseListCallback<String>) {
        // The service call made is updateHomeWork with the work id; its String result is what
        // reaches the listener.
        commonService.updateHomeWork(workId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(StringObserver(listener))
    }

    private class HomeItemObserver(
        private val callback: CourseListCallback<HomeItemBean>
    ) : PullDataObserver<HomeItemBean>(callback) {
        override fun handleData(bean: HomeItemBean) {
            callback.onSuccess(bean)
        }
    }

    private class StringObserver(
        private val callback: CourseListCallback<String>
    ) : PullDataObserver<String>(callback) {
        override fun handleData(text: String) {
            callback.onSuccess(text)
        }
    }
}
