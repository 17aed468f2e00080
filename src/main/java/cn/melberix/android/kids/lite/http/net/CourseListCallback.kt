package cn.melberix.android.kids.lite.http.net

import io.reactivex.disposables.Disposable

/**
 * Listener of a data request driven by PullDataObserver: loading starts with [onLoading] and
 * [setDisposable], ends with [onSuccess3], then the data arrives in [onSuccess] or the failure in
 * [onFailure]. A listener that only handles [onError] gets failures there.
 */
interface CourseListCallback<in T> {

    fun onSuccess(data: T?)

    fun onFailure(code: Int, msg: String?) {
        onError(code, msg.orEmpty())
    }

    fun onError(code: Int, msg: String) {
    }

    /** Loading has ended (before the data or the failure is delivered). */
    fun onSuccess3() {
    }

    fun onLoading() {
    }

    fun setDisposable(disposable: Disposable?) {
    }

    /** Whether this request shows the page's loading state. */
    fun isLoadingEnabled(): Boolean = true
}
