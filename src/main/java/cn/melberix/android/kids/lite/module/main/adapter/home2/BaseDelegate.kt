/*
 * Generic vlayout DelegateAdapter.Adapter base. It shows a fixed number of items of one view type,
 * inflated through data binding from a single layout resource and arranged by the given
 * GridLayoutHelper. onCreateViewHolder inflates that layout. onBindViewHolder attaches a click
 * listener that forwards the item's last bound position to the overridable onItemClick. Subclasses
 * supply every constructor value and override onItemClick for clicks.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home2

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseDelegate<DB : ViewDataBinding>(
    private val context: Context,
    private val layoutRes: Int,
    private val layoutHelper: GridLayoutHelper,
    private val itemCount: Int,
    private val viewType: Int,
) : DelegateAdapter.Adapter<BaseViewHolder>() {

    /**
     * Holds only the most recently inflated binding; each new view holder overwrites it.
     */
    private var binding: DB? = null

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    fun getContext(): Context {
        return context
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Any view type other than the one given to the constructor gets an empty placeholder View
        // instead of the layout.
        return if (this.viewType == viewType) {
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                layoutRes, parent, false
            )
            // If inflation yields no binding, a blank View stands in as the holder's root.
            binding?.let {
                BaseViewHolder(
                    it.root
                )
            } ?: BaseViewHolder(View(getContext()))
        } else {
            Log.d("dot", "onCreateViewHolder: 创建失败------>")
            BaseViewHolder(View(context))
        }
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The position is stored in the view's tag at bind time and read back at click time, so a
        // rebound view reports its latest bound position.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener {
            onItemClick(this, it, holder.itemView.tag as Int)
        }
    }


    /**
     * Empty by default; subclasses override it to react to clicks.
     */
    open fun onItemClick(adapter: BaseDelegate<DB>, itemView: View, position: Int) {

    }

}
