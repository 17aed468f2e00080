package cn.melberix.android.kids.lite.module.course.model

import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * 课程目录项
 */
class CourseItem2(
        val type: String,
        val id: Long,
        val courseName: String,
        var index: Int,
        val size: Int,
        val updateTime: Long,
        val locked: Boolean,
        val finished: Boolean
) : BaseNode() {

    /**
     * Private and never assigned, so childNode is always null and this item has no children.
     */
    private var children: MutableList<BaseNode>? = null

    override val childNode: MutableList<BaseNode>?
        get() = children
}
