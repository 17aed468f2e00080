package cn.melberix.android.kids.lite.module.course.model

import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * 课程目录项
 */
class ImageItem2(
        val id: Long,
        val isSelected: Boolean,
        val isVisible: Boolean,
        private val level: Int,
        private val imgUrl: String,
        private val height: Int,
        private val rank: Int,
        val timestamp: Long,
        val isDone: Boolean) : BaseNode() {

    /**
     * Private and never assigned, so childNode is always null and the image item stays childless.
     */
    private var children: MutableList<BaseNode>? = null

    override val childNode: MutableList<BaseNode>?
        get() = children
}
