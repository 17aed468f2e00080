package cn.melberix.android.kids.lite.module.course.model

import com.chad.library.adapter.base.c.c.b_2

/**
 * 课程目录项页
 */
class CoursePage(
        val pageTitle: String,
        val pageNumber: Int,
        val pageSize: Int,
        val items: Collection<b_2>)
