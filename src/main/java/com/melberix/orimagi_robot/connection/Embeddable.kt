/*
 * Contract for embedding string content under a key, with an optional wait that defaults to zero.
 */
package com.melberix.orimagi_robot.connection

interface Embeddable {
    fun embed(key: String, content: String, wait: Int = 0)
}
