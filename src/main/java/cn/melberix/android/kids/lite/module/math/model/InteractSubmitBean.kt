/*
 * Collects one submission record that mixes nullable Strings with Int counters, and exposes it as
 * JSON through toString.
 */
package cn.melberix.android.kids.lite.module.math.model

import com.google.gson.Gson

class InteractSubmitBean {

    /**
     * bcm链接
     */
    var bcmUrl: String? = null

    /**
     * 是否完成
     */
    var isComplete: String? = null

    /**
     * kidsNum is nullable, so it is left out of the JSON until it is set. runBlockTime and
     * runProjectTime start at 0 and are always written.
     */
    var kidsNum: Int? = null

    var kidsTime: String? = null

    var runBlockTime: Int = 0


    var runProjectTime: Int = 0

    /**
     * 用户id
     */
    var userId: String? = null

    /**
     * 小节id
     */
    var sectionId: String? = null

    /**
     * 课程id
     */
    var courseId: String? = null

    /**
     * 合集id
     */
    var packageId: String? = null

    /**
     * 课程归属
     */
    var termId: String? = null

    /**
     * 所属课程名字故事名称
     */
    var storyName: String? = null

    /**
     * 课件所属环节id
     */
    var linkId: String? = null

    /**
     * 课件所属环节名称
     */
    var linkName: String? = null
    /**
     * 工具类型
     */
    var toolType: String? = null

    /**
     * 是否是某环节课件的最后一个
     */
    var isLast: String? = null

    var lessonType: String? = null

    override fun toString(): String {
        // The JSON keys are the property names exactly as written here, such as isComplete and
        // bcmUrl.
        return Gson().toJson(this)
    }


}
