/*
 * Fetches the user's PersonInfo from commonService on the schedulers set by RxSchedulers. The
 * result reaches a CourseListCallback through PersonInfoCallback.
 */
package cn.melberix.android.kids.lite.userinfo

import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.http.net.CourseListCallback
import cn.melberix.android.kids.lite.http.response.PullDataObserver
import cn.melberix.android.kids.lite.module.main.data.PersonInfo

class PersonInfoRequest : BaseRepository() {
    fun fetchPersonInfo(listener: CourseListCallback<PersonInfo?>) {
        commonService.getPersonInfo()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(PersonInfoCallback(listener))
    }

    /**
     * The same callback also goes to PullDataObserver's constructor; handleData forwards the
     * possibly null info unchanged to onSuccess.
     */
    class PersonInfoCallback(private val callback: CourseListCallback<PersonInfo?>) : PullDataObserver<PersonInfo?>(callback) {
        override fun handleData(info: PersonInfo?) {
            callback.onSuccess(info)
        }
    }
}
