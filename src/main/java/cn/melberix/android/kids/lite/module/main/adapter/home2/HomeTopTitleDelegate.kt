/*
 * Shows the home page heading as a single-item vlayout section. The title comes from the config
 * view model each time the item is bound, and a string resource is used when that title is null or
 * empty. The grid layout helper passed in is returned unchanged as this section's layout.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper

/**
 * 首页顶部标题适配器
 */
class HomeTopTitleDelegate(
    private val mContext: Context,
    private val mViewModel: ConfigViewModel,
    private val mLayout: GridLayoutHelper
) : DelegateAdapter.Adapter<HomeTopTitleDelegate.HomeTopTitleHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeTopTitleHolder {
        val itemView =
            LayoutInflater.from(mContext).inflate(R.layout.home2_top_title_layout, parent, false)
        return HomeTopTitleHolder(itemView)
    }

    override fun onBindViewHolder(holder: HomeTopTitleHolder, position: Int) {
        // The value is read once per bind and not observed here, so a later title change appears
        // only after this item is bound again.
        val title = mViewModel.title.value
        if (!title.isNullOrEmpty()) {
            holder.titleText.text = title
        } else {
            // Both null and empty titles end up here, and the numeric id is passed to
            // AppContextHolder as a string resource.
            holder.titleText.text = AppContextHolder.getString(2131820617)
        }
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayout
    }

    override fun getItemViewType(position: Int): Int {
        // This fixed type applies to every position. It must differ from the view types of other
        // adapters in the same DelegateAdapter, or their view holders could be reused for this
        // one.
        return 20
    }

    inner class HomeTopTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.home2_title_text)
    }
}
