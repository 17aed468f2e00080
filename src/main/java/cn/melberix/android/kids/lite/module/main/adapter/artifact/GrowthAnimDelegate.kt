/*
 * Binds one cell of the two-column card grid with an ArtifactMultiCardItemBean's name and cover
 * image. A tap routes to the bean's router, then reports playback through the track object and
 * sends a banner event.
 */
package cn.melberix.android.kids.lite.module.main.adapter.artifact

import android.view.View
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.common.ui.adapter.ItemDelegate
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerAdapter
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerViewHolder
import cn.melberix.android.kids.lite.databinding.ItemArtifactGrowthAnimBinding
import cn.melberix.android.kids.lite.module.main.data.ArtifactMultiCardItemBean
import cn.melberix.android.kids.lite.module.main.data.PlayVideoTrack
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.setTextOrEmpty

class GrowthAnimDelegate : ItemDelegate() {

    /**
     * There is one track per delegate instance, and every tap reuses it. Each play report
     * overwrites video_url and video_title, so the entrance label is the only value carried
     * between taps.
     */
    private var track = PlayVideoTrack().apply { entrance = "拓展页" }

    override fun getLayoutResId(): Int = R.layout.item_artifact_growth_anim

    override fun bindItem(adapter: MultiRecyclerAdapter, holder: MultiRecyclerViewHolder, position: Int) {
        val binding = holder.getBinding<ItemArtifactGrowthAnimBinding>()
        // When the binding or the item is null, nothing is set, so a recycled cell keeps what it
        // showed before.
        binding?.let {
            (adapter.getItem(position) as ArtifactMultiCardItemBean?)?.let { bean ->
                it.tvItemGrowthAnimTitle.setTextOrEmpty(bean.name)
                ImageLoader2.loadImageWithResPlaceholder(it.ivItemGrowthAnimCover, bean.imageUrl, 2131232321)
            }
        }
    }

    override fun onItemClick(adapter: MultiRecyclerAdapter, itemView: View, position: Int) {
        super.onItemClick(adapter, itemView, position)
        (adapter.getItem(position) as ArtifactMultiCardItemBean?)?.let { bean ->
            routeUrl(itemView.context, bean.router) { url ->
                track.run {
                    video_url = url
                    video_title = bean.name
                    EventTracker.reportPlayVideo(this)
                }
            }
            EventTracker.sendExploreBanner(position, bean.router, bean.name, 2)
        }
    }
}
