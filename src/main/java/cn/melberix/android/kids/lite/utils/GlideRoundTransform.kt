/*
 * A Glide transformation that rounds bitmap corners. The dp radius is turned into pixels once, in
 * the constructor, and that pixel value feeds the cache key, equals and hashCode, so transforms
 * with the same radius share cache entries.
 */
package cn.melberix.android.kids.lite.utils

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Glide transformation that rounds an image's corners by a radius given in dp.
 */
class GlideRoundTransform(context: Context, radiusDp: Int) : BitmapTransformation() {

    /**
     * For example, 8 dp at density 2.75 gives 22 px; the radius is at least 1 px, so 0 dp still
     * rounds by 1.
     */
    private val radiusPx = (radiusDp * context.resources.displayMetrics.density).toInt().coerceAtLeast(1)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radiusPx)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The disk cache key includes the pixel radius, so images rounded by different radii are
        // cached apart.
        messageDigest.update("GlideRoundTransform$radiusPx".toByteArray(CHARSET))
    }

    /**
     * equals and hashCode use the same radius as the cache key, so they agree with it.
     */
    override fun equals(other: Any?) = other is GlideRoundTransform && other.radiusPx == radiusPx

    override fun hashCode() = radiusPx
}
