/*
 * Receives nullable byte data; onLevel defaults to doing nothing, so implementing it is optional.
 */
package com.melberix.orimagi_robot.connection

interface LevelListener {
    fun onData(it: ByteArray?)
    fun onLevel(level: Int) = Unit
}
