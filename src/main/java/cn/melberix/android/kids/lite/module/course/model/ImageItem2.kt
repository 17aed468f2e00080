package cn.melberix.android.kids.lite.module.course.model

import com.chad.library.adapter.base.c.c.b_2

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
        val isDone: Boolean) : b_2() {

    /**
     * Private and never assigned, so a() always returns null and the image item stays childless.
     */
    private var children: List<b_2>? = null

    override fun a(): List<b_2>? {
        return children
    }
}
