/*
 * Fetches home-screen course data through commonService and hands results to caller-supplied
 * callbacks. loadCoursePackages and loadShareBanner each run one request, while loadCourseCompose
 * runs the course-package and person-info requests side by side and merges them into a single
 * CourseCompose. Each request subscribes a small nested observer class whose only job is to
 * forward the success value to the listener.
 */
package cn.melberix.android.kids.lite.home.model

import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.data.base.BaseRepository.Callback2
import cn.melberix.android.kids.lite.http.net.CourseListCallback
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.http.response.PullDataObserver
import cn.melberix.android.kids.lite.module.main.data.CourseCompose
import cn.melberix.android.kids.lite.module.main.data.CoursePackageItem
import cn.melberix.android.kids.lite.module.main.data.PersonInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class CourseComposeRepository : BaseRepository() {

    /**
     * Forwards the package list to listener.onSuccess; the listener is also passed to the
     * PullDataObserver constructor, so anything that base class reports goes to the same callback.
     */
    class CoursePackageSubscriber(private val listener: CourseListCallback<List<CoursePackageItem>>) : PullDataObserver<List<CoursePackageItem>>(listener) {
        override fun handleData(list: List<CoursePackageItem>) {
            listener.onSuccess(list)
        }
    }

    /**
     * The caller gets no Disposable back, so this request cannot be cancelled from outside once it
     * has started.
     */
    fun loadCoursePackages(listener: CourseListCallback<List<CoursePackageItem>>) {
        commonService.getCoursePackages().compose(RxSchedulers.compose())
                .subscribe(CoursePackageSubscriber(listener))
    }

    class CourseComposeSubscriber(private val listener: CourseListCallback<CourseCompose>) : PullDataObserver<CourseCompose>(listener) {
        override fun handleData(compose: CourseCompose) {
            listener.onSuccess(compose)
        }
    }

    /**
     * Used as the zip combiner, so it runs only after both requests have produced a value.
     */
    private fun composeCourse(list: List<CoursePackageItem>, info: PersonInfo): CourseCompose {
        return CourseCompose(list, info)
    }

    fun loadCourseCompose(listener: CourseListCallback<CourseCompose>) {
        // Each source subscribes on Schedulers.io() separately, so the two requests run at the
        // same time rather than one after the other. zip pairs the first value from each, and an
        // error from either source fails the whole result.
        val zip  =  Observable.zip(commonService.getCoursePackages().subscribeOn(Schedulers.io()) , commonService.getPersonInfo().subscribeOn(Schedulers.io()),
                BiFunction<List<CoursePackageItem>, PersonInfo, CourseCompose> { t1, t2 -> composeCourse(t1, t2) } )
                .observeOn(AndroidSchedulers.mainThread())
        // observeOn(mainThread) above means the subscriber and therefore listener.onSuccess run on
        // the Android main thread.
        zip.subscribe(CourseComposeSubscriber(listener))
    }

    /**
     * Maps the HttpResponseObserver callbacks onto Callback2, passing the nullable model through
     * unchanged.
     */
    class ShareBannerSubscriber(private val listener: Callback2<String>) : HttpResponseObserver<String>() {
        override fun onSuccess(model: String?) {
            listener.onSuccess(model)
        }

        /**
         * The numeric code and message are forwarded unchanged to listener.onError.
         */
        override fun onFailure(code: Int, msg: String) {
            listener.onError(code, msg)
        }
    }

    fun loadShareBanner(listener: Callback2<String>): Disposable {
        val t = commonService.getShareBanner()
        // subscribeWith returns the observer itself, so the caller gets a Disposable it can use to
        // cancel the banner request.
        return  t.compose(RxSchedulers.compose()).subscribeWith(ShareBannerSubscriber(listener))
    }
}
