package cn.melberix.android.kids.lite.base.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row over a data-binding layout inflated into its parent. The row sets its views up once
 * (initView, then initData) when it is created, and fills them for each item in bindData.
 */
abstract class BaseViewHolder<DB : ViewDataBinding, T>(parent: ViewGroup, @LayoutRes layoutId: Int) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {

    /** The layout's binding; null when the layout is not a data-binding layout. */
    var mDataBinding: DB? = DataBindingUtil.bind(itemView)

    val binding: DB?
        get() = mDataBinding

    init {
        initView()
        initData()
    }

    abstract fun initView()

    abstract fun initData()

    /**
     * Shows the item at this position; extra is what the adapter passes along (the list size).
     */
    open fun bindData(position: Int, data: T, extra: Int) {
    }
}
