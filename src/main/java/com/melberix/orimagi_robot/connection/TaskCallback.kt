/*
 * Task lifecycle callbacks for start, stop, cancel, an integer error code, or a string result.
 */
package com.melberix.orimagi_robot.connection

interface TaskCallback {
    fun onStart()
    fun onStop()
    fun onCancel()
    fun onError(code: Int)
    fun onSuccess(result: String)
}
