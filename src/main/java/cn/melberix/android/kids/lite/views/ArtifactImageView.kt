/*
 * An image view that clips its picture to the shape of a shared mask image. The mask bitmap is
 * decoded once in the companion and scaled per instance in onSizeChanged to the view size minus
 * cornerRadius. onDraw draws the mask into an offscreen layer, then draws the image with SRC_IN,
 * so only pixels under the mask's opaque area remain. Both are inset by cornerRadius / 2. Every
 * image setter recomputes dst and invalidates. onDraw relies on mask, which exists only after a
 * size change.
 */
package cn.melberix.android.kids.lite.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R

class ArtifactImageView : AppCompatImageView {
    private val context: Context
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    /**
     * Runs during construction, so it only picks up a drawable the superclass already set, and
     * only if that drawable is a BitmapDrawable.
     */
    var dst: Bitmap? = toBitmap(drawable)
    // 本实例的掩码，按当前测得的尺寸创建
    private var mask: Bitmap? = null
    /**
     * SRC_IN keeps the image's pixels only where the layer already has mask alpha.
     */
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    /**
     * In pixels. It becomes 20 when the attribute is absent.
     */
    private var cornerRadius = 0f
    private var viewWidth = 0
    private var viewHeight = 0


    companion object ArtifactImageViewCompanion{
        private val decodeOptions: BitmapFactory.Options
        private lateinit var pathBitmap: Bitmap
        init{
            decodeOptions = BitmapFactory.Options()
            // A mutable bitmap is required for it to be reused as inBitmap by later decodes.
            decodeOptions.inMutable = true
            pathBitmap = BitmapFactory.decodeResource(KidsApplicationLike.getApplication()!!.resources, R.drawable.creator_path_bg, decodeOptions)
        }
    }

    constructor (mContext: Context, attrs: AttributeSet?) : this(mContext, attrs, 0)


    constructor (mContext: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(mContext, attrs, defStyleAttr) {
        context = mContext
        // Each construction decodes the mask resource again into the existing bitmap's memory,
        // using the inBitmap reuse.
        decodeOptions.inBitmap = pathBitmap
        pathBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.creator_path_bg, decodeOptions)

        val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ArtifactImageView)
        cornerRadius = typedArray.getDimensionPixelSize(
                R.styleable.ArtifactImageView_cornerRadius,
                20
        ).toFloat()
        typedArray.recycle()

        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    private fun scaleBitmap(origin: Bitmap?, newWidth: Int, newHeight: Int): Bitmap? {
        if (origin == null) {
            return null
        }
        // This also covers the state before layout, when the view size is 0 and any bitmap is
        // returned as is. Otherwise the result is stretched to exactly the requested size without
        // keeping the aspect ratio: 100x50 into 200x200 scales by 2 and 4.
        if (origin.width >= newWidth && origin.height >= newHeight) {
            return origin
        }
        val height = origin.height
        val width = origin.width
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        val matrix = getMatrix()
        matrix.setScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true)
    }


    /**
     * 创建掩码
     *
     * @return 处理后的Bitmap
     */
    private fun createMask(view: Bitmap, measuredWidth: Int, measuredHeight: Int): Bitmap {
        // For example, a 300x200 view with radius 20 gives a 280x180 mask drawn at (10, 10),
        // leaving a 10 px margin on every side.
        val dstWidth = measuredWidth.toFloat() - cornerRadius
        val dstHeight = measuredHeight.toFloat() - cornerRadius
        val scaleX: Float = dstWidth / view.width
        val scaleY = dstHeight / view.height
        val matrix = getMatrix()
        matrix.setScale(scaleX, scaleY)
        return Bitmap.createBitmap(view, 0, 0, view.width, view.height, matrix, true)
    }

    private fun toBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) {
            return null
        } else if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        return null
    }

    override fun onDraw(canvas: Canvas) {

        // Without a bitmap image nothing is drawn, since super.onDraw is never called.
        if (drawable != null && dst != null) {
            viewWidth = width
            viewHeight = height
            // The layer isolates compositing, so SRC_IN combines the image with the mask rather
            // than with whatever lies behind the view.
            val saveCount =
                    canvas.saveLayer(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat(), null)
            canvas.drawBitmap(mask!!, cornerRadius / 2, cornerRadius / 2, paint)
            paint.xfermode = xfermode
            canvas.drawBitmap(dst!!, cornerRadius / 2, cornerRadius / 2, paint)
            // Reset so the next mask draw uses normal blending.
            paint.xfermode = null
            canvas.restoreToCount(saveCount)

        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The mask is rebuilt only on a real size change, and this is the only place it is
        // created.
        if (w != oldw || h != oldh) {
            viewWidth = w
            viewHeight = h
            mask = createMask(pathBitmap, w, h)
        }
    }

    override fun setImageBitmap(bm: Bitmap) {
        super.setImageBitmap(bm)
        // Uses the size last stored by onSizeChanged or onDraw, so an image set before layout is
        // kept unscaled.
        dst = scaleBitmap(bm, viewWidth, viewHeight)
        invalidate()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        dst = scaleBitmap(toBitmap(drawable), viewWidth, viewHeight)
        invalidate()
    }

    override fun setImageResource(@DrawableRes resId: Int) {
        super.setImageResource(resId)
        // A resource that does not inflate to a BitmapDrawable leaves dst null, and the view then
        // draws nothing.
        dst = scaleBitmap(toBitmap(drawable), viewWidth, viewHeight)
        invalidate()
    }


    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
        // A URI is handled like a resource: dst is only set when the loaded drawable is a
        // BitmapDrawable.
        dst = scaleBitmap(toBitmap(drawable), viewWidth, viewHeight)
        invalidate()
    }

}
