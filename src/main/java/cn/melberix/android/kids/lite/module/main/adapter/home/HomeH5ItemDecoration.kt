/*
 * Splits a dp_6 gap by layout position parity: even positions get it on the right and odd
 * positions on the left. In a two-column grid, items sitting side by side are separated by both
 * offsets.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import im.zego.videocapture.R

class HomeH5ItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // With a single column holding one item, position 0 still gets the right-hand offset.
        val itemPosition = parent.getChildLayoutPosition(view)
        // 偶数
        if (itemPosition % 2 == 0) {
            outRect.right =
                AppContextHolder.getAppContext().resources.getDimensionPixelOffset(R.dimen.dp_6)
            outRect.left = 0
        } else {
            outRect.right = 0
            outRect.left =
                AppContextHolder.getAppContext().resources.getDimensionPixelOffset(R.dimen.dp_6)
        }
    }
}
