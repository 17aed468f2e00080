/*
 * Spaces RecyclerView items laid out in a grid and can paint the gaps between them. getItemOffsets
 * gives each item a horizontal share of spacing based on its column, plus bottomSpacing below
 * every row except the last. Layouts that are not grids get only bottomSpacing beneath each item.
 * onDraw then paints, for each attached child, a bar spacing pixels tall below it and another
 * spacing pixels wide to its right, but only while dividerPaint is non-null.
 */
package cn.melberix.android.kids.lite.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

open class GriditemDecoration :RecyclerView.ItemDecoration() {
    var bottomSpacing = 0
    var spacing = 0
    var dividerPaint:Paint?=null


    private fun drawDividers(c: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // 获取每一个item底部分割线的 left，top，bottom，right坐标
            val underLeft = child.left
            val underRight = child.right
            val underTop = child.bottom + params.bottomMargin
            val underBottom = underTop + spacing
            // 获取分割线的画笔
            var paint = dividerPaint
            if (paint != null) {
                // 使用画笔在界面绘制分割线
                c.drawRect(
                    underLeft.toFloat(),
                    underTop.toFloat(),
                    underRight.toFloat(),
                    underBottom.toFloat(),
                    paint
                )
            }

            // 获取每一个item右侧分割线的 left，top，bottom，right坐标
            val rightLeft = child.right + params.rightMargin
            val rightRight = rightLeft + spacing
            val rightTop = child.top
            // The right bar runs spacing pixels below the child so that it also fills the corner
            // where the two bars meet.
            val rightBottom = child.bottom + spacing

            // 使用画笔在界面绘制分割线
            paint = dividerPaint
            if (paint != null) {
                c.drawRect(
                    rightLeft.toFloat(),
                    rightTop.toFloat(),
                    rightRight.toFloat(),
                    rightBottom.toFloat(),
                    paint
                )
            }


        }
    }


    /**
     * Returns -1 for any other layout manager; getItemOffsets calls it only for the two grid
     * types.
     */
    private fun getSpanCount2(parent: RecyclerView): Int {
        // 列数
        var spanCount = -1
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.spanCount
        } else if (layoutManager is StaggeredGridLayoutManager) {
            spanCount = layoutManager
                .spanCount
        }
        return spanCount
    }


    /**
     * 判断item是否处于最后一行
     */
    private fun isLastLine(
        parent: RecyclerView, pos: Int, spanCount: Int, childCount: Int
    ): Boolean {

        var result = false
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            // The row count is the ceiling of childCount/spanCount, which assumes each item takes
            // one span. Example: 10 items in 3 columns give 4 rows, so position 9 is in the last
            // row and position 8 is not.
            var lineCount = childCount % spanCount
            lineCount = if (lineCount == 0) (childCount / spanCount) else (childCount / spanCount + 1)
            result = pos / spanCount + 1 == lineCount
        } else if (layoutManager is StaggeredGridLayoutManager) {
            if (layoutManager.orientation == StaggeredGridLayoutManager.VERTICAL) {
                // The last (childCount-1)%spanCount+1 positions count as the last row. Example: 10
                // items in 3 columns mark only position 9; 9 items mark positions 6 to 8.
                if (pos >= childCount - ((childCount - 1) % spanCount + 1)) {
                    result = true
                }
            } else {
                // In horizontal staggered grids, every position whose (pos+1) is a multiple of
                // spanCount is treated as last.
                if ((pos + 1) % spanCount == 0) {
                    result = true
                }
            }
        }
        return result
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        if (parent.layoutManager is GridLayoutManager || parent.layoutManager is StaggeredGridLayoutManager) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val pos = layoutParams.viewLayoutPosition
            // 获取每行的列数
            val spanCount: Int = getSpanCount2(parent)
            // 总的item的个数
            val childCount = parent.adapter!!.itemCount
            // 下方留白
            val ispaceRow = if (isLastLine(parent, pos, spanCount, childCount)) 0 else bottomSpacing
            //  最右边留白
            //计算左右间距
            val ispaceCol = (spanCount - 1) * spacing / spanCount
            // Each item's left plus right inset equals ispaceCol, and neighbouring insets add up
            // to spacing. Example: spacing 30 with 3 columns gives ispaceCol 20, so the (left,
            // right) insets are (0, 20), (10, 10) and (20, 0).
            val l = pos % spanCount * (spacing - ispaceCol)
            val r = ispaceCol - l
            // Indexed assignment calls Rect.set(left, top, right, bottom), so top is 0 and bottom
            // is ispaceRow.
            outRect[l, 0, r] = ispaceRow
        } else {
            outRect[0, 0, 0] = bottomSpacing
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // onDraw paints beneath the item views, so children cover any part of a bar they overlap.
        drawDividers(c, parent)
    }
}
