package cn.melberix.android.kids.lite.module.course.model

import com.chad.library.adapter.base.c.c.b_2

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
) : b_2() {

    /**
     * Private and never assigned, so a() always returns null and this item has no children.
     */
    private var children: List<b_2>? = null

    override fun a(): List<b_2>? {
        return children
    }
}
