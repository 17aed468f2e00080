/*
 * Supplies a list row that shows a centered "no item" hint, built in code by createItemView rather
 * than inflated from a layout. The row stays invisible until show() sets the shared flag, and
 * bindItem applies that flag each time the row is bound.
 */
package cn.melberix.android.kids.lite.module.main.adapter.artifact

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.common.ui.adapter.ItemDelegate
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerAdapter
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerViewHolder
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.common.util.DimenUtils
import im.zego.videocapture.R as ZegoR

class EmptyHintItem : ItemDelegate() {

    /**
     * Read on every bind. Once show() sets it, nothing in this class sets it back to false.
     */
    private var visible: Boolean = false

    override fun getLayoutResId(): Int = 0

    override fun bindItem(adapter: MultiRecyclerAdapter, holder: MultiRecyclerViewHolder, position: Int) {
        (holder.itemView as FontTextView).apply {
            text = holder.context.getString(R.string.no_item_text)
            if (visible) {
                visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the row's text height and padding reserved
                // while the hint is hidden.
                visibility = View.INVISIBLE
            }
        }
    }

    override fun createItemView(parent: ViewGroup) = FontTextView(parent.context).also {
        it.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.context.resources.getDimension(ZegoR.dimen.dp_13))
        it.setTextColor(ContextCompat.getColor(parent.context, R.color.text_lighter))
        val param = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        it.gravity = Gravity.CENTER
        it.layoutParams = param
        // Adds 33dp of space above the text and 40dp below, converted to pixels.
        it.setPadding(0, DimenUtils.dp2px(parent.context, 33f), 0, DimenUtils.dp2px(parent.context, 40f))
    }

    /**
     * Only flips the flag. The hint appears on the row's next bind, so the adapter must rebind
     * this position for show() to take effect.
     */
    fun show() {
        visible = true
    }
}
