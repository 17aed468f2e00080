/*
 * Holds a nullable video URL plus complete, close and error callbacks, each of which does nothing
 * by default.
 */
package com.melberix.orimagi_robot.media

data class VideoPlayerBean(
    val videoUrl: String?,
    val onComplete: () -> Unit = {},
    val onClose: () -> Unit = {},
    val onError: () -> Unit = {}
)
