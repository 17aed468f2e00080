/*
 * Binds a single large image card: a title, an optional more label and icon, and a main picture.
 * Tapping the picture routes to the card's router and reports playback plus a banner event. All
 * data comes from the ArtifactSubItemBean's singleCardItem. Click listeners are set again on each
 * bind, replacing earlier ones.
 */
package cn.melberix.android.kids.lite.module.main.adapter.artifact

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.common.ui.adapter.ItemDelegate
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerAdapter
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerViewHolder
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.databinding.ItemArtifactSingleCardBinding
import cn.melberix.android.kids.lite.module.main.data.ArtifactSubItemBean
import cn.melberix.android.kids.lite.module.main.data.PlayVideoTrack
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.setTextOrEmpty
import im.zego.videocapture.R

class SingleCardDelegate : ItemDelegate() {

    /**
     * This flag belongs to the delegate, not to an item. The first bind sets it and nothing resets
     * it, so only that first bind gets the 38 dp title spacing; every later bind gets 30 dp.
     */
    private var firstBind = false

    override fun getLayoutResId(): Int = im.zego.videocapture.R.layout.item_artifact_single_card
    private var track = PlayVideoTrack().apply { entrance = "拓展页" }
    override fun bindItem(adapter: MultiRecyclerAdapter, holder: MultiRecyclerViewHolder, position: Int) {
        val binding = holder.getBinding<ItemArtifactSingleCardBinding>()
        // Returns before touching any view when the item or its singleCardItem is null, or when
        // there is no binding. A recycled holder then keeps its old content.
        val bean = (adapter.getItem(position) as ArtifactSubItemBean?)?.singleCardItem ?: return
        if (binding == null) return
        val bindParams = binding.tvItemArtifactSingleCardTitle.layoutParams as ConstraintLayout.LayoutParams
        // 首次绑定的卡片标题使用更大的上间距
        if (!firstBind) {
            bindParams.topMargin = AppContextHolder.getContext().resources.getDimensionPixelSize(R.dimen.dp_38)
            firstBind = true
        } else {
            bindParams.topMargin = AppContextHolder.getContext().resources.getDimensionPixelSize(R.dimen.dp_30)
        }
        binding.tvItemArtifactSingleCardTitle.setTextOrEmpty(bean.title)
        // The label is visible only when more has a non-empty title. Tapping it routes to the
        // card's router without reporting playback.
        if (!bean.more?.title.isNullOrEmpty() == true) {
            binding.tvItemArtifactSingleCardMore.visibility = View.VISIBLE
            binding.tvItemArtifactSingleCardMore.setTextOrEmpty(bean.more!!.title)
            binding.tvItemArtifactSingleCardMore.setOnClickListener {
                routeUrl(holder.context, bean.router)
            }
        } else {
            binding.tvItemArtifactSingleCardMore.visibility = View.GONE
        }
        // The icon is checked separately from the label, so either one can appear without the
        // other.
        if (bean.more?.icon?.isNotEmpty() == true) {
            binding.ivItemArtifactSingleCardMore.visibility = View.VISIBLE
            ImageLoader2.loadImageWithResPlaceholder(binding.ivItemArtifactSingleCardMore, bean.more!!.icon, 2131232321)
        } else {
            binding.ivItemArtifactSingleCardMore.visibility = View.GONE
        }
        ImageLoader2.loadImageWithResPlaceholder(binding.ivItemArtifactSingleCardPic, bean.imageUrl, 2131231154)
        // The handler reads the item again from the adapter at the bound position instead of using
        // bean. It sends the banner event with index 0 and kind 1, whatever the card's row.
        binding.ivItemArtifactSingleCardPic.setOnClickListener {
            (adapter.getItem(position) as ArtifactSubItemBean?)?.let { item ->
                routeUrl(holder.context, item.singleCardItem?.router) { url ->
                    track.run {
                        video_title = item.singleCardItem?.title
                        video_url = url
                        EventTracker.reportPlayVideo(this)
                    }
                }
                EventTracker.sendExploreBanner(0, item.singleCardItem?.router,item.singleCardItem?.title,1)
            }
        }
    }
}
