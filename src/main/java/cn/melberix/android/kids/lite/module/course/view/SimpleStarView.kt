/*
 * Draws a row of count star images where the first lightCount use the lit drawable and the rest
 * the unlit one. Setting count only switches visibility; the stars are rebuilt only when
 * lightCount is set, so count must be set first. For count 5 and lightCount 3 the row shows three
 * lit and then two unlit stars.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import im.zego.videocapture.R

/**
 * 简易星级view
 * 只展示“★”
 */
class SimpleStarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    var count: Int = 0
        set(value) {
            field = value
            visibility = if (value > 0) View.VISIBLE else View.GONE
        }

    var lightCount: Int = 0
        set(value) {
            field = value
            // A lightCount larger than count is stored but leaves the current stars unchanged.
            if (value > count) return
            updateStars(count, value)
        }

    private fun updateStars(count: Int, lightCount: Int) {
        this.removeAllViews()
        if (count <= 0) return
        var i = 0
        while (i < count) {
            // Each star is a dp_22 square with a dp_4 end margin.
            val size: Int = resources.getDimension(R.dimen.dp_22).toInt()
            val layoutParams = LayoutParams(size, size)
            layoutParams.marginEnd = resources.getDimension(R.dimen.dp_4).toInt()
            val view = ImageView(context).apply{
                scaleType = ImageView.ScaleType.FIT_XY
                setImageResource(if (i < lightCount) cn.melberix.android.kids.lite.R.drawable.course_unit_star_h else cn.melberix.android.kids.lite.R.drawable.course_unit_star_n1)
            }
            this.addView(view, layoutParams)
            i += 1
        }
    }
}
