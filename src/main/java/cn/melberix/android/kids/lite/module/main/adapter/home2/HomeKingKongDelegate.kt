/*
 * Places a single row in a vlayout DelegateAdapter page, and that row holds a horizontally
 * scrolling nested RecyclerView of KingKongModule entries. The grid layout helper comes from
 * outside and is returned unchanged. Each time the one holder is bound, its inner list gets a new
 * HomeKingKongAdapter over the whole module list. That inner list takes its item views from the
 * recycled view pool passed in.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.main.data.KingKongModule
import cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper

class HomeKingKongDelegate(private val mContext: Context, private val mViewModel: ConfigViewModel, private val mLayoutHelper: GridLayoutHelper, private val mPool: RecyclerView.RecycledViewPool, private val kingKongModules: List<KingKongModule>) : DelegateAdapter.Adapter<HomeKingKongDelegate.KingKongHolder>(){

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    override fun onBindViewHolder(holder: KingKongHolder, position: Int) {
        // A new horizontal, non-reversed layout manager and a new adapter are built on every bind,
        // so a rebind installs a fresh pair instead of reusing the previous one.
        val linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        val homeKingKongAdapter = HomeKingKongAdapter(mContext, kingKongModules, mViewModel)
        holder.recyclerView.apply {
            layoutManager = linearLayoutManager
            setRecycledViewPool(mPool)
            adapter = homeKingKongAdapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KingKongHolder {
        return KingKongHolder(LayoutInflater.from(mContext).inflate(R.layout.home2_king_kong_module, parent, false))
    }

    /**
     * Always exactly one row, however many modules there are; the modules are spread across the
     * nested list instead.
     */
    override fun getItemCount(): Int = 1

    override fun getItemViewType(position: Int): Int {
        return 3
    }

    private var selectedIndex = -1

    private var previousIndex = -1

    inner class KingKongHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val recyclerView: RecyclerView = itemView.findViewById(R.id.rcy_king_kong)
    }
}
