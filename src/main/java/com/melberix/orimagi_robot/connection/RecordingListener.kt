/*
 * Extends ResultCallback with onFinish, adding a finish signal to the success and error reports.
 */
package com.melberix.orimagi_robot.connection

interface RecordingListener : ResultCallback {
    fun onFinish()
}
