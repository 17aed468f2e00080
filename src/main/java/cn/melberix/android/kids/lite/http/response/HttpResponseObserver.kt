/*
 * Observer over Retrofit Response objects that routes each emission to onSuccess or onFailure. A
 * 2xx status passes the possibly null body. Any other status passes the code with the error body
 * text, and stream errors are turned into a code and message before reaching onFailure.
 */
package cn.melberix.android.kids.lite.http.response

import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.AppContextHolder

import io.reactivex.observers.ResourceObserver

import java.io.IOException

import retrofit2.HttpException
import retrofit2.Response

abstract class HttpResponseObserver<T> : ResourceObserver<Response<T>>() {

    override fun onNext(t: Response<T>) {
        // For example, 204 goes to onSuccess, while 304 or 404 go to onFailure.
        if (t.code() in 200..299) {
            onSuccess(t.body())
        } else {
            // An IOException while reading the error body is logged and reported through onFailure.
            val errorStr: String
            try {
                errorStr = t.errorBody()!!.string()
            } catch (e: IOException) {
                e.printStackTrace()
                onFailure(t.code(), e.toString())
                return
            }
            onFailure(t.code(), errorStr)
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        if (e is HttpException) {
            onFailure(e.code(), e.toString())
        } else if (e is IOException) {
            // 600 and 700 lie outside HTTP's 100..599 status range, separating I/O failures from
            // any other throwable; the message is a localized prefix plus the exception text.
            onFailure(600, (AppContextHolder.getAppContext().getString(R.string.http_io_exception) + e))
        } else {
            onFailure(700, (AppContextHolder.getAppContext().getString(R.string.http_other_exception) + e))
        }
    }

    override fun onComplete() {

    }

    protected abstract fun onFailure(code: Int,errorStr:String)

    /**
     * 处理网络成功
     *
     * @param body 数据
     */
    protected abstract fun onSuccess(body: T?)

}
