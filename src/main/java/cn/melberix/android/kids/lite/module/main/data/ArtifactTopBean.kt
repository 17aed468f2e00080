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
    override fun getWithItems(): List<ArtifactTopItemBean>? {
        return topList
    }

    override fun getWithTitle(): String? {
        return title
    }

    /**
     * The top block has no "more" entry, so this is always null.
     */
    override fun getWithMoreTitle(): String? {
        return null
    }
}
