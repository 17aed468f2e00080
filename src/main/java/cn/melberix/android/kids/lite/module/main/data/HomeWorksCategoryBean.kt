package cn.melberix.android.kids.lite.module.main.data

import cn.melberix.android.kids.lite.module.main.adapter.artifact.NestedItemData

/**
 * The works section of the old home feed: its title and the works it lists.
 */
data class HomeWorksCategoryBean(
    val title: String?,
    val items: List<HomeWorksItemBean>?,
) : NestedItemData<HomeWorksItemBean> {
    override val withItems: List<HomeWorksItemBean>?
        get() = items
    override val withTitle: String?
        get() = title
    override val withMoreTitle: String?
        get() = null
}
