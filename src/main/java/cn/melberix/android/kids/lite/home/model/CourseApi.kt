/*
 * Loads course data from commonService, which is inherited from BaseRepository, and delivers
 * results through CourseListCallback. Most fetch methods follow one shape: they call the service,
 * apply RxSchedulers.applySchedulers and subscribe a small private observer. That observer passes
 * the data to callback.onSuccess and also gives the callback to PullDataObserver.
 * fetchCourseCompose instead zips two requests into one CourseCompose, and no state is kept
 * between calls.
 */
package cn.melberix.android.kids.lite.home.model

import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.http.net.CourseListCallback
import cn.melberix.android.kids.lite.http.response.BaseEntity
import cn.melberix.android.kids.lite.http.response.PullDataObserver
import cn.melberix.android.kids.lite.module.course.model.CourseDetail
import cn.melberix.android.kids.lite.module.course.model.EggAndStudyStatusBean
import cn.melberix.android.kids.lite.module.main.data.CourseCompose
import cn.melberix.android.kids.lite.module.main.data.CoursePackageItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 课程相关接口仓库
 */
class CourseApi : BaseRepository() {

    fun fetchCourseDetail(
        termId: String,
        courseId: String,
        jump: String,
        listener: CourseListCallback<CourseDetail>
    ) {
        commonService.getCourseDetail(termId, courseId, jump)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(CourseDetailObserver(listener))
    }

    fun fetchCoursePackages(listener: CourseListCallback<List<CoursePackageItem>>) {
        commonService.getCoursePackages()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(CoursePackageObserver(listener))
    }

    fun fetchCourseCompose(listener: CourseListCallback<CourseCompose>) {
        // Each source is subscribed on the io scheduler separately, so the packages request and
        // the person-info request run side by side rather than one after the other.
        val packagesObservable = commonService.getCoursePackages()
            .subscribeOn(Schedulers.io())
        val infoObservable = commonService.getPersonInfo()
            .subscribeOn(Schedulers.io())

        // zip emits only once both sources have emitted, pairing first with first; if either
        // source fails, the combined stream fails and no CourseCompose is built.
        Observable.zip(
            packagesObservable,
            infoObservable
        ) { packages, info ->
            CourseCompose(packages, info)
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe(CourseComposeObserver(listener))
    }

    fun fetchEggStatus(listener: CourseListCallback<EggAndStudyStatusBean>) {
        commonService.getEggStudyStatus()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(EggStatusObserver(listener))
    }

    fun fetchCourseProgress(
        packageId: Long,
        categoryId: Long,
        courseId: Int,
        listener: CourseListCallback<BaseEntity>
    ) {
        // The request sent is clickCourseRedDot, with the package, category and course ids.
        commonService.clickCourseRedDot(packageId, categoryId, courseId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(CourseProgressObserver(listener))
    }

    private class CourseDetailObserver(
        private val callback: CourseListCallback<CourseDetail>
    ) : PullDataObserver<CourseDetail>(callback) {
        override fun handleData(detail: CourseDetail) {
            callback.onSuccess(detail)
        }
    }

    private class CoursePackageObserver(
        private val callback: CourseListCallback<List<CoursePackageItem>>
    ) : PullDataObserver<List<CoursePackageItem>>(callback) {
        override fun handleData(list: List<CoursePackageItem>) {
            callback.onSuccess(list)
        }
    }

    private class CourseComposeObserver(
        private val callback: CourseListCallback<CourseCompose>
    ) : PullDataObserver<CourseCompose>(callback) {
        override fun handleData(compose: CourseCompose) {
            callback.onSuccess(compose)
        }
    }

    private class EggStatusObserver(
        private val callback: CourseListCallback<EggAndStudyStatusBean>
    ) : PullDataObserver<EggAndStudyStatusBean>(callback) {
        override fun handleData(bean: EggAndStudyStatusBean) {
            callback.onSuccess(bean)
        }
    }

    /**
     * handleData leaves the entity unused, so this class never calls callback.onSuccess.
     */
    private class CourseProgressObserver(
        private val callback: CourseListCallback<BaseEntity>
    ) : PullDataObserver<BaseEntity>(callback) {
        override fun handleData(entity: BaseEntity) {
        }
    }
}
