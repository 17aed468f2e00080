/*
 * Spaces node icons in a horizontal list evenly across a width derived from the screen, and draws
 * a dotted connector in each gap. getItemOffsets computes the gap and stores it in spacing. onDraw
 * reuses that stored value, so it draws with whatever the latest offset pass produced.
 */
package cn.melberix.android.kids.lite.module.math.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.common.util.ScreenUtils
import im.zego.videocapture.R

class NodeItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Written only by getItemOffsets and read by onDraw. It stays 0 until two or more items have
     * been measured, and it keeps its last value when the count drops below two.
     */
    private var spacing: Float = 0f
    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            isDither = true
        }
    }

    private fun getDimensionPx(@DimenRes dimenRes: Int): Float {
        return KidsApplicationLike.application!!.resources.getDimension(dimenRes)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val contentRecyclerViewWidth = ScreenUtils.getScreenWidth(
            KidsApplicationLike.application
        ) - getDimensionPx(R.dimen.dp_158)
        val itemCount = parent.adapter!!.itemCount
        if (itemCount < 2) return
        // The width left after all item widths and a fixed inset is shared among the count - 1
        // gaps. For example, with a 1000 px content width, dp_36 at 36 px, dp_21 at 21 px and 5
        // items, spacing = (1000 - 180 - 21) / 4 = 199.75.
        spacing = ((contentRecyclerViewWidth - getDimensionPx(
            R.dimen.dp_36
        ) * itemCount - getDimensionPx(
            R.dimen.dp_21
        )) / (itemCount - 1))
        // Below five items, the gap is capped at dp_10 + 23 × dp_3. From five items up, it is
        // raised to at least dp_10 + 3 × dp_3.
        if (itemCount < 5) {
            val maxSpacing = getDimensionPx(R.dimen.dp_10) + getDimensionPx(R.dimen.dp_3) * 23
            if (spacing > maxSpacing) {
                spacing = maxSpacing
            }
        } else {
            val minSpacing = getDimensionPx(R.dimen.dp_10) + getDimensionPx(R.dimen.dp_3) * 3
            if (spacing < minSpacing) {
                spacing = minSpacing
            }
        }
        // Only the trailing side gets the gap, and the last item gets none.
        if (parent.getChildLayoutPosition(view) != itemCount - 1) {
            outRect.set(0, 0, spacing.toInt(), 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        parent.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        if (childCount < 2) return
        val circleRadius = getDimensionPx(R.dimen.dp_1_5)
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // The last item has no gap after it, so the draw pass stops once it is reached.
            if (parent.getChildLayoutPosition(child) == parent.adapter!!.itemCount - 1) return
            val unlock = child.getTag(R.id.nodeUnlock) as Boolean
            paint.color = ContextCompat.getColor(
                KidsApplicationLike.application!!,
                if (unlock) {
                    R.color.color_32c681
                } else {
                    R.color.color_d7d7d7
                }
            )
            val baseY: Float = child.top + child.height / 2 + circleRadius
            var countX: Float = (spacing - getDimensionPx(R.dimen.dp_10))
            // circleCount is how many dp_3 slots fit in the gap minus dp_10. The leftover space is
            // split evenly on both sides, with one extra radius added when the count is even. Only
            // odd slots get a dot, 4 radii apart: with circleCount 5, dots are drawn for j = 1, 3
            // and 5 at offsets 0, 4r and 8r.
            val circleCount = (countX / getDimensionPx(R.dimen.dp_3)).toInt()
            val restSpacing: Float = if (circleCount % 2 == 0) {
                (countX - getDimensionPx(R.dimen.dp_3) * circleCount) / 2 + circleRadius
            } else {
                (countX - getDimensionPx(R.dimen.dp_3) * circleCount) / 2
            }
            countX =
                child.right + getDimensionPx(R.dimen.dp_5) + circleRadius + restSpacing
            for (j in 1..circleCount step 2) {
                c.drawCircle(
                    countX + (2 * j - 2) * circleRadius,
                    baseY,
                    circleRadius,
                    paint
                )
            }
        }
    }
}
