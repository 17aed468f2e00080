/*
 * Presents a course category as NestedItemData by passing items and title straight through.
 */
package cn.melberix.android.kids.lite.module.main.data

import cn.melberix.android.kids.lite.module.main.adapter.artifact.NestedItemData

data class HomeCourseCategoryBean(
    var viewType: Int?,
    val title: String?,
    val items: List<HomeCourseItemBean>?,
) : NestedItemData<HomeCourseItemBean> {
    override val withItems: List<HomeCourseItemBean>?
        get() = items
    override val withTitle: String?
        get() = title
    /**
     * Always null, so this category never provides a more-title.
     */
    override val withMoreTitle: String?
        get() = null
}
