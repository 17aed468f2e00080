/*
 * Supplies one fixed title row to a vlayout DelegateAdapter, laid out by the GridLayoutHelper
 * passed in. The row is inflated from home_bottom_title_layout and carries no data, so binding has
 * nothing to fill.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper

class HomeBottomTitleDelegate(
    private val context: Context,
    private val viewModel: ConfigViewModel,
    private val layoutHelper: GridLayoutHelper
) : DelegateAdapter.Adapter<HomeBottomTitleDelegate.HomeBottomHolder>() {

    /**
     * Hands back the injected helper instead of building one, so the layout settings stay with
     * whoever constructed the delegate.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeBottomHolder {

        val inflate =
            LayoutInflater.from(context).inflate(R.layout.home_bottom_title_layout, parent, false)
        return HomeBottomHolder(inflate)
    }

    override fun onBindViewHolder(holder: HomeBottomHolder, position: Int) {

    }

    override fun getItemCount(): Int {
        // Always exactly one row, whatever the view model holds.
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        // Same constant for every position, distinct from the 2, 5 and 27 returned by the other
        // adapters here.
        return 21
    }

    inner class HomeBottomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
