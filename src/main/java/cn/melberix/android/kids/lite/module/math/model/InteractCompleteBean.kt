/*
 * Holds an interaction-completion record as nullable Strings that are set after construction.
 */
package cn.melberix.android.kids.lite.module.math.model

import com.google.gson.Gson

class InteractCompleteBean {
    var courseId: String? = null
    var linkId: String? = null
    var linkName: String? = null
    var packageId: String? = null
    var storyName: String? = null
    var termId: String? = null
    var sectionId: String? = null
    var userId: String? = null
    var lessonType: String? = null
    var isLast: String? = null
    var toolType: String? = null
    var isComplete: String? = null

    /**
     * Builds a new Gson on each call; by default Gson skips null fields, so unset properties don't
     * appear in the JSON.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
