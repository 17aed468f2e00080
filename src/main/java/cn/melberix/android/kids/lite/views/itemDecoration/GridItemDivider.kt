/*
 * Computes per-side spacing for each item of a GridLayoutManager and draws extra strips after the
 * last visible item. getSideDecors reads the span index and span size and spreads the cross-axis
 * decoration with BaseGridItemDivider's helpers, so every column keeps equal width. The main-axis
 * sides get an outer edge for the first and last span groups and half a divider otherwise. onDraw
 * runs the inherited drawing first, then drawTrailingDividers when edges are off and a color is
 * set. Under any other layout manager every spacing is zero.
 */
package cn.melberix.android.kids.lite.views.itemDecoration

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class GridItemDivider(builder: Builder) : BaseGridItemDivider(builder) {
    /**
     * True when the item shares a span group with position 0, so it gets the leading outer edge
     * instead of half a divider.
     */
    private fun isInFirstSpanGroup(
        spanSizeLookup: GridLayoutManager.SpanSizeLookup,
        childAdapterPosition: Int,
        spanCount: Int
    ): Boolean {
        return spanSizeLookup.getSpanGroupIndex(
            childAdapterPosition,
            spanCount
        ) == spanSizeLookup.getSpanGroupIndex(0, spanCount)
    }

    /**
     * True when the item shares a span group with the last adapter position; itemCount must be
     * positive, which getSideDecors checks first.
     */
    private fun isInLastSpanGroup(
        spanSizeLookup: GridLayoutManager.SpanSizeLookup,
        childAdapterPosition: Int,
        spanCount: Int,
        itemCount: Int
    ): Boolean {
        return spanSizeLookup.getSpanGroupIndex(
            childAdapterPosition,
            spanCount
        ) == spanSizeLookup.getSpanGroupIndex(itemCount - 1, spanCount)
    }

    override fun getSideDecors(view: View, parent: RecyclerView): XSidesDecor {


        // 获取 Adapter 的总 item 数量
        val itemCount = parent.adapter?.itemCount ?:0
        // An empty adapter, and below it a view with no adapter position, both get empty
        // decorations, because the span lookups need a valid position.
        if(itemCount == 0){
            return createEmptyDecor()
        }


        val childAdapterPosition = parent.getChildAdapterPosition(view)
        if (childAdapterPosition == RecyclerView.NO_POSITION) {
            return createEmptyDecor()
        }
        val layoutManager = parent.layoutManager as? GridLayoutManager
        var startSpace = 0f
        var leftSpace = 0f
        var rightSpace = 0f
        var bottomSpace = 0f
        val spanSize: Int
        val spanIndex: Int
        val spanCount: Int
        // Without a GridLayoutManager all four spacings stay 0.
        if (layoutManager == null) {
            spanSize = 0
            spanIndex = 0
            spanCount = 0
        } else {
            spanSize = layoutManager.spanSizeLookup.getSpanSize(childAdapterPosition)
            spanIndex =
                layoutManager.spanSizeLookup.getSpanIndex(
                    childAdapterPosition,
                    layoutManager.spanCount
                )
            spanCount = layoutManager.spanCount
            if (layoutManager.orientation == GridLayoutManager.VERTICAL) {
                // The total horizontal decoration (spanCount - 1 dividers plus both edges) is
                // divided evenly: spanCount 3, dividerSize 10 and edges 0 give 6.667 per column.
                val cellSize =
                    (dividerSize * (layoutManager.spanCount - 1) + leftEdge + bottomEdge) / layoutManager.spanCount
                leftSpace = computeLeftSpacing(layoutManager.spanCount, spanIndex, cellSize)
                // A full-width item, or one with spanSize 0, takes the rest of one cellSize.
                // Otherwise the far side is computed at the last span the item covers, spanIndex +
                // spanSize - 1. E.g. spanIndex 1 with spanSize 2 and the numbers above gives left
                // 3.333 and far side 0.
                bottomSpace = if (spanSize == 0 || spanSize == layoutManager.spanCount)
                    cellSize - leftSpace
                else
                    computeBottomSpacing(
                        layoutManager.spanCount,
                        spanIndex + spanSize - 1, // actual down-right spanIndex
                        cellSize
                    )
                // Half a divider on each side of a row boundary makes two neighbouring rows add up
                // to one dividerSize.
                startSpace = if (isInFirstSpanGroup(
                        layoutManager.spanSizeLookup,
                        childAdapterPosition,
                        layoutManager.spanCount
                    )
                ) {
                    topEdge
                } else {
                    dividerSize / 2
                }
                rightSpace =
                    if (isInLastSpanGroup(
                            layoutManager.spanSizeLookup,
                            childAdapterPosition,
                            layoutManager.spanCount,
                            itemCount
                        )
                    ) {
                        rightEdge
                    } else {
                        dividerSize / 2
                    }
            } else {
                // Any orientation other than VERTICAL spreads the vertical decoration instead,
                // using topEdge and rightEdge as the outer edges.
                val cellSize = (dividerSize * (spanCount - 1) + topEdge + rightEdge) / spanCount
                startSpace = computeTopSpacing(spanCount, spanIndex, cellSize)
                rightSpace = if (spanSize == 0 || spanSize == spanCount)
                    cellSize - startSpace
                else computeRightSpacing(spanCount, spanIndex + spanSize - 1, cellSize)
                // The first group takes leftEdge, and the last group takes bottomEdge, which goes
                // into the SIDE_RIGHT slot.
                if (isInFirstSpanGroup(layoutManager.spanSizeLookup, childAdapterPosition, spanCount)) {
                    leftSpace = leftEdge
                } else {
                    leftSpace = dividerSize / 2
                }
                if (isInLastSpanGroup(layoutManager.spanSizeLookup, childAdapterPosition, spanCount, itemCount)) {
                    bottomSpace = bottomEdge
                } else {
                    bottomSpace = dividerSize / 2
                }
            }
        }
        // bottomSpace fills the SIDE_RIGHT slot and rightSpace fills SIDE_BOTTOM, so in both
        // orientations the span-based values land on the sides that run across the spans.
        return XSidesDecor(
            SideDecor(
                SideDecorPosition.SIDE_LEFT,
                leftSpace,
                dividerColor
            ),
            SideDecor(
                SideDecorPosition.SIDE_TOP,
                startSpace,
                dividerColor
            ),
            SideDecor(
                SideDecorPosition.SIDE_RIGHT,
                bottomSpace,
                dividerColor
            ),
            SideDecor(
                SideDecorPosition.SIDE_BOTTOM,
                rightSpace,
                dividerColor
            )
        )
    }

    /**
     * Trailing strips are drawn only when the inherited includeEdges is false and dividerColor is
     * non-zero.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if (!includeEdges && dividerColor != 0) {
            drawTrailingDividers(c, parent)
        }
    }

    /**
     * Works only on the last attached child, which is the last visible item and not necessarily
     * the last adapter item.
     */
    private fun drawTrailingDividers(c: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount
        if (childCount == 0) {
            return
        }
        val last = parent.getChildAt(childCount - 1)
        val childAdapterPosition = parent.getChildAdapterPosition(last)
        var layoutManager = parent.layoutManager
        // After this cast, layoutManager is null for any non-grid manager, so the span check is
        // skipped and the orientation test below takes the horizontal branch.
        layoutManager = layoutManager as? GridLayoutManager
        if (layoutManager != null) {
            val spanSize = layoutManager.spanSizeLookup.getSpanSize(childAdapterPosition)
            val spanIndex =
                layoutManager.spanSizeLookup.getSpanIndex(
                    childAdapterPosition,
                    layoutManager.spanCount
                )
            // An item whose span ends at spanCount sits in the last column and gets no trailing
            // strip.
            if (isLastColumn(spanIndex, spanSize, layoutManager.spanCount)) {
                // do not draw for last column
                return
            }
        }
        // These edges include translation; right, bottom, end and start hold the child's left,
        // top, right and bottom edges.
        val left = last.translationX.roundToInt()
        val top = last.translationY.roundToInt()
        val right = last.left + left
        val bottom = last.top + top
        val end = last.right + left
        val start = last.bottom + top
        parent.getDecoratedBoundsWithMargins(last, bounds)
        c.save()
        if (layoutManager?.getOrientation() != RecyclerView.VERTICAL) {
            //horizontal
            val endY = parent.bottom - parent.paddingBottom - parent.translationY.roundToInt()
            // One dividerSize-thick strip below the child, then a strip from the decorated bottom
            // down to the parent's padded bottom, left of the child's left edge.
            divider.setBounds(bounds.left, start, bounds.right, (start + dividerSize).toInt())
            divider.draw(c)
            divider.setBounds(bounds.left, bounds.bottom, right, endY)
            divider.draw(c)
        } else {
            // vertical
            val endX = parent.right - parent.paddingRight - parent.translationX.roundToInt()
            // A strip from the decorated right edge to the parent's padded right edge, above the
            // child's top, then a dividerSize-wide strip just right of the child that runs down to
            // the decorated bottom.
            divider.setBounds(bounds.right, bounds.top, endX, bottom)
            divider.draw(c)
            divider.setBounds(end, bottom, (end + dividerSize).toInt(), bounds.bottom)
            divider.draw(c)
        }
    }

    private fun isFirstColumn(parentPosition: Int): Boolean {
        return parentPosition == 0
    }

    /**
     * E.g. with spanCount 4, spanIndex 2 with spanSize 2 ends at 4 and counts as the last column;
     * spanIndex 1 with spanSize 2 does not.
     */
    private fun isLastColumn(parentPosition: Int, spanSize: Int, spanCount: Int): Boolean {
        return parentPosition + spanSize == spanCount
    }

    class Builder : BaseGridItemDivider.GridBuilder<Builder, GridItemDivider>() {
        fun build(): GridItemDivider {
            return GridItemDivider(this)
        }
    }

    companion object
}
