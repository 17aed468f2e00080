/*
 * Binds one icon cell of the top grid with an ArtifactTopItemBean's name and preview image. On tap
 * it routes to the bean's router, reports playback, and sends an explore event through
 * sendExploreJingangwei.
 */
package cn.melberix.android.kids.lite.module.main.adapter.artifact

import android.view.View
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.common.ui.adapter.ItemDelegate
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerAdapter
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerViewHolder
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.databinding.ItemArtifactTopBinding
import cn.melberix.android.kids.lite.module.main.data.ArtifactTopItemBean
import cn.melberix.android.kids.lite.module.main.data.PlayVideoTrack
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.ImageLoader2

class TopItemDelegate : ItemDelegate() {

    /**
     * One track is shared by all cells this delegate binds. Each tap overwrites its title and url
     * before reporting.
     */
    private var track = PlayVideoTrack().apply { entrance = "拓展页" }

    override fun getLayoutResId(): Int = R.layout.item_artifact_top

    override fun bindItem(adapter: MultiRecyclerAdapter, holder: MultiRecyclerViewHolder, position: Int) {
        // Without a binding nothing is set; a null item likewise leaves the cell unchanged.
        val binding = holder.getBinding<ItemArtifactTopBinding>() ?: return
        (adapter.getItem(position) as ArtifactTopItemBean?)?.let {
            // A null or empty name falls back to a string resource, so a missing name still gets
            // text.
            if (!it.name.isNullOrEmpty()) {
                binding.title.text = it.name
            } else {
                binding.title.text = AppContextHolder.getString(2131821065)
            }
            ImageLoader2.loadImageWithResPlaceholder(binding.ivItemArtifactTopIcon, it.previewUrl, 2131231154)
        }
    }

    override fun onItemClick(adapter: MultiRecyclerAdapter, itemView: View, position: Int) {
        super.onItemClick(adapter, itemView, position)
        (adapter.getItem(position) as ArtifactTopItemBean?)?.let { bean ->
            routeUrl(itemView.context, bean.router) { url ->
                track.run {
                    video_title = bean.name
                    video_url = url
                    EventTracker.reportPlayVideo(this)
                }
            }
            EventTracker.sendExploreJingangwei(position, bean.router,bean.name)

        }
    }
}
