/*
 * Holds the empty state of a WorksRB list. On screens wide enough for their height, initData moves
 * the image and text closer to the top by rewriting their top margins through a ConstraintSet.
 */
package cn.melberix.android.kids.lite.module.main.viewholder

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet

import cn.melberix.android.kids.lite.KidsApplicationLike
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.base.viewholder.BaseViewHolder
import cn.melberix.android.kids.lite.common.util.ScreenUtils
import cn.melberix.android.kids.lite.databinding.RecyclerEmptyItemArtifactBinding
import cn.melberix.android.kids.lite.db.table.WorksRB

class ArtifactCourseEmptyViewHolder protected constructor(parent: ViewGroup) :
    BaseViewHolder<RecyclerEmptyItemArtifactBinding, WorksRB>(parent, R.layout.recycler_empty_item_artifact) {
    override fun initData() {
        val width = KidsApplicationLike.application.run { ScreenUtils.getScreenWidth(this) }
        val height = KidsApplicationLike.application.run { ScreenUtils.getScreenHeight(this) }

        // Multiplying by 1F forces float division; integer division would give 0. A 1080x1920
        // screen gives 0.5625 and keeps the XML margins, while 1536x2048 gives exactly 0.75 and
        // gets dp_10 and dp_20.
        if (width * 1F / height >= 9F / 12F) {
            // Cloning copies every current constraint of rootLayout, so applyTo changes only the
            // two margins set here.
            val applyConstraintSet = ConstraintSet()
            applyConstraintSet.clone(binding!!.rootLayout)
            applyConstraintSet.setMargin(
                R.id.imageView,
                ConstraintSet.TOP,
                KidsApplicationLike.application!!.resources.getDimension(R.dimen.dp_10).toInt()
            )
            applyConstraintSet.setMargin(
                R.id.textView,
                ConstraintSet.TOP,
                KidsApplicationLike.application!!.resources.getDimension(R.dimen.dp_20).toInt()
            )
            applyConstraintSet.applyTo(binding!!.rootLayout)
        }
    }

    override fun initView() {
    }
}
