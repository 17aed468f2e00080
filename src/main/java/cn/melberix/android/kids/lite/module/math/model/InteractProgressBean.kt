/*
 * Holds interaction progress as nullable strings, flags and times included, so callers set only
 * the fields they know.
 */
package cn.melberix.android.kids.lite.module.math.model

import com.google.gson.Gson

class InteractProgressBean {
    var courseId: String? = null
    var packageId: String? = null
    var termId: String? = null
    var linkId: String? = null
    var linkName: String? = null
    var isLast: String? = null
    var sectionId: String? = null
    var userId: String? = null
    var lessonType: String? = null
    var storyName: String? = null
    var isComplete: String? = null
    var playTime: String? = null
    var toolType: String? = null
    var element: String? = null
    /**
     * Gson leaves null fields out by default, so the JSON holds only the fields that were set.
     */
    override fun toString() = Gson().toJson(this)
}
