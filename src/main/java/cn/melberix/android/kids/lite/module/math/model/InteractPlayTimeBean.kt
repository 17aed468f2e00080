/*
 * Holds the same interaction record plus playback fields such as playTime, courselength and
 * stepProgress, all as nullable Strings. It turns itself into JSON through toString.
 */
package cn.melberix.android.kids.lite.module.math.model

import com.google.gson.Gson

class InteractPlayTimeBean {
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
     * 课件所属环节名称
     */
    var linkName: String? = null
    /**
     * 课件所属环节id
     */
    var linkId: String? = null

    var lessonType: String? = null

    /**
     * 操作时间点
     */
    var time: String? = null

    /**
     * 课件步骤
     */
    var stepId: String? = null

    /**
     * 课件步骤类型
     */
    var stepType: String? = null

    /**
     * 课件步骤名字
     */
    var stepName: String? = null
    /**
     * 课件是否完成
     */
    var isComplete: String? = null
    /**
     * 是否是某环节课件的最后一个
     */
    var isLast: String? = null
    /**
     * 工具类型
     */
    var toolType: String? = null

    /**
     * 播放时间
     */
    var playTime: String? = null

    /**
     * 课程时长
     */
    var courselength: String? = null

    /**
     * 是否拖动过进度条
     */
    var didChangePlayProgress: String? = null

    /**
     * 环节进度
     */
    var stepProgress: String? = null

    /**
     * 小节时长
     */
    var sectionTime: String? = null

    var stepMostId: String? = null

    var linkWasDone: String? = null

    var element: String? = null

    /**
     * These four codes are strings, not numbers. Gson ignores static fields by default, so they
     * never appear in the toString output.
     */
    companion object {
        const val NORMAL = "1"
        const val INTERACT = "2"
        const val STEP = "3"
        const val CTR = "4"
    }

    override fun toString(): String {
        // Every property is a nullable String that defaults to null, and Gson drops nulls by
        // default. An untouched instance therefore serializes to an empty JSON object.
        return Gson().toJson(this)
    }

}
