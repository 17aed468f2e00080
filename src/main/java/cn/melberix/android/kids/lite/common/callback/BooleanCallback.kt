/*
 * Single-method functional interface that hands back a boolean outcome, so callers can pass a
 * lambda.
 */
package cn.melberix.android.kids.lite.common.callback

fun interface BooleanCallback {
    fun onResult(result: Boolean)
}
