/*
 * Routes each row of the artifact tab to a delegate: top beans go to the nested grid, and sub
 * items go by layoutType to a single card (1) or to the two-column grid (any other value).
 */
package cn.melberix.android.kids.lite.module.main.adapter.artifact

import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerAdapter
import cn.melberix.android.kids.lite.module.main.data.ArtifactSubItemBean
import cn.melberix.android.kids.lite.module.main.data.ArtifactTopBean

class ArtifactTabAdapter : MultiRecyclerAdapter() {

    /**
     * The offsets returned here are the keys registered in createAdapter. Any other item type
     * falls back to 1, the single-card delegate.
     */
    override fun getViewTypeOffset(position: Int): Int {
        return when (val item = getItemAt(position)) {
            is ArtifactTopBean -> 0
            is ArtifactSubItemBean -> when (item.layoutType) {
                1 -> 1   // 图片大卡片
                else -> 2 // 图片模块排列多列
            }
            else -> 1
        }
    }

    companion object {
        fun createAdapter(): MultiRecyclerAdapter {
            return ArtifactTabAdapter()
                .registerDelegate(0, NestedGridDelegate())
                .registerDelegate(1, SingleCardDelegate())
                .registerDelegate(2, TwoColumnGridDelegate())
                .withSlideTheEnd()
        }
    }
}
