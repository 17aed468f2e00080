/*
 * Fetches a JSON object from a URL the caller gives and hands the result, on success or failure,
 * to a Callback2 through JsonCallback.
 */
package cn.melberix.android.kids.lite.module.parentcenter.model

import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.data.base.BaseRepository.Callback2
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class JsonModel : BaseRepository() {
    fun fetchJson(url: String, result: Callback2<JsonObject>) {
        // The request runs on the io scheduler and the callback runs on the Android main thread,
        // so listeners can update views directly.
        commonService.getJson(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(JsonCallback(result))
    }

    private class JsonCallback(private val listener: Callback2<JsonObject>) :
        HttpResponseObserver<JsonObject>() {
        override fun onFailure(code: Int, msg: String) {
            listener.onError(code, msg)
        }

        /**
         * A null body is passed on unchanged.
         */
        override fun onSuccess(data: JsonObject?) {
            listener.onSuccess(data)
        }
    }
}
