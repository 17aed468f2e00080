/*
 * Single-method callback, usable as a lambda, that receives a byte array which may be null.
 */
package com.melberix.orimagi_robot.connection

fun interface DataListener {
    fun onData(it: ByteArray?)
}
