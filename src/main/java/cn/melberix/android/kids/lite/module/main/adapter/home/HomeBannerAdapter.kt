/*
 * Supplies pages for the home banner from BannerModule items and keeps a position-to-holder map so
 * a page's background can be set after binding. Binding is handed to HomeBannerViewHolder, which
 * also receives the ConfigViewModel.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.module.main.data.BannerModule
import cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel
import com.zhpan.bannerview.BaseBannerAdapter

class HomeBannerAdapter(
    private val mContext: Context,
    private val mViewModel: ConfigViewModel,
) : BaseBannerAdapter<BannerModule, HomeBannerViewHolder>() {
    /**
     * Maps a page position to the holder last bound there; a holder appears under at most one
     * position.
     */
    private val holders: MutableMap<Int, HomeBannerViewHolder> = HashMap()

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_home_banner
    }

    override fun createViewHolder(
        parent: ViewGroup,
        itemView: View,
        viewType: Int,
    ): HomeBannerViewHolder {
        return HomeBannerViewHolder(itemView, mViewModel)
    }

    override fun bindData(
        holder: HomeBannerViewHolder?,
        data: BannerModule?,
        position: Int,
        pageSize: Int,
    ) {
        holder?.bindData(data, position, pageSize)
        holder?.let { h ->
            holders.values.removeAll { it === h }
            holders[position] = h
        }
    }

    override fun getViewType(position: Int): Int {
        return 26
    }

    fun onPageChanged(last: Int, now: Int) {
    }

    /**
     * Gives the page at this position the colour sampled from its image, behind the picture. A
     * position with no bound holder yet keeps its default.
     */
    fun setPageColor(position: Int, color: Int) {
        holders[position]?.itemView?.setBackgroundColor(color)
    }
}
