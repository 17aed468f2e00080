/*
 * Puts a whole row of navigation tags into one vlayout DelegateAdapter item by hosting a
 * horizontal RecyclerView inside it. Each bind builds a new LinearLayoutManager and
 * NavigationTagAdapter, passes mViewModel.tabId as the page name, and attaches the caller's shared
 * RecycledViewPool.
 */
package cn.melberix.android.kids.lite.module.main.adapter.expand2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.module.main.data.Module
import cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper

class NavigationTagDelegate(
    private val mContext: Context,
    private val mViewModel: ConfigViewModel,
    private val mLayoutHelper: GridLayoutHelper,
    private val mPool: RecyclerView.RecycledViewPool,
    private val navigationTagModule: Module
) : DelegateAdapter.Adapter<NavigationTagDelegate.NavigationTagHolder>() {
    private var lastIndex = -1
    private var selectedIndex = -1
    override fun onCreateLayoutHelper(): LayoutHelper = mLayoutHelper

    override fun onBindViewHolder(holder: NavigationTagHolder, position: Int) {
        // A new manager and adapter are made on every bind, so the tags are read again from
        // navigationTagModule and any scroll position from before is lost.
        val manager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        val tagAdapter = NavigationTagAdapter(mContext,navigationTagModule,mViewModel.tabId)
        holder.recycler.layoutManager = manager
        // Sharing the pool lets tag views of type 24 be reused across separate instances of this
        // row.
        holder.recycler.setRecycledViewPool(mPool)
        holder.recycler.adapter = tagAdapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigationTagHolder {
        return NavigationTagHolder(LayoutInflater.from(mContext)
            .inflate(R.layout.item_navigation_tag, parent, false))
    }

    /**
     * The row always counts as a single item, whatever number of tags it holds.
     */
    override fun getItemCount(): Int = 1

    override fun getItemViewType(position: Int): Int = 9

    inner class NavigationTagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recycler: RecyclerView = itemView.findViewById(R.id.rcy_king_kong)
    }
}
