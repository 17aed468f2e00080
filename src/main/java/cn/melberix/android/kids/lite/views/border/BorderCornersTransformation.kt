/*
 * Glide transformation that redraws a bitmap at its own size with rounded corners, then adds a
 * solid rounded border stroke on top. transform fills a pooled ARGB_8888 bitmap through a clamped
 * BitmapShader of the source. drawBorder then paints the shader fill and the border stroke over
 * the same inset rectangle. The three constructor values feed the disk cache key, equals and
 * hashCode alike, so equal settings match the same cached results.
 */
package cn.melberix.android.kids.lite.views.border

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import androidx.annotation.ColorInt
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import jp.wasabeef.glide.transformations.BitmapTransformation
import java.security.MessageDigest

class BorderCornersTransformation(
    @ColorInt private val borderColor: Int,
    private val borderWidth: Int,
    private val cornerRadius: Int

) : BitmapTransformation() {

    companion object

    private val halfBorderWidth: Float
    private val borderPaint: Paint

    /**
     * Built once per instance. The stroke is centred on the path, so half its width is kept for
     * insetting the rectangle.
     */
    init {
        this.halfBorderWidth = borderWidth * 0.5f
        this.borderPaint = Paint()
        this.borderPaint.strokeWidth = borderWidth.toFloat()
        this.borderPaint.color = borderColor
        this.borderPaint.style = Paint.Style.STROKE
        this.borderPaint.isAntiAlias = true
    }

    /**
     * The key changes with any of color, width or radius, which are the same three values equals
     * compares.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        val id =
            "cn.melberix.android.kids.lite.utils.glide.BorderCornersTransformation.1" + borderColor + "_" + borderWidth + "_" + cornerRadius
        messageDigest.update(id.toByteArray(Key.CHARSET))
    }

    override fun transform(
        context: Context,
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val width = toTransform.width
        val height = toTransform.height

        // The result keeps the source size; outWidth and outHeight are not used.
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setHasAlpha(true)

        val canvas = Canvas(bitmap)

        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        drawBorder(canvas, paint, width.toFloat(), height.toFloat())

        return bitmap
    }

    /**
     * Both shapes use a rectangle inset by half the border width, so the centred stroke stays
     * inside the bitmap. For example, width 100 and border 4 give a rect from 2 to 98, and the
     * stroke then covers 0 to 4 and 96 to 100. The fill goes first so the border draws over the
     * image edge.
     */
    fun drawBorder(canvas: Canvas, paint: Paint, width: Float, height: Float) {
        val rectF = RectF(
            halfBorderWidth + 0,
            halfBorderWidth + 0,
            width - halfBorderWidth,
            height - halfBorderWidth
        )
        canvas.drawRoundRect(rectF, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)


        val rectF2 = RectF(
            halfBorderWidth + 0,
            halfBorderWidth + 0,
            width - halfBorderWidth,
            height - halfBorderWidth
        )

        canvas.drawRoundRect(
            rectF2,
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            borderPaint
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other is BorderCornersTransformation) {
            return other.borderColor == borderColor &&
                    other.borderWidth == borderWidth &&
                    other.cornerRadius == cornerRadius
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        return -1311991049 + cornerRadius * 1000 + borderWidth * 100 + borderColor * 10
    }


}
