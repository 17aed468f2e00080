/*
 * Models one step of a lesson for display: its kind, its name, its lit and gray drawable ids, its
 * unlock and star flags, an optional wizard source, its review state and its award list. equals,
 * hashCode and toString are written out by hand over all ten constructor properties, behaving as a
 * data class would, so two steps holding identical values compare equal.
 */
package cn.melberix.android.kids.lite.module.course.model

import androidx.annotation.DrawableRes
import androidx.annotation.Keep

/**
 * type is a plain Int rather than the TYPE enum; the default 1 equals TYPE.COURSE.value.
 */
class CodeLink(
        val type: Int = 1,
        val name: String = "",
        @DrawableRes
        val lightRes: Int = 0,
        @DrawableRes
        val grayRes: Int = 0,
        var isUnlock: Boolean = false,
        var isStarVisible: Boolean = false,
        var isStarLight: Boolean = false,
        var sourceWizard: DetailSourceWizard? = null,
        var status: State = State.NOT_COMMIT,
        var awardDetails: List<AwardDetail>? = null
) {
    /**
     * The declaration order differs from the values: VIDEO is 3 but follows WORK at 4, so ordinal
     * and value disagree; match on value, not ordinal.
     */
    @Keep
    enum class TYPE(val value: Int) {
        PREVIEW(0),           // 预习
        COURSE(1),            // 课程教学
        CHALLENGE_TASK(2),    // 挑战任务
        WORK(4),              // 作品提交
        VIDEO(3),             // 录视频讲解
        VIDEO_SIGN(5),        // 视频签名
        STUDY_REPORT(6)       // 学习报告
    }
    
    enum class State {
        NOT_COMMIT, // 未提交
        UNREVIEW,   // 等待回复
        COMMENTING, // 回复中
        COMMENTED,  // 已回复
        PASS,       // 通过
        NOT_PASS,   // 未通过
        DONE        // 已完成
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CodeLink) return false
        
        if (type != other.type) return false
        if (name != other.name) return false
        if (lightRes != other.lightRes) return false
        if (grayRes != other.grayRes) return false
        if (isUnlock != other.isUnlock) return false
        if (isStarVisible != other.isStarVisible) return false
        if (isStarLight != other.isStarLight) return false
        if (sourceWizard != other.sourceWizard) return false
        if (status != other.status) return false
        if (awardDetails != other.awardDetails) return false
        
        return true
    }
    
    /**
     * Mixes the same fields that equals compares, using the 31 multiplier, with booleans as 1 or 0
     * and nulls as 0; because mutable vars such as isUnlock and status are included, changing one
     * while the object is a hash set element or map key makes it unfindable.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + name.hashCode()
        result = 31 * result + lightRes
        result = 31 * result + grayRes
        result = 31 * result + (if (isUnlock) 1 else 0)
        result = 31 * result + (if (isStarVisible) 1 else 0)
        result = 31 * result + (if (isStarLight) 1 else 0)
        result = 31 * result + (sourceWizard?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + (awardDetails?.hashCode() ?: 0)
        return result
    }
    
    override fun toString(): String {
        return "CodeLink(type=$type, name=$name, lightRes=$lightRes, grayRes=$grayRes, isUnlock=$isUnlock, isStarVisible=$isStarVisible, isStarLight=$isStarLight, sourceWizard=$sourceWizard, status=$status, awardDetails=$awardDetails)"
    }
    
}
