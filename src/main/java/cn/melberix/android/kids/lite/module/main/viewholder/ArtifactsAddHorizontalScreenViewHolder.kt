package cn.melberix.android.kids.lite.module.main.viewholder

import android.view.View
import android.view.ViewGroup

import im.zego.videocapture.R
import cn.melberix.android.kids.lite.base.viewholder.BaseViewHolder
import cn.melberix.android.kids.lite.databinding.RecyclerItemArtifactHorizontalScreenBinding
import cn.melberix.android.kids.lite.db.table.WorksRB

class ArtifactsAddHorizontalScreenViewHolder(parent: ViewGroup) :
    BaseViewHolder<RecyclerItemArtifactHorizontalScreenBinding, WorksRB>(
        parent,
        R.layout.recycler_item_artifact_horizontal_screen
    ) {
    override fun initView() {}

    /**
     * The add-entry tile reuses the artwork layout and shows only addIcon. INVISIBLE keeps the
     * title and preview space, so the tile keeps the artwork tile's size.
     */
    override fun bindData(position: Int, data: WorksRB, extra: Int) {
        super.bindData(position, data, extra)
        if (binding != null) {
            binding!!.titleText.visibility = View.INVISIBLE
            binding!!.coverImage.visibility = View.INVISIBLE
            binding!!.addIcon.visibility = View.VISIBLE
            binding!!.downloadIcon.visibility = View.GONE
        }
    }

    override fun initData() {}
}
