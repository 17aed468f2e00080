/*
 * Observer that reports a request's lifecycle to a CourseListCallback. onSubscribe signals loading
 * and passes the Disposable on. onNext and onError both call onSuccess3 first, then deliver data
 * to handleData or a code and message to onFailure. HTTP errors keep their status and error body,
 * and every other reported error uses -1000.
 */
package cn.melberix.android.kids.lite.http.response

import cn.melberix.android.kids.lite.http.net.CourseListCallback
import cn.melberix.android.kids.lite.http.net.NetConfigStrings

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

abstract class PullDataObserver<T>(private val listener: CourseListCallback<T>) : Observer<T> {

    private val customExceptionTag = "customException"
    private val customExceptionTipsPrefix = "customExceptionfortips&"

    override fun onComplete() {

    }

    override fun onError(throwable: Throwable) {
        // Ends the loading phase before the failure is classified, matching what onNext does
        // before handling data.
        listener.onSuccess3()
        var errorStr = ""
        when (throwable) {
            is HttpException -> {
                val code = throwable.code()
                listener.onFailure(code, throwable.response()?.errorBody()?.string())
            }
            is SocketTimeoutException -> {
                listener.onFailure(-1000, NetConfigStrings.serverAddress)
            }
            is ConnectException -> {
                listener.onFailure(-1000, NetConfigStrings.fallbackAddress)
            }
            is UnknownHostException -> {
                listener.onFailure(-1000, NetConfigStrings.socketAddress)
            }
            else -> {
                // A message exactly equal to the tag produces no onFailure call. For
                // "customExceptionfortips&Try again", the text after the first & ("Try again") is
                // sent. Any other message falls back to socketAddress.
                if (customExceptionTag != throwable.message) {
                    if (!throwable.message.isNullOrEmpty()) {
                        throwable.message?.let {
                            if (it.contains(customExceptionTipsPrefix)) {
                                errorStr = it.substring(it.indexOf("&") + 1)
                                listener.onFailure(-1000, errorStr)
                                return
                            }
                        }
                    }
                    listener.onFailure(-1000, NetConfigStrings.socketAddress)
                }
            }
        }


    }


    override fun onSubscribe(d: Disposable) {
        listener.onLoading()
        listener.setDisposable(d)

    }


    override fun onNext(t: T & Any) {
        listener.onSuccess3()
        handleData(t)
    }

    protected abstract fun handleData(data: T)

}
