/*
 * Holds the horizontal-screen empty placeholder for a WorksRB list. It passes
 * recycler_empty_item_artifact2_horizontal_screen to BaseViewHolder, and its empty initView and
 * initData add no binding logic of their own.
 */
package cn.melberix.android.kids.lite.module.main.viewholder

import android.view.ViewGroup

import im.zego.videocapture.R
import cn.melberix.android.kids.lite.base.viewholder.BaseViewHolder
import cn.melberix.android.kids.lite.databinding.RecyclerEmptyItemArtifact2HorizontalScreenBinding
import cn.melberix.android.kids.lite.db.table.WorksRB

class ArtifactCourseEmptyHorizontalScreenViewHolder2(parent: ViewGroup) :
    BaseViewHolder<RecyclerEmptyItemArtifact2HorizontalScreenBinding, WorksRB>(
        parent,
        R.layout.recycler_empty_item_artifact2_horizontal_screen
    ) {
    override fun initView() {
    }

    override fun initData() {
    }
}
