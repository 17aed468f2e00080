/*
 * Builds a closed Path that fills the banner's bottom band under a downward arc, measured from the
 * banner's current width and height.
 */
package cn.melberix.android.kids.lite.views

import android.graphics.Path

/**
 * 背景底部是一段弧形
 */
internal class PathFactory(private val banner: HomeMaskBanner) : () -> Path {
    override fun invoke() = Path().apply {
        // 底部多出 1px 的长度

        val h = banner.height.toFloat()
        val w = banner.width.toFloat()
        // Example: h=200 puts both sides at y=180 and the curve's control point at y=220, so the
        // arc's midpoint reaches y=200.
        val rising = h * 0.1f

        // 1. 移动到左下角
        moveTo(0f, h + 1)

        // 2. 垂直向上到左侧 90%
        lineTo(0f, h - rising)

        // 3. 用二次贝塞尔曲线绘制弧形到右侧 90%
        quadTo(
            w / 2F,
            h - rising + rising * 2,
            w,
            h - rising
        )
        // 4. 绘制到右下角
        lineTo(w, h + 1)

        close()
    }
}
