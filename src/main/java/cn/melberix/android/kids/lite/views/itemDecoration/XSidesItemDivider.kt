/*
 * Provides a base RecyclerView decoration that reserves space around each item and lets subclasses
 * draw the divider lines. A subclass supplies an XSidesDecor for each view, and getItemOffsets
 * turns the dividerSize of each present side into pixel insets. onDraw hands each attached child
 * to drawDivider, unless the divider color is transparent or shouldSkipPosition excludes that
 * position. Size, color and includeEdges are read from the Builder once, at construction.
 */
package cn.melberix.android.kids.lite.views.itemDecoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * 自定义分割线
 */

abstract class XSidesItemDivider(builder: Builder<*, *>) : RecyclerView.ItemDecoration() {

    protected val bounds: Rect by lazy { Rect() }

    protected val dividerSize = builder.getDividerSize()

    protected val dividerColor = builder.getDividerColor()

    /**
     * Built lazily from dividerColor, which is fixed once the decoration exists, so later builder
     * changes do not reach it.
     */
    protected val divider: Drawable by lazy { ColorDrawable(dividerColor) }
    protected val includeEdges = builder.isIncludeEdges()

    abstract fun getSideDecors(view: View, parent: RecyclerView): XSidesDecor

    protected open fun shouldSkipPosition(position: Int, parent: RecyclerView) = false

    abstract fun drawDivider(canvas: Canvas, parent: RecyclerView, child: View)

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        parent.adapter ?: return

        val childCount = parent.childCount

        for (index in 0 until childCount) {
            val child = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(child)
            // A transparent color skips drawing for every child, but getItemOffsets does not check
            // the color, so the space is still reserved.
            if (dividerColor != Color.TRANSPARENT && !shouldSkipPosition(
                    position,
                    parent
                )
            ) {
                drawDivider(canvas, parent, child)
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val childPosition = parent.getChildAdapterPosition(view)

        // Skipped positions keep the zero insets that the default getItemOffsets sets.
        if (shouldSkipPosition(childPosition, parent)) return

        val sideDecors = getSideDecors(view, parent)

        val left = sideDecors.leftDecor?.let { it.dividerSize } ?: 0f

        val top = sideDecors.topDecor?.let { it.dividerSize } ?: 0f

        val right = sideDecors.rightDecor?.let { it.dividerSize } ?: 0f

        val bottom = sideDecors.bottomDecor?.let { it.dividerSize } ?: 0f

        // Sizes are truncated toward zero, so a 1.8f divider reserves 1 pixel and anything below
        // 1f reserves none.
        outRect.set(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
    }

    protected fun createEmptyDecor() = XSidesDecor()

    companion object {
        private val TAG = XSidesItemDivider::class.simpleName
    }

    /**
     * Self-typed generics let the setters return the concrete builder type, so chained calls keep
     * subclass methods available.
     */
    abstract class Builder<T : Builder<T, R>, R : XSidesItemDivider> {
        /**
         * 分割线的大小
         */
        private var dividerSize: Float = 0f

        /**
         * 分割线的颜色
         */
        @ColorInt
        private var dividerColor: Int = 0

        /**
         * 是否分割边界
         */
        private var includeEdges: Boolean = false

        open fun getDividerColor() = dividerColor

        open fun getDividerSize() = dividerSize

        fun isIncludeEdges() = includeEdges

        @Suppress("UNCHECKED_CAST")
        open fun setDividerSize(value: Float): T {
            this.dividerSize = value
            // The unchecked cast holds only if each concrete builder passes its own type as T.
            return this as T
        }

        @Suppress("UNCHECKED_CAST")
        fun setColor(@ColorInt value: Int): T {
            this.dividerColor = value
            return this as T
        }
    }
}
