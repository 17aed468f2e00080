/*
 * Holds an operation's outcome: Success with a value, Failure with a code and message, or Empty.
 * The private constructor allows only these subclasses.
 */
package cn.melberix.android.kids.lite.base.data

sealed class Result<T> private constructor(
    val value: T?,
    val errCode: String?,
    private val errMsg: String?
) {
    class Success<T>(value: T) : Result<T>(value, null, null)
    class Failure<T>(value: T?, errCode: String, errMsg: String) : Result<T>(value, errCode, errMsg)
    class Empty<T>(value: T? = null) : Result<T>(value, null, null)
}
