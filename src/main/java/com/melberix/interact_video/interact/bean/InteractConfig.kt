/*
 * Serializable configuration for an interactive video course. It holds the stories, the current
 * story and time-node ids, and id-keyed maps of video, image and audio GlobalConfigBean entries.
 */
package com.melberix.interact_video.interact.bean

import com.melberix.interact_video.bean.GlobalConfigBean
import com.melberix.interact_video.bean.StoryBean
import java.io.Serializable

data class InteractConfig(
    var courseId: String = "",
    internal var stories: List<StoryBean>?,
    internal var version: Int = 1,
    internal var currentStoryId: String = "",
    internal var currentTimeNodeId: String = "",
    internal var videos: Map<String, GlobalConfigBean>?,
    internal var images: Map<String, GlobalConfigBean>?,//影响图资源
    internal var audios: Map<String, GlobalConfigBean>?
) : Serializable {

    companion object {
        /**
         * This companion constant is separate from the instance version field, which defaults to
         * 1.
         */
        const val INTERACT_VIDEO_VERSION = 2 //互动视频版本标识,以区分旧版本互动视频
    }

    // Public accessor for the internal version property
    fun getVersion(): Int = version

    /** Video orientation: 0 landscape, anything else (or none) portrait. */
    var ratio: Int? = null

    /**
     * True only when stories is non-null and has at least one entry; a null or empty list gives
     * false.
     */
    val isNormal: Boolean
        get() {
            return if ((stories?.size ?: 0) < 1) {
                return false
            } else {
                true
            }
        }

}
