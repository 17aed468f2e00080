/*
 * Groups one home page's banner, top bar and course and works sections, all nullable, so callers
 * must null-check each.
 */
package cn.melberix.android.kids.lite.module.main.data

data class HomeItemBean(
    val title: String?,
    val banner: List<HomeBannerItemBean>?,
    val topBar: List<HomeTopBarItemBean>?,
    val informalCourses: HomeCourseCategoryBean?,
    val formalCourses: HomeCourseCategoryBean?,
    val works: HomeWorksCategoryBean?,
)
