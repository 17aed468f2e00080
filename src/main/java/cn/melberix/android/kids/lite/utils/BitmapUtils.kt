/*
 * Decodes, recolors and captures bitmaps. It turns comma-prefixed Base64 text into a bitmap,
 * downsamples resource images by a power-of-two factor, flattens translucent pixels onto white,
 * and copies a view's on-screen pixels into a new bitmap. Resource decoding takes two passes: the
 * first reads only the bounds so calculateInSampleSize can pick a factor, and the second decodes
 * the image. Flattening sends every pixel through getMixtureWhite and getSingleMixtureWhite. On
 * API 26 and up, view capture reports through PixelCopyCallback on the main looper; below that it
 * answers at once from the drawing cache.
 */
package cn.melberix.android.kids.lite.utils

import android.annotation.TargetApi
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.PixelCopy
import android.view.View
import android.view.Window

/**
 * Bitmap工具类
 *
 */
object BitmapUtils {

    /**
     * 计算采样率
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int { // Raw height and width of image
        val (height: Int, width: Int) = options.run { outHeight to outWidth }
        var inSampleSize = 1
        // Images that already fit inside the requested size keep a factor of 1.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                // Example: a 4000x3000 image with a 1000x750 request gives halves of 2000 and
                // 1500, which pass at factors 1 and 2 and fail at 4. The factor is 4, so the
                // decoded image is 1000x750.
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Splits the ARGB int into channels by shifting and masking, then blends each colour channel
     * over white using that pixel's alpha. Color.rgb returns a fully opaque colour, so the
     * transparency is dropped.
     */
    private fun getMixtureWhite(pixel: Int): Int {
        //获取32位ARGB图像的A通道的值
        val alpha = pixel shr 24 and 0xff
        //获取32位ARGB图像的R通道的值
        val red = pixel shr 16 and 0xff
        //获取32位ARGB图像的G通道的值
        val green = pixel shr 8 and 0xff
        //获取32位ARGB图像的B通道的值
        val blue = pixel and 0xff
        //模拟半透明像素混入白色
        val rn = getSingleMixtureWhite(red, alpha)
        val gn = getSingleMixtureWhite(green, alpha)
        val bn = getSingleMixtureWhite(blue, alpha)
        //混入白色以后的颜色值
        return Color.rgb(rn, gn, bn)
    }

    private fun getSingleMixtureWhite(color: Int, alpha: Int): Int {
        // Standard blend over white: colour weighted by alpha plus white weighted by the rest.
        // Example: colour 100 at alpha 128 gives 12800/255 = 50, plus 127, which is 177. Alpha 255
        // keeps the colour, and alpha 0 gives 255.
        val mixtureWhite = color * alpha / 255 + 255 - alpha
        return if (mixtureWhite <= 255) mixtureWhite else 255
    }

    /**
     * Decodes only the text after the first comma, so input needs a header such as
     * "data:image/png;base64," before the payload. Null input or input with no comma returns null.
     * Flag 0 is Base64.DEFAULT.
     */
    fun base64ToBitmap(base64: String?): Bitmap? {
        val split = base64?.split(",")
        return if (split != null && split.size > 1) {
            val bytes = Base64.decode(split[1], 0)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } else null
    }

    fun changeColor(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) {
            return null
        }
        //宽度
        val bitmapWidth = bitmap.width
        //高度
        val bitmapHeight = bitmap.height
        //32位ARGB数据
        val pixels = IntArray(bitmapWidth * bitmapHeight)
        //要遍历图片上所有像素，然后做透明度叠加处理
        var index = 0
        // Rows form the outer loop and columns the inner one, so index runs in row-major order.
        // This matches createBitmap, which treats the array as having a stride equal to the width.
        for (i in 0 until bitmapHeight) {
            for (k in 0 until bitmapWidth) {
                //像素混入白色
                pixels[index++] = getMixtureWhite(bitmap.getPixel(k, i))
            }
        }
        return Bitmap.createBitmap(pixels, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
    }

    fun decodeSampledBitmapFromResource(
        res: Resources,
        resId: Int,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap {
        val options = BitmapFactory.Options().apply {
            // While this flag is true, decodeResource only fills outWidth and outHeight, which
            // calculateInSampleSize reads on the next line.
            inJustDecodeBounds = true
            BitmapFactory.decodeResource(res, resId, this)
            inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)
            // Must be reset before the real decode, otherwise the second decodeResource would
            // again return no pixels.
            inJustDecodeBounds = false

        }
        return BitmapFactory.decodeResource(res, resId, options)
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun getBitmapOfView(window: Window, target: View, result: PixelCopyCallback) {
        // Below API 26 the view's drawing cache is handed back directly and synchronously.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val cache = target.drawingCache
            result.onCopySuccess(cache)
        } else {
            val bitmap: Bitmap =
                Bitmap.createBitmap(target.width, target.height, Bitmap.Config.ARGB_8888)
            val locationOfViewInWindow = IntArray(2)
            target.getLocationInWindow(locationOfViewInWindow)
            // Source rectangle in window coordinates. Example: a 300x200 view at (20, 100) copies
            // Rect(20, 100, 320, 300).
            val srcRect =
                Rect(locationOfViewInWindow[0], locationOfViewInWindow[1],
                    locationOfViewInWindow[0] + target.width,
                    locationOfViewInWindow[1] + target.height
                )
            // The copy is asynchronous and the listener runs on the main looper. The bitmap
            // reaches the caller only on PixelCopy.SUCCESS; any other result code goes to
            // onCopyError.
            PixelCopy.request(
                window,
                srcRect,
                bitmap,
                { copyResult ->
                    if (copyResult == PixelCopy.SUCCESS) {
                        result.onCopySuccess(bitmap)
                    } else {
                        result.onCopyError(copyResult)
                    }
                },
                Handler(Looper.getMainLooper())
            )
        }
    }


    /**
     * Receives the captured bitmap or the PixelCopy error code from getBitmapOfView.
     */
    interface PixelCopyCallback {
        fun onCopySuccess(bitmap: Bitmap)
        fun onCopyError(errorCode: Int)
    }


}
