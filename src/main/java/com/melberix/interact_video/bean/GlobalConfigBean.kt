package com.melberix.interact_video.bean

import java.io.Serializable

/**
 * A media file of the config (video, image or audio): its address (network, file, or a path in
 * the app's codecamp assets) and, for videos, its length in seconds.
 */
data class GlobalConfigBean(
    var cdnUrl: String? = "",
    var duration: String? = "0"
) : Serializable
