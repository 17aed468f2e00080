/*
 * Holds one interaction record as nullable Strings plus two Int counters. Callers fill in the
 * properties and read the record back as JSON text through toString.
 */
package cn.melberix.android.kids.lite.module.math.model

import com.google.gson.Gson

class InteractOperateBean {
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

    var operateTime: String? = null

    var playTime: String? = null

    var kidsTime: String? = null

    var element: String? = null

    var bcmComplete: String? = null

    /**
     * The Int fields default to 0, so they are always written to the JSON, unlike the nullable
     * Strings. Their JSON keys keep the snake_case names as declared.
     */
    var no_op_time: Int = 0

    var block_deleted_time: Int = 0

    var ideMode: String? = null

    override fun toString(): String {
        // Each call builds a new Gson. By default Gson skips null properties, so any field left
        // unset is absent from the output.
        return Gson().toJson(this)
    }

}
