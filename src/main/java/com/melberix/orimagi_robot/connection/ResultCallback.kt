/*
 * Reports an outcome: success with no data, or an error with an integer code.
 */
package com.melberix.orimagi_robot.connection

interface ResultCallback {
    fun onSuccess()
    fun onError(code: Int)
}
