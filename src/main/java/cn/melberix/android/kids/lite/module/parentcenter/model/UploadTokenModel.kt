/*
 * Requests an upload token from commonService and forwards the result to a Callback2 through
 * UploadTokenCallback; the caller keeps the returned Disposable to cancel the request.
 */
package cn.melberix.android.kids.lite.module.parentcenter.model

import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.data.base.BaseRepository.Callback2
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.parentcenter.data.UploadToken
import io.reactivex.disposables.Disposable

/**
 * @Description : 上传文件 token
 */
class UploadTokenModel : BaseRepository() {

    /**
     * After one error the request is resubscribed, so there are at most two attempts before the
     * callback sees a failure.
     */
    fun obtainUploadToken(listener: Callback2<UploadToken>): Disposable = commonService.obtainUploadToken()
        .retry(1)
        .compose(RxSchedulers.applySchedulers())
        .subscribeWith(UploadTokenCallback(listener))

    private class UploadTokenCallback(private val listener: Callback2<UploadToken>) :
        HttpResponseObserver<UploadToken>() {
        override fun onFailure(code: Int, msg: String) {
            listener.onError(code, msg)
        }

        // data may be null and is forwarded as is.
        override fun onSuccess(data: UploadToken?) {
            listener.onSuccess(data)
        }

    }
}
