/*
 * Fetches the artifact item from commonService, which is inherited from BaseRepository, applies
 * RxSchedulers.applySchedulers and delivers the result through a CourseListCallback.
 * ArtifactObserver passes each emitted bean to onSuccess and also gives the callback to
 * PullDataObserver.
 */
package cn.melberix.android.kids.lite.home.model

import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.http.net.CourseListCallback
import cn.melberix.android.kids.lite.http.response.PullDataObserver
import cn.melberix.android.kids.lite.module.main.data.ArtifactItemBean

class ArtifactApi : BaseRepository() {
    /**
     * Each call starts a new request; subscribe with an observer returns nothing, so this request
     * cannot be cancelled from here.
     */
    fun fetchArtifactList(listener: CourseListCallback<ArtifactItemBean>) {
        commonService.getArtifactItems()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(ArtifactObserver(listener))
    }

    private class ArtifactObserver(
        private val callback: CourseListCallback<ArtifactItemBean>
    ) : PullDataObserver<ArtifactItemBean>(callback) {
        override fun handleData(bean: ArtifactItemBean) {
            callback.onSuccess(bean)
        }
    }
}
