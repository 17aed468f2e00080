/*
 * Frame layout that draws a mask over its content: dispatchDraw lets the children draw first, then
 * draws one path with one paint on top of them.
 */
package cn.melberix.android.kids.lite.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * # HomeMaskBanner
 * banner容器的蒙版：子View绘制完成后，再用Canvas在其上绘制一个Path
 */
class HomeMaskBanner : FrameLayout {
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)
    /**
     * Both objects are built lazily through factories on the first draw, and the path factory
     * receives this view.
     */
    private val mPath by lazy(PathFactory(this))
    private val mPaint by lazy(PaintFactory)

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        canvas?.drawPath(mPath, mPaint)
    }

}
