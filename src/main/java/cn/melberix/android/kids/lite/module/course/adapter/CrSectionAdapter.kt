/*
 * Displays a tree-structured list through BaseNodeAdapter with three node classes: chapters,
 * course items and image items. Three node providers are registered in init, and the optional
 * lesson and course callbacks from the constructor are assigned to them there. getItemType maps
 * each node's class to one of the type constants, which the base adapter uses to pick a provider.
 */
package cn.melberix.android.kids.lite.module.course.adapter

import cn.melberix.android.kids.lite.module.course.model.ChapterItem
import cn.melberix.android.kids.lite.module.course.model.CourseItem2
import cn.melberix.android.kids.lite.module.course.model.ImageItem2
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode

class CrSectionAdapter(
    private val headerCallback: CourseLessonProvider.OnLessonClickListener? = null,
    private val courseCallback: CourseStatusProvider.OnCourseClickListener? = null
) : BaseNodeAdapter() {

    companion object {
        // 三种Item类型标识
        const val TYPE_CHAPTER = 1000
        const val TYPE_COURSE = 1001
        const val TYPE_IMAGE = 1002
    }

    init {
        // 注册章节Provider
        addNodeProvider(CourseChapterProvider())
        // 注册课次Provider
        addNodeProvider(CourseLessonProvider().apply {
            listener = headerCallback
        })
        // 注册课程Provider
        addNodeProvider(CourseStatusProvider().apply {
            listener = courseCallback
        })
    }

    /**
     * Nodes of any other class map to -1.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is ChapterItem -> TYPE_CHAPTER
            is CourseItem2 -> TYPE_COURSE
            is ImageItem2 -> TYPE_IMAGE
            else -> -1
        }
    }
}
