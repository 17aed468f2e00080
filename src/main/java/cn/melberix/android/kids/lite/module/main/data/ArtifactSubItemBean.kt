package cn.melberix.android.kids.lite.module.main.data

import cn.melberix.android.kids.lite.module.main.adapter.artifact.NestedItemData

/**
 * Only multiCardItem feeds the nested data; singleCardItem is never read here.
 */
data class ArtifactSubItemBean(
    val layoutType: Int?,
    val singleCardItem: ArtifactSingleCardBean?,
    val multiCardItem: ArtifactMultiCardBean?
) : NestedItemData<ArtifactMultiCardItemBean> {
    override fun getWithItems(): List<ArtifactMultiCardItemBean>? {
        return multiCardItem?.listItem
    }

    /**
     * Returns null whenever multiCardItem or its more entry is null.
     */
    override fun getWithMoreIcon(): String? {
        return multiCardItem?.more?.icon
    }

    override fun getWithMoreRouter(): String? {
        return multiCardItem?.more?.router
    }

    override fun getWithMoreTitle(): String? {
        return multiCardItem?.more?.title
    }

    override fun getWithTitle(): String? {
        return multiCardItem?.title
    }
}
