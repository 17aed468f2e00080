/*
 * Models a load outcome as a sealed result. It is Success with a value, Empty with an optional
 * value, or Error with a value, code and a message private to the class.
 */
package cn.melberix.android.kids.lite.base.data

sealed class DataResult<T>(
    val value: T?,
    val errCode: String?,
    private val errMsg: String?
) {
    class Success<T>(value: T) : DataResult<T>(value, null, null)

    class Empty<T>(value: T? = null) : DataResult<T>(value, null, null)

    class Error<T>(
        value: T?,
        errCode: String,
        errMsg: String,
    ) : DataResult<T>(value, errCode, errMsg)
}
