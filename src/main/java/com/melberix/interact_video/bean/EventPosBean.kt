package com.melberix.interact_video.bean

import java.io.Serializable

/** A position as fractions of the video's width (x) and height (y). */
data class EventPosBean(
    var x: Double = 0.0,
    var y: Double = 0.0
) : Serializable
