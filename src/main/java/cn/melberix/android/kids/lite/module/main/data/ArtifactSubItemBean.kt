/*
 * One sub-item holding either a single or a multi card. Its NestedItemData fields are read from
 * multiCardItem alone.
 */
package cn.melberix.android.kids.lite.module.main.data

import cn.melberix.android.kids.lite.module.main.adapter.artifact.NestedItemData

data class ArtifactSubItemBean(
    val layoutType: Int?,
    val singleCardItem: ArtifactSingleCardBean?,
    val multiCardItem: ArtifactMultiCardBean?
) : NestedItemData<ArtifactMultiCardItemBean> {
    /**
     * This is null whenever multiCardItem is null, even if singleCardItem is set. layoutType is
     * not checked.
     */
    override val withItems: List<ArtifactMultiCardItemBean>?
        get() = multiCardItem?.listItem

    override val withMoreIcon: String?
        get() = multiCardItem?.more?.icon

    override val withMoreRouter: String?
        get() = multiCardItem?.more?.router

    override val withMoreTitle: String?
        get() = multiCardItem?.more?.title

    override val withTitle: String?
        get() = multiCardItem?.title
}
