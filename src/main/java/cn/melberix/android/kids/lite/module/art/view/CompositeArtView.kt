/*
 * Shows a content image inside this frame in one of two ways: letterboxed and centred on a light
 * blue background when templatePath is null, or fitted into a rectangular hole of a template image
 * that is itself fitted to the view. The contentPath setter records the image's upright width and
 * height in imageSize and hands the pixel loading to Glide. updateLayout turns imageSize, bounds
 * and the view size into child layout params. It runs when bounds changes and on every size
 * change, but not when either path changes, so the paths should be set before bounds.
 */
package cn.melberix.android.kids.lite.module.art.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import android.media.ExifInterface
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.MarginLayoutParamsCompat
import cn.melberix.android.kids.lite.R
import com.bumptech.glide.Glide

class CompositeArtView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Upright width and height of the content image, with the EXIF rotation applied; stays 0×0
     * until contentPath is set.
     */
    private val imageSize = PointF()

    var bounds: Bounds? = null
        set(value) {
            // Data-class equality compares all eight fields, so assigning an equal Bounds does not
            // trigger a relayout.
            if (value != field) {
                field = value

                updateLayout()
            }
        }

    var contentPath: String? = null
        set(value) {
            if (value != field) {
                field = value

                val ops = BitmapFactory.Options().apply {
                    // Decodes only the header into outWidth and outHeight, without allocating
                    // pixel memory.
                    inJustDecodeBounds = true
                }
                BitmapFactory.decodeFile(value, ops)

                val orientation = readOrientation(field)
                // A 4000×3000 file tagged ROTATE_90 is stored as 3000×4000, matching how it is
                // displayed.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                    || orientation == ExifInterface.ORIENTATION_ROTATE_270
                ) {
                    imageSize.x = ops.outHeight.toFloat()
                    imageSize.y = ops.outWidth.toFloat()

                } else {
                    imageSize.x = ops.outWidth.toFloat()
                    imageSize.y = ops.outHeight.toFloat()
                }

                ops.inJustDecodeBounds = false

                // Glide loads the pixels asynchronously; updateLayout only ever uses the size
                // recorded above.
                Glide.with(context).load(value).into(findViewById<ImageView>(R.id.iv_content))
            }
        }

    var templatePath: String? = null
        set(value) {
            if (value != field) {
                field = value

                // Decodes synchronously on the calling thread, and the layout is not recomputed
                // here.
                val bitmap = BitmapFactory.decodeFile(value)
                findViewById<ImageView>(R.id.iv_template).setImageBitmap(bitmap)
            }
        }

    init {
        inflate(context, R.layout.layout_composite_art, this)
    }

    private fun updateLayout() {
        // Before the first measure pass the view size is 0, so the item size from bounds stands
        // in.
        val w = if (measuredWidth == 0) bounds?.itemWidth ?: 0f else measuredWidth.toFloat()
        val h = if (measuredHeight == 0) bounds?.itemHeight ?: 0f else measuredHeight.toFloat()
        val viewRatio = w / h

        val path = templatePath
        if (path == null) {
            setBackgroundColor(Color.parseColor("#DFF2FF"))

            val cw = imageSize.x
            val ch = imageSize.y
            val lp = findViewById<ImageView>(R.id.iv_content).layoutParams
                    as ViewGroup.MarginLayoutParams
            // Example: a 1000×500 view (ratio 2) and a 400×400 image (ratio 1) take the else
            // branch: 500×500 with marginStart 250.
            if (cw / ch >= viewRatio) {
                lp.width = w.toInt()
                lp.height = (ch * w / cw).toInt()

                lp.marginStart = 0
                lp.topMargin = ((h - lp.height) / 2f).toInt()
            } else {
                lp.width = (cw * h / ch).toInt()
                lp.height = h.toInt()

                lp.marginStart = ((w - lp.width) / 2f).toInt()
                lp.topMargin = 0
            }
        } else {
            setBackgroundColor(Color.parseColor("#FFFFFF"))

            // With a template set, nothing is positioned until bounds is known.
            val b = bounds ?: return

            val tw = b.width
            val th = b.height
            val ivTemplate = findViewById<ImageView>(R.id.iv_template)
            val templateLp = ivTemplate.layoutParams
            // The template box keeps the tw:th ratio and is fitted and centred the same way as the
            // content image.
            if (tw / th > viewRatio) {
                templateLp as ViewGroup.MarginLayoutParams
                templateLp.width = w.toInt()
                templateLp.height = (w * th / tw).toInt()

                templateLp.marginStart = 0
                templateLp.topMargin = ((h - templateLp.height) / 2f).toInt()
            } else {
                templateLp as ViewGroup.MarginLayoutParams
                templateLp.width = (tw * h / th).toInt()
                templateLp.height = h.toInt()

                templateLp.marginStart = ((w - templateLp.width) / 2f).toInt()
                templateLp.topMargin = 0
            }

            // 开洞矩形的实际宽高
            val scale = if (tw / th > viewRatio) w / tw else h / th
            // scale converts bounds units into pixels; subtracting the margins leaves the hole's
            // pixel size.
            val hw = (tw - (b.marginStart + b.marginEnd)) * scale
            val hh = (th - (b.marginTop + b.marginBottom)) * scale
            // The hole's origin in view pixels is the template's margin plus the scaled hole
            // margin.
            val hMarginStart = ((templateLp as? ViewGroup.MarginLayoutParams)
                ?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0) + b.marginStart * scale
            val hMarginTop = ((templateLp as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + b.marginTop * scale

            // 内容图片实际宽高
            val cw = imageSize.x
            val ch = imageSize.y

            val lp = findViewById<ImageView>(R.id.iv_content).layoutParams
                    as ViewGroup.MarginLayoutParams
            // The content is fitted into the hole and enlarged by 5%, with offsets scaled by 0.95.
            // Example: a 200×100 hole and a square image take the else branch, giving 105×105 and
            // marginStart = hMarginStart + 45.
            if (cw / ch >= hw / hh) {
                lp.width = (hw * 1.05f).toInt()
                lp.height = (ch * hw / cw * 1.05f).toInt()

                lp.marginStart = (hMarginStart * .95f).toInt()
                lp.topMargin = (hMarginTop + (hh - lp.height) / 2f * .95f).toInt()
            } else {
                lp.width = (cw * hh / ch * 1.05f).toInt()
                lp.height = (hh * 1.05f).toInt()

                lp.marginStart = (hMarginStart + (hw - lp.width) / 2f * .95f).toInt()
                lp.topMargin = (hMarginTop * .95f).toInt()
            }
        }
    }

    private fun readOrientation(path: String?): Int {
        // Returns ORIENTATION_NORMAL when the path is null, has no tag, or ExifInterface throws;
        // the exception is only printed.
        var orientation = ExifInterface.ORIENTATION_NORMAL
        try {
            val exif = ExifInterface(path ?: "")
            orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return orientation
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The measured size is valid from here on, so the layout is recomputed with real pixels.
        super.onSizeChanged(w, h, oldw, oldh)
        updateLayout()
    }

    /**
     * width and height are the template size in its own units, the four margins inset the hole
     * from its edges, and itemWidth and itemHeight are the fallback view size.
     */
    data class Bounds(
        val width: Float,
        val height: Float,
        val marginStart: Float,
        val marginEnd: Float,
        val marginTop: Float,
        val marginBottom: Float,
        val itemWidth: Float,
        val itemHeight: Float
    ) {
        /**
         * Prints all eight fields under the label "Hollow".
         */
        override fun toString(): String {
            return "Hollow(width=$width, height=$height, marginStart=$marginStart, marginEnd=$marginEnd, marginTop=$marginTop, marginBottom=$marginBottom, itemWidth=$itemWidth, itemHeight=$itemHeight)"
        }
    }
}
