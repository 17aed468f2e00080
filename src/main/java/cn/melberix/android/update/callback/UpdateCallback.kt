package cn.melberix.android.update.callback

/**
 * Result of an update check: the server's answer, or the failure code (an HTTP status, or -1 when
 * the server was not reached or its answer could not be read).
 */
interface UpdateCallback<T> {
    fun onSuccess(result: T)

    fun onFailure(code: Int)
}
