package com.melberix.interact_video.media

import android.content.Context
import android.graphics.RectF
import com.melberix.interact_video.R
import com.melberix.interact_video.bean.EventPosBean
import com.melberix.interact_video.bean.EventSizeBean

/**
 * This class is responsible for calculating various rectangles related to video events.
 *
 * It provides methods to calculate event rectangles, start and end rectangles for animations,
 * scaled and shrunk rectangles, and center offsets of rectangles.
 *
 */
object VideoRectCalculator {
    /**
     * Calculates the rectangle of the event based on its size and position.
     *
     * @param videoRect The rectangle that represents the video.
     * @param size The size of the event.
     * @param pos The position of the event.
     *
     * @return A rectangle that represents the event.
     */
    fun calcEventRect(videoRect: RectF, size: EventSizeBean?, pos: EventPosBean?): RectF {
        val eventOriginRect = RectF()
        // Size and position are fractions of the video's width and height. A missing size fills
        // the whole video. For example, a 1000-wide video with left 100, width 0.2 and x 0.3 gives
        // left 400 and right 600.
        val sizeW = videoRect.width() * (size?.width?.toFloat() ?: 1f)
        val sizeH = videoRect.height() * (size?.height?.toFloat() ?: 1f)
        // A missing position falls back to 1f, which puts the event's top-left corner at the
        // video's bottom-right corner. calcStartAndEndRects falls back to 0f instead.
        val eventLeft = toPixel(videoRect.width(), pos?.x?.toFloat() ?: 1f)
        val eventTop = toPixel(videoRect.height(), pos?.y?.toFloat() ?: 1f)
        eventOriginRect.set(
            eventLeft + videoRect.left,
            eventTop + videoRect.top,
            videoRect.left + (eventLeft + sizeW),
            videoRect.top + (eventTop + sizeH)
        )
        return eventOriginRect
    }

    /**
     * Calculates the start and end rectangles for an animation.
     *
     * @param videoRect The rectangle that represents the video.
     * @param size The size of the animation.
     * @param startPos The start position of the animation.
     * @param pos The end position of the animation.
     *
     * @return A pair of rectangles that represent the start and end rectangles of the animation.
     */
    fun calcStartAndEndRects(videoRect: RectF, size: EventSizeBean, startPos: EventPosBean, pos: EventPosBean?): Pair<RectF, RectF> {
        val sizeW = videoRect.width() * size.width.toFloat()
        val sizeH = videoRect.height() * size.height.toFloat()

        // 计算起始矩形
        val eventOriginRect = RectF()
        val originLeft = toPixel(videoRect.width(), startPos.x.toFloat())
        val originTop = toPixel(videoRect.height(), startPos.y.toFloat())
        eventOriginRect.set(
            originLeft + videoRect.left,
            originTop + videoRect.top,
            videoRect.left + (originLeft + sizeW),
            videoRect.top + (originTop + sizeH)
        )

        // 计算终止矩形
        val eventToRect = RectF()
        // A missing end position falls back to 0f, the video's top-left corner.
        val toLeft = toPixel(videoRect.width(), pos?.x?.toFloat() ?: 0f)
        val toTop = toPixel(videoRect.height(), pos?.y?.toFloat() ?: 0f)
        eventToRect.set(
            toLeft + videoRect.left,
            toTop + videoRect.top,
            videoRect.left + (toLeft + sizeW),
            videoRect.top + (toTop + sizeH)
        )

        // 为终止矩形添加缩放效果
        scaleRect(eventToRect, 1.5f)

        return Pair(eventOriginRect, eventToRect)
    }

    /**
     * Shrinks a rectangle by 10% on each side.
     *
     * @param rect The rectangle to shrink.
     *
     * @return A new rectangle that is 20% smaller than the original rectangle.
     */
    fun shrinkRect(rect: RectF): RectF {
        // This builds a new rect and leaves the input untouched. For example, (0,0,100,50) becomes
        // (10,5,90,45).
        val rectF = RectF()
        rectF.set(
            rect.left + rect.width() * 0.1f,
            rect.top + rect.height() * 0.1f,
            rect.right - rect.width() * 0.1f,
            rect.bottom - rect.height() * 0.1f
        )
        return rectF
    }

    /**
     * Calculates the center offset of a rectangle.
     *
     * @param context The application context.
     * @param videoRect The rectangle that represents the video.
     * @param size The size of the rectangle.
     * @param pos The position of the rectangle.
     *
     * @return A pair of floats that represent the center offset of the rectangle.
     */
    fun calcCenterOffset(context: Context, videoRect: RectF, size: EventSizeBean?, pos: EventPosBean?): Pair<Float, Float> {
        val sizeW = videoRect.width() * (size?.width?.toFloat() ?: 1f)
        val sizeH = videoRect.height() * (size?.height?.toFloat() ?: 1f)
        val eventLeft = toPixel(videoRect.width(), pos?.x?.toFloat() ?: 1f)
        val eventTop = toPixel(videoRect.height(), pos?.y?.toFloat() ?: 1f)
        var x = eventLeft + videoRect.left + sizeW / 2
        var y = eventTop + videoRect.top + sizeH / 2
        // Subtracting half of dp_70 from both x and y turns the event's center into the top-left
        // of a box dp_70 wide and high, centered on the event.
        val inputSize = context.resources.getDimension(R.dimen.dp_70)
        x -= inputSize / 2
        y -= inputSize / 2

        return Pair(x, y)
    }

    /**
     * Scales a rectangle around its center.
     *
     * @param rect The rectangle to scale.
     * @param scale The scaling factor.
     */
    fun scaleRect(rect: RectF, scale: Float) {
        // This mutates the given rect. Its center stays fixed while the width and height are
        // multiplied by scale.
        val sizeNewW = rect.width() * scale
        val sizeNewH = rect.height() * scale
        val newLeft = rect.centerX() - sizeNewW * 0.5f
        val newTop = rect.centerY() - sizeNewH * 0.5f
        rect.set(
            newLeft,
            newTop,
            sizeNewW + newLeft,
            sizeNewH + newTop
        )
    }

    /**
     * Converts a percentage to a pixel value.
     *
     * @param size The total size.
     * @param rate The percentage.
     *
     * @return The pixel value.
     */
    private fun toPixel(size: Float, rate: Float): Float {
        // The rate is a fraction, not a percent: 0.25 of 800 gives 200.
        return size * rate
    }
}
