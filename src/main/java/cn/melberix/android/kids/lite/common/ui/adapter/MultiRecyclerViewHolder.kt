/*
 * Row holder for MultiRecyclerAdapter that keeps the item view's Context and provides the view's
 * data binding on demand.
 */
package cn.melberix.android.kids.lite.common.ui.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

open class MultiRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val viewCache = SparseArray<View>()

    val context: Context = itemView.context

    /**
     * DataBindingUtil.bind returns the binding already attached to the view or creates one; the
     * caller infers BD, and nothing checks it.
     */
    fun <BD : ViewDataBinding> getBinding(): BD? = DataBindingUtil.bind(itemView)
}
