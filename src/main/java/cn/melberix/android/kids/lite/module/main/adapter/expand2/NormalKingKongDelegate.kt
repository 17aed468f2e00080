/*
 * Supplies one vlayout cell whose layout holds a nested RecyclerView, and fills that list with a
 * NormalKingKongAdapter built from the given module. Each bind creates a fresh horizontal
 * LinearLayoutManager and a fresh adapter, passing the view model's tabId as the page name. It
 * also attaches the shared RecycledViewPool, so the nested list can reuse holders with other lists
 * that use that pool. The layout helper passed in is returned unchanged to vlayout.
 */
package cn.melberix.android.kids.lite.module.main.adapter.expand2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.module.main.data.Module
import cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import im.zego.videocapture.R

class NormalKingKongDelegate(
    private val mContext: Context,
    private val mViewModel: ConfigViewModel,
    private val mLayoutHelper: GridLayoutHelper,
    private val mPool: RecyclerView.RecycledViewPool,
    private val normalKingKongModule: Module,
) :
    DelegateAdapter.Adapter<NormalKingKongDelegate.NavigationTagHolder>() {

    private var currentIndex = -1
    private var lastIndex = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigationTagHolder {
        val itemView = LayoutInflater.from(mContext)
            .inflate(R.layout.item_normal_kingkong_recyclerview, parent, false)
        return NavigationTagHolder(itemView)
    }


    /**
     * Always one item, because the whole tile row lives inside the single nested list.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: NavigationTagHolder, position: Int) {
        val linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        val normalKingKongAdapter = NormalKingKongAdapter(mContext, normalKingKongModule, mViewModel.tabId)
        holder.recyclerView.layoutManager = linearLayoutManager
        holder.recyclerView.setRecycledViewPool(mPool)
        holder.recyclerView.adapter = normalKingKongAdapter
    }

    /**
     * Returns one fixed view type for this single cell, while the nested adapter's tiles use their
     * own fixed value.
     */
    override fun getItemViewType(position: Int): Int {
        return 10
    }


    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    inner class NavigationTagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView = itemView.findViewById(R.id.rcy_king_kong)

    }

}
