/*
 * Binds a home works card from a HomeWorksItemBean: an author-age line, the author name, the
 * title, the play count and a cover image. On click it routes the item's router value and reports
 * a play event with the shared PlayVideoTrack. Unlike the sibling home delegates, it also takes an
 * optional onItemSelected callback, which it invokes with the clicked item.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home

import android.view.View
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.common.ui.adapter.ItemDelegate
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerAdapter
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerViewHolder
import cn.melberix.android.kids.lite.databinding.ItemHomeWorksBinding
import cn.melberix.android.kids.lite.module.main.data.HomeWorksItemBean
import cn.melberix.android.kids.lite.module.main.data.PlayVideoTrack
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.setTextOrEmpty

/**
 * onItemSelected may be null; the ?.invoke at click time then skips it.
 */
class WorksDelegate(private val onItemSelected: ((HomeWorksItemBean) -> Unit)?) : ItemDelegate() {

    private val videoTrack = PlayVideoTrack()

    override fun getLayoutResId(): Int = R.layout.item_home_works

    override fun bindItem(adapter: MultiRecyclerAdapter, holder: MultiRecyclerViewHolder, position: Int) {
        val binding = holder.getBinding<ItemHomeWorksBinding>()
        val item = adapter.getItem(position) as HomeWorksItemBean?
        if (item != null && binding != null) {
            val context = holder.itemView.context
            // The author age is passed as a format argument to a string resource, and the
            // formatted text replaces the whole field.
            binding.titleText.text = context.getString(2131820626, item.authorAge)
            binding.tvItemHomeWorksAuthor.setTextOrEmpty(item.authorName)
            binding.tvItemHomeWorksTitle.setTextOrEmpty(item.title)
            // playCount goes through setTextOrEmpty, like the other text fields.
            binding.tvItemHomeWorksWatch.setTextOrEmpty(item.playCount)
            ImageLoader2.loadImageWithDrawables(binding.ivItemHomeWorksCover, item.imageUrl, null, null)
        }
    }

    override fun onItemClick(adapter: MultiRecyclerAdapter, itemView: View, position: Int) {
        super.onItemClick(adapter, itemView, position)
        val item = adapter.getItem(position) as HomeWorksItemBean?
        if (item != null) {
            routeUrl(itemView.context, item.router) {
                videoTrack.video_url = it
                videoTrack.video_title = item.title
                EventTracker.reportPlayVideo(videoTrack)
            }
            // Called right after routeUrl returns. It does not depend on routeUrl's callback, and
            // it receives the same non-null item.
            onItemSelected?.invoke(item)
        }
    }
}
