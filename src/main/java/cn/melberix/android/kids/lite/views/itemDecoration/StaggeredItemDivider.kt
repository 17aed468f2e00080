/*
 * Computes per-side spacing for items of a StaggeredGridLayoutManager. BaseGridItemDivider's span
 * helpers set the sides across the spans, and the leading and trailing rows get an outer edge
 * while other rows get half a divider. The span index comes from each item's layout params, and
 * drawing is inherited unchanged.
 */
package cn.melberix.android.kids.lite.views.itemDecoration

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class StaggeredItemDivider protected constructor(builder: BaseGridItemDivider.GridBuilder<*, *>) :
    BaseGridItemDivider(builder) {
    override fun getSideDecors(view: View, parent: RecyclerView): XSidesDecor {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        val layoutManager = parent.layoutManager as? StaggeredGridLayoutManager
        val spanCount = layoutManager?.spanCount ?: 0
        // 获取 Adapter 的总 item 数量
        val itemCount = parent.adapter?.itemCount ?: 0
        val lp = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        // Items whose params are not staggered ones are treated as span 0, and without a staggered
        // manager spanCount is 0.
        val spanIndex = lp?.spanIndex ?: 0


        val cellSize: Float
        val topDecor: Float
        val leftDecor: Float
        val rightDecor: Float
        val bottomDecor: Float

        // Anything other than a vertical manager, including none, takes the horizontal branch.
        if (layoutManager?.orientation != StaggeredGridLayoutManager.VERTICAL) {
            cellSize = (dividerSize * (spanCount - 1) + topEdge + rightEdge) / spanCount
            topDecor = computeTopSpacing(spanCount, spanIndex, cellSize)
            rightDecor = computeRightSpacing(spanCount, spanIndex, cellSize)
            leftDecor =
                if (isFirstRow(childAdapterPosition, spanIndex)) leftEdge else dividerSize / 2
            bottomDecor =
                if (isLastRow(childAdapterPosition, itemCount, spanCount)) bottomEdge else dividerSize / 2
        } else {
            cellSize = (dividerSize * (spanCount - 1) + leftEdge + bottomEdge) / spanCount
            // Span size is not considered: each item is spaced as a single span at its spanIndex.
            leftDecor = computeLeftSpacing(spanCount, spanIndex, cellSize)
            bottomDecor = computeBottomSpacing(spanCount, spanIndex, cellSize)
            topDecor = if (isFirstRow(childAdapterPosition, spanIndex)) topEdge else dividerSize / 2
            rightDecor =
                if (isLastRow(childAdapterPosition, itemCount, spanCount)) rightEdge else dividerSize / 2
        }

        // As in GridItemDivider, bottomDecor fills SIDE_RIGHT and rightDecor fills SIDE_BOTTOM.
        return XSidesDecor(
            SideDecor(
                SideDecorPosition.SIDE_LEFT,
                leftDecor,
                dividerColor
            ),
            SideDecor(
                SideDecorPosition.SIDE_TOP,
                topDecor,
                dividerColor
            ),
            SideDecor(
                SideDecorPosition.SIDE_RIGHT,
                bottomDecor,
                dividerColor
            ),
            SideDecor(
                SideDecorPosition.SIDE_BOTTOM,
                rightDecor,
                dividerColor
            )
        )
    }

    /**
     * Counts as the leading row when the adapter position does not exceed the span index: position
     * 2 in span 2 qualifies, position 3 in span 0 does not.
     */
    private fun isFirstRow(pos: Int, spanIndex: Int): Boolean {
        return (pos <= spanIndex)
    }

    /**
     * The first argument receives the adapter position: with 10 items and 3 spans, positions 7, 8
     * and 9 count as the last row.
     */
    private fun isLastRow(spanIndex: Int, itemCount: Int, spanCount: Int): Boolean {
        return spanIndex >= itemCount - spanCount
    }
}
