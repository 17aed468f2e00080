package com.melberix.interact_video.bean

import java.io.Serializable

/** A size as fractions of the video's width and height. */
data class EventSizeBean(
    var width: Double = 1.0,
    var height: Double = 1.0
) : Serializable
