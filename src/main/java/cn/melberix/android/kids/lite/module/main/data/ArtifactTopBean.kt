/*
 * Top block whose title and list are exposed through NestedItemData.
 */
package cn.melberix.android.kids.lite.module.main.data

import cn.melberix.android.kids.lite.module.main.adapter.artifact.NestedItemData

/**
 * 顶部Top数据
 */
data class ArtifactTopBean(
    var title: String?,
    val id: String?,
    val topList: List<ArtifactTopItemBean>?
) : NestedItemData<ArtifactTopItemBean> {
    override val withItems: List<ArtifactTopItemBean>?
        get() = topList

    override val withTitle: String?
        get() = title

    /**
     * Always null, so this block supplies no 'more' title.
     */
    override val withMoreTitle: String?
        get() = null
}
