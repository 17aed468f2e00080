/*
 * Models one interactive node in a video: its kind, placement, answer options, drag items,
 * decoration, feedback sounds and effects, looping, answer time limit and reward, with a nested
 * bean for each part. The node and its nested types implement Serializable. equals and hashCode
 * are written out by hand because correctGroups is an Array, and the equality generated for a data
 * class would compare it by reference. The other properties are compared through their own equals.
 */
package com.melberix.interact_video.bean

import java.io.Serializable

/**
 * Parameters with no default, such as pos, size, selections, dragItems and the two settings, must
 * be passed by every caller, even if only as null. loopTime defaults to the string "1", not to a
 * number.
 */
data class CommonInteractNodeBean(
    var type: String? = "",
    var id: String? = "",
    var pos: EventPosBean?,
    var size: EventSizeBean?,
    var operation: String? = null,
    var selections: List<SelectionBean>?, //互动视频选项
    var correctSelectId: String? = "",
    var allowChangeProgress: Boolean? = false,
    var correctGroups: Array<Array<String>>?, //选择题正确分组选项
    var dragItems: List<DragItem>?,
    var autoOff: Boolean? = true,   //是否显示关闭按钮
    var duration: String?,   //时长
    var decorateImage: DecorateImageBean?,
    var mode: String? = "",
    var repeatNum: Int? = 0,  //图片循环
    var isOpenEffect: Boolean?,
    var correctSetting: SettingBean?,
    var wrongSetting: SettingBean?,
    var loopTime: String? = "1", //动画的播放次数
    var autoLoop: AutoLoop? = null, //动画的自动循环配置
    var correctSoundFilename: String? = "",
    var wrongSoundFilename: String? = "",
    val answerLimitedTime: AnswerLimitedTime?,
    val reward : Reward?
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other gives a null javaClass here, so the method returns false before the cast
        // below.
        if (javaClass != other?.javaClass) return false

        // The class check above means this cast cannot fail; it only smart-casts other for the
        // field reads.
        other as CommonInteractNodeBean

        if (type != other.type) return false
        if (id != other.id) return false
        if (pos != other.pos) return false
        if (size != other.size) return false
        if (operation != other.operation) return false
        if (selections != other.selections) return false
        if (correctSelectId != other.correctSelectId) return false
        if (allowChangeProgress != other.allowChangeProgress) return false
        // arrays are compared by content, not by reference
        val groups = correctGroups
        if (groups != null) {
            // If this node has groups and the other has none, the nodes are unequal.
            val otherGroups = other.correctGroups ?: return false
            // contentDeepEquals also descends into the inner arrays, so [["a","b"]] equals a
            // separately built [["a","b"]].
            if (!groups.contentDeepEquals(otherGroups)) return false
        } else if (other.correctGroups != null) return false
        if (dragItems != other.dragItems) return false
        if (autoOff != other.autoOff) return false
        if (duration != other.duration) return false
        if (decorateImage != other.decorateImage) return false
        if (mode != other.mode) return false
        if (repeatNum != other.repeatNum) return false
        if (isOpenEffect != other.isOpenEffect) return false
        if (correctSetting != other.correctSetting) return false
        if (wrongSetting != other.wrongSetting) return false
        if (loopTime != other.loopTime) return false
        if (autoLoop != other.autoLoop) return false
        if (correctSoundFilename != other.correctSoundFilename) return false
        if (wrongSoundFilename != other.wrongSoundFilename) return false
        if (answerLimitedTime != other.answerLimitedTime) return false
        if (reward != other.reward) return false

        return true
    }

    // decorateImage does not take part in the hash
    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, with null counting as 0. Int
        // overflow wraps silently, which is harmless for a hash. Every field used here is also
        // compared in equals, so equal nodes always get equal hashes.
        var result = type?.hashCode() ?: 0
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (pos?.hashCode() ?: 0)
        result = 31 * result + (size?.hashCode() ?: 0)
        result = 31 * result + (operation?.hashCode() ?: 0)
        result = 31 * result + (selections?.hashCode() ?: 0)
        result = 31 * result + (correctSelectId?.hashCode() ?: 0)
        result = 31 * result + (allowChangeProgress?.hashCode() ?: 0)
        // contentDeepHashCode matches the contentDeepEquals check, so groups with the same content
        // give the same hash.
        result = 31 * result + (correctGroups?.contentDeepHashCode() ?: 0)
        result = 31 * result + (dragItems?.hashCode() ?: 0)
        result = 31 * result + (autoOff?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (mode?.hashCode() ?: 0)
        // An Int serves as its own hash, so repeatNum 3 adds 3 and null adds 0.
        result = 31 * result + (repeatNum ?: 0)
        result = 31 * result + (isOpenEffect?.hashCode() ?: 0)
        result = 31 * result + (correctSetting?.hashCode() ?: 0)
        result = 31 * result + (wrongSetting?.hashCode() ?: 0)
        result = 31 * result + (loopTime?.hashCode() ?: 0)
        result = 31 * result + (autoLoop?.hashCode() ?: 0)
        result = 31 * result + (correctSoundFilename?.hashCode() ?: 0)
        result = 31 * result + (wrongSoundFilename?.hashCode() ?: 0)
        result = 31 * result + (answerLimitedTime?.hashCode() ?: 0)
        result = 31 * result + (reward?.hashCode() ?: 0)
        return result
    }

    /**
     * isAuto defaults to true, so an AutoLoop built without it counts as automatic.
     */
    data class AutoLoop(
        var isAuto: Boolean = true,
        var pos: EventPosBean?,
        var size: EventSizeBean?
    ) : Serializable

    data class DecorateImageBean(
        var imgFilename: String = "",
        var picUrl: String = "",
        var pos: EventPosBean?,
        var size: EventSizeBean?
    ) : Serializable

    data class SettingBean(
        var soundFileName: String = "",
        var effectFileName: String = ""
    ) : Serializable

    /**
     * startPos and endPos are two separate positions for the same item, each nullable on its own.
     */
    data class DragItem(
        var id: String = "",
        var imgFilename: String = "",
        var startPos: EventPosBean?,
        var endPos: EventPosBean?,
        var size: EventSizeBean?
    ) : Serializable

    data class SelectionBean(
        var id: String = "",
        var pos: EventPosBean?,
        var size: EventSizeBean?,
        var next: StoryBean.NextStory?
    ) : Serializable

    /**
     * Unlike most beans here, the fields are immutable val with no defaults, so all three must be
     * given.
     */
    data class AnswerLimitedTime(
        val time: Float,
        val type: String,
        val value: String
    ) : Serializable

    data class Reward(
        val opened : Boolean
    ) : Serializable

    /**
     * Links to another point only through the targetEndPointId string; an empty string is the
     * default.
     */
    data class PointBean(
        var id: String = "",
        var imgFilename: String = "",
        var targetEndPointId: String = "",
        var pos: EventPosBean?,
        var size: EventSizeBean?
    ) : Serializable
}
