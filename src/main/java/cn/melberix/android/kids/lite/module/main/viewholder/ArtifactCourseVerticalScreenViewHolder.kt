/*
 * Binds one course-work tile in the vertical-screen layout. Its logic matches the horizontal
 * course holder: local or remote cover chosen by cloud_work_id, with a fixed fallback title.
 */
package cn.melberix.android.kids.lite.module.main.viewholder

import android.text.TextUtils
import android.view.ViewGroup

import im.zego.videocapture.R
import cn.melberix.android.kids.lite.base.viewholder.BaseViewHolder
import cn.melberix.android.kids.lite.databinding.RecyclerItemArtifactVerticalScreenBinding
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.ProjectPathUtils

class ArtifactCourseVerticalScreenViewHolder(parent: ViewGroup) :
    BaseViewHolder<RecyclerItemArtifactVerticalScreenBinding, WorksRB>(
        parent,
        R.layout.recycler_item_artifact_vertical_screen
    ) {
    override fun initView() {
    }

    override fun initData() {
    }

    override fun bindData(position: Int, data: WorksRB, extra: Int) {
        super.bindData(position, data, extra)
        if (binding != null) {
            // A cloud_work_id of 0 uses the preview path derived from id; any nonzero value uses
            // the remote preview_url, with update_time as the signature.
            if (data.cloud_work_id == 0L) {
                ImageLoader2.loadImageWithSignature(
                    binding!!.coverImage,
                    data.id.run { ProjectPathUtils.previewImagePath(this) },
                    R.mipmap.img_default,
                    R.mipmap.img_default,
                    data.update_time
                )
            } else {
                ImageLoader2.loadImageWithSignature(
                    binding!!.coverImage,
                    data.preview_url,
                    R.mipmap.img_default,
                    R.mipmap.img_default,
                    data.update_time
                )
            }
            val titleStr = data.video_course_title

            // A null or empty video_course_title shows the custom_course string; any other title
            // is shown as it is.
            binding!!.titleText.text = if (TextUtils.isEmpty(titleStr)) {
                var dateTimeStr = binding!!.titleText.context.getString(R.string.custom_course)
                dateTimeStr
            } else {
                titleStr
            }
        }
    }
}
