package cn.melberix.android.kids.lite.module.course.model

import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * 课程目录项页
 */
class CoursePage(
        val pageTitle: String,
        val pageNumber: Int,
        val pageSize: Int,
        val items: Collection<BaseNode>?)
