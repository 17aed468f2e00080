/*
 * Binds a home top-bar entry, a title text and an icon image, from a HomeTopBarItemBean, and hands
 * the entry's router value to routeUrl on click. In the callback that routeUrl receives, the
 * delegate's single PlayVideoTrack gets the clicked title and the passed value as its video URL,
 * then is reported through EventTracker. Here the title is set before the URL, which does not
 * change what is reported.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home

import android.view.View
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.common.ui.adapter.ItemDelegate
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerAdapter
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerViewHolder
import cn.melberix.android.kids.lite.databinding.ItemHomeH5Binding
import cn.melberix.android.kids.lite.module.main.data.HomeTopBarItemBean
import cn.melberix.android.kids.lite.module.main.data.PlayVideoTrack
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.setTextOrEmpty

class TopBarDelegate : ItemDelegate() {

    /**
     * Shared by every click on this delegate; each report overwrites both fields.
     */
    private val videoTrack = PlayVideoTrack()

    override fun getLayoutResId(): Int = R.layout.item_home_h5

    override fun bindItem(adapter: MultiRecyclerAdapter, holder: MultiRecyclerViewHolder, position: Int) {
        val binding = holder.getBinding<ItemHomeH5Binding>()
        // A null item or a null binding leaves the row unbound.
        val item = adapter.getItem(position) as HomeTopBarItemBean?
        if (item != null && binding != null) {
            binding.tvItemHomeH5.setTextOrEmpty(item.title)
            ImageLoader2.loadImageWithDrawables(binding.ivItemHomeH5, item.icon, null, null)
        }

    }

    override fun onItemClick(adapter: MultiRecyclerAdapter, itemView: View, position: Int) {
        // The base ItemDelegate behaviour runs first, then routing.
        super.onItemClick(adapter, itemView, position)
        val item = adapter.getItem(position) as HomeTopBarItemBean?
        if (item != null) {
            routeUrl(itemView.context, item.router) {
                videoTrack.video_title = item.title
                videoTrack.video_url = it
                EventTracker.reportPlayVideo(videoTrack)
            }
        }
    }
}
