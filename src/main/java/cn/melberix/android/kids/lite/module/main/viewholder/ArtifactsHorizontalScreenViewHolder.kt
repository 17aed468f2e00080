/*
 * Binds an artwork tile in the horizontal-screen layout. The cover is chosen from the local path
 * or the remote URL. When there is no title, the text comes from update_time. Because the
 * add-entry holder uses the same layout and hides the title, this holder makes the title visible
 * again and hides addIcon on every bind.
 */
package cn.melberix.android.kids.lite.module.main.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import im.zego.videocapture.R
import cn.melberix.android.kids.lite.base.viewholder.BaseViewHolder
import cn.melberix.android.kids.lite.common.util.DateFormatUtil
import cn.melberix.android.kids.lite.databinding.RecyclerItemArtifactHorizontalScreenBinding
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.ProjectPathUtils

class ArtifactsHorizontalScreenViewHolder(parent: ViewGroup) :
    BaseViewHolder<RecyclerItemArtifactHorizontalScreenBinding, WorksRB>(
        parent,
        R.layout.recycler_item_artifact_horizontal_screen
    ) {
    override fun initView() {}

    override fun bindData(position: Int, data: WorksRB, extra: Int) {
        super.bindData(position, data, extra)
        if (binding != null) {
            // cloud_work_id 0 loads the preview path built from id; any other value loads
            // preview_url. Both pass update_time as the signature.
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
            // TextUtils.isEmpty treats null and "" alike, so either one falls through to the date
            // text.
            if (TextUtils.isEmpty(titleStr)) {
                // update_time below 10000 shows the today string; for example, 0 shows today. Any
                // larger value is formatted with formatDateDot.
                binding!!.titleText.text = if (data.update_time < 10000L) {
                    binding!!.titleText.context.getString(R.string.today)
                } else {
                    DateFormatUtil.formatDateDot(data.update_time)
                }
            } else {
                binding!!.titleText.text = titleStr
            }
            // Title shown and addIcon hidden: the reverse of the add-entry holder that uses the
            // same layout.
            binding!!.titleText.visibility = View.VISIBLE
            binding!!.addIcon.visibility = View.GONE
        }
    }

    override fun initData() {}
}
