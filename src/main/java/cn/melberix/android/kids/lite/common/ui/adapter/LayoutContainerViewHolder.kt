/*
 * Row holder that exposes its item view as containerView, which subclasses may override.
 */
package cn.melberix.android.kids.lite.common.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class LayoutContainerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open val containerView: View
        get() = itemView
}
