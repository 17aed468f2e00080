/*
 * Holds just the title, banner and top bar fields of a home page.
 */
package cn.melberix.android.kids.lite.module.main.data

data class HomeTopAreaItemBean(
    val title: String?,
    val banner: List<HomeBannerItemBean>?,
    val topBar: List<HomeTopBarItemBean>?,
)
