/*
 * Draws one divider per item of a linear list. getSideDecors reserves dividerSize on the bottom
 * for vertical lists and on the right otherwise, and drawDivider paints that strip between the
 * child's edge and its decorated bounds. Settings come from OneSideBuilder, which defaults to
 * light gray with size 1 and decides whether the last item gets a divider.
 */
package cn.melberix.android.kids.lite.views.itemDecoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class ListItemDivider(private val oneSideBuilder: OneSideBuilder) :
    XSidesItemDivider(oneSideBuilder) {

    /**
     * Strip from the child's bottom to the decorated bottom, shortened by startInset on the left
     * and endInset on the right.
     */
    private fun drawHorizontal(canvas: Canvas, bounds: Rect, bottom: Int) {
        divider.setBounds(
            (bounds.left + oneSideBuilder.startInset).toInt(),
            bottom,
            (bounds.right - oneSideBuilder.endInset).toInt(),
            bounds.bottom
        )
        divider.draw(canvas)
    }

    private fun drawVertical(canvas: Canvas, bounds: Rect, right: Int) {
        divider.setBounds(
            right,
            (bounds.top + oneSideBuilder.startInset).toInt(),
            bounds.right,
            (bounds.bottom - oneSideBuilder.endInset).toInt()
        )
        divider.draw(canvas)
    }

    override fun drawDivider(canvas: Canvas, parent: RecyclerView, child: View) {
        canvas.save()
        parent.getDecoratedBoundsWithMargins(child, bounds)
        // Any manager that is not a vertical LinearLayoutManager, including a non-linear one, gets
        // the right-side vertical strip.
        if ((parent.layoutManager as? LinearLayoutManager)?.orientation != RecyclerView.VERTICAL) {
            val left = child.translationX.roundToInt()
            val right = child.right + left
            drawVertical(canvas, bounds, right)
        } else {
            val top = child.translationY.roundToInt()
            val bottom = child.bottom + top
            drawHorizontal(canvas, bounds, bottom)
        }
        canvas.restore()
    }

    /**
     * Skips the last adapter position when includeLastItem is false; with an empty adapter the
     * position is compared against -1. Every other position is left to the superclass rule.
     */
    override fun shouldSkipPosition(position: Int, parent: RecyclerView): Boolean {
        // 获取 Adapter 的总 item 数量
        val itemCount = parent.adapter?.itemCount ?: 0
        if (!oneSideBuilder.includeLastItem && position == itemCount - 1) {
            return true
        }
        return super.shouldSkipPosition(position, parent)
    }

    override fun getSideDecors(view: View, parent: RecyclerView): XSidesDecor {
        // The decor keeps the builder's side value but goes into the right or bottom slot
        // according to orientation.
        val sideDecor = SideDecor(oneSideBuilder.side, dividerSize, dividerColor)

        return if ((parent.layoutManager as? LinearLayoutManager)?.orientation != RecyclerView.VERTICAL) {
            XSidesDecor(rightDecor = sideDecor)
        } else {
            XSidesDecor(bottomDecor = sideDecor)
        }
    }

    class OneSideBuilder : Builder<OneSideBuilder, ListItemDivider>() {
        val side = SideDecorPosition.SIDE_BOTTOM

        val includeLastItem: Boolean = true
        val startInset: Float = 0f
        val endInset: Float = 0f

        /**
         * Defaults applied when the builder is created.
         */
        init {
            setColor(Color.LTGRAY)
            setDividerSize(1f)
        }

        fun build(): ListItemDivider {
            return ListItemDivider(this)
        }
    }

    companion object
}
