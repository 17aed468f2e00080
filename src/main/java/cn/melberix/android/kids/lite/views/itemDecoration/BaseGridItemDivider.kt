/*
 * Shared spacing math and drawing for grid-style dividers. Subclasses compute per-side insets in
 * getSideDecors with the four compute*Spacing helpers, and drawDivider paints the decorated area
 * around each child with the inherited divider drawable. Edge and inset values are copied from the
 * GridBuilder once, in init. The helpers split the cross-axis decoration so that every span loses
 * the same amount of space.
 */
package cn.melberix.android.kids.lite.views.itemDecoration

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

abstract class BaseGridItemDivider(gridBuilder: GridBuilder<*, *>) :
    XSidesItemDivider(gridBuilder) {
    val leftEdge: Float
    val bottomEdge: Float
    val topEdge: Float
    val rightEdge: Float
    /**
     * Pixels trimmed from both ends of the left and right strips in drawDivider.
     */
    private val inset: Int

    private fun drawBottom(canvas: Canvas, bounds: Rect, childLeft: Int) {
        divider.setBounds(bounds.left, childLeft, bounds.right, bounds.bottom)
        divider.draw(canvas)
    }

    private fun drawLeft(canvas: Canvas, bounds: Rect, childRight: Int) {
        divider.setBounds(bounds.left, bounds.top + inset, childRight, bounds.bottom - inset)
        divider.draw(canvas)
    }

    private fun drawRight(canvas: Canvas, bounds: Rect, childLeft: Int) {
        divider.setBounds(childLeft, bounds.top + inset, bounds.right, bounds.bottom - inset)
        divider.draw(canvas)
    }

    private fun drawTop(canvas: Canvas, bounds: Rect, childBottom: Int) {
        divider.setBounds(bounds.left, bounds.top, bounds.right, childBottom)
        divider.draw(canvas)
    }

    public override fun drawDivider(canvas: Canvas, parent: RecyclerView, child: View) {
        canvas.save()
        // Translation is added to the laid-out edges so the strips follow items that are moving;
        // right, bottom, childLeft and childBottom hold the child's left, top, right and bottom
        // edges.
        val left = child.translationX.roundToInt()
        val top = child.translationY.roundToInt()
        val right = child.left + left
        val bottom = child.top + top
        val childLeft = child.right + left
        val childBottom = child.bottom + top
        // bounds now covers the child plus its decorations and margins, and each strip fills the
        // gap between that outer rect and one child edge.
        parent.getDecoratedBoundsWithMargins(child, bounds)
        drawLeft(canvas, bounds, right)
        drawTop(canvas, bounds, bottom)
        drawRight(canvas, bounds, childLeft)
        drawBottom(canvas, bounds, childBottom)
        canvas.restore()
    }

    // The two spacings of a span add up to cellSize; neighbouring spans share dividerSize between them.
    protected fun computeRightSpacing(
        itemCount: Int,
        position: Int,
        cellSize: Float
    ): Float {
        // The last position takes rightEdge, positions in the upper half subtract the next
        // position's top spacing from dividerSize, and the rest subtract their own top spacing
        // from cellSize.
        return if (position == itemCount - 1) {
            rightEdge
        } else if (position >= itemCount / 2) {
            dividerSize - computeTopSpacing(itemCount, position + 1, cellSize)
        } else {
            cellSize - computeTopSpacing(itemCount, position, cellSize)
        }
    }

    /**
     * Mutually recursive with computeBottomSpacing: spans below spanCount/2 build up from leftEdge
     * at span 0, and the rest build up from bottomEdge at the last span. E.g. spanCount 3,
     * dividerSize 10, edges 0, cellSize 6.667 give left = 0, 3.333, 6.667 and bottom = 6.667,
     * 3.333, 0, so each span's pair sums to 6.667 and each gap sums to 10. spanIndex must lie in 0
     * until spanCount, or the recursion reaches no base case.
     */
    protected fun computeLeftSpacing(spanCount: Int, spanIndex: Int, cellSize: Float): Float {
        return if (spanIndex == 0) {
            leftEdge
        } else if (spanIndex >= spanCount / 2) {
            cellSize - computeBottomSpacing(spanCount, spanIndex, cellSize)
        } else {
            dividerSize - computeBottomSpacing(spanCount, spanIndex - 1, cellSize)
        }
    }

    /**
     * Inset on the far side of span spanIndex, which GridItemDivider places in its SIDE_RIGHT
     * slot.
     */
    protected fun computeBottomSpacing(spanCount: Int, spanIndex: Int, cellSize: Float): Float {
        return if (spanIndex == spanCount - 1) {
            bottomEdge
        } else if (spanIndex >= spanCount / 2) {
            dividerSize - computeLeftSpacing(spanCount, spanIndex + 1, cellSize)
        } else {
            cellSize - computeLeftSpacing(spanCount, spanIndex, cellSize)
        }
    }

    /**
     * Same scheme as computeLeftSpacing along the other axis, anchored at topEdge for position 0
     * and at rightEdge for the last position; callers pass spanCount as itemCount.
     */
    protected fun computeTopSpacing(itemCount: Int, position: Int, cellSize: Float): Float {
        return if (position == 0) {
            topEdge
        } else if (position >= itemCount / 2) {
            cellSize - computeRightSpacing(itemCount, position, cellSize)
        } else {
            dividerSize - computeRightSpacing(itemCount, position - 1, cellSize)
        }
    }

    /**
     * Values read once by BaseGridItemDivider's init; all five are fixed at zero here.
     */
    abstract class GridBuilder<T : GridBuilder<T, R>, R : BaseGridItemDivider> :
        Builder<T, R>() {
        val leftEdge: Float = 0.toFloat()
        val rightEdge: Float = 0.toFloat()
        val topEdge: Float = 0.toFloat()
        val bottomEdge: Float = 0.toFloat()
        val inset: Int = 0

        /** The space between neighbouring cells, in pixels. */
        fun setSpacing(spacing: Int): T = setDividerSize(spacing.toFloat())
    }

    init {
        leftEdge = gridBuilder.leftEdge
        bottomEdge = gridBuilder.rightEdge
        topEdge = gridBuilder.topEdge
        rightEdge = gridBuilder.bottomEdge
        inset = gridBuilder.inset
    }
}
