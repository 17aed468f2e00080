package cn.melberix.android.kids.lite.common.callback

/**
 * Hands a native result back to the web page that asked for it ("1" done, "0" failed).
 */
interface JsCallback {
    fun onResult(result: String)
}
