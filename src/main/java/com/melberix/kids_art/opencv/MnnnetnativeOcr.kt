package com.melberix.kids_art.opencv

import android.graphics.BitmapFactory
import kotlin.math.floor
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Straightens a photographed sheet: the quadrilateral given by four corner points (top left, top
 * right, bottom right, bottom left, as x,y pairs in image pixels) is mapped onto an upright
 * rectangle whose sides are the quadrilateral's longer opposite edges.
 */
object MnnnetnativeOcr {

    /**
     * @param image an encoded image (PNG, JPEG …)
     * @param corners eight values: x0,y0 … x3,y3
     * @return the rectangle's ARGB pixels, row by row; points falling outside the image are
     * transparent
     */
    @JvmStatic
    fun nativeImageQuality(image: ByteArray, corners: DoubleArray): IntArray {
        require(corners.size >= 8) { "four corner points are needed" }
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
            ?: throw IllegalArgumentException("the image cannot be decoded")
        val srcW = bitmap.width
        val srcH = bitmap.height
        val src = IntArray(srcW * srcH)
        bitmap.getPixels(src, 0, srcW, 0, 0, srcW, srcH)
        bitmap.recycle()

        val x0 = corners[0]; val y0 = corners[1]
        val x1 = corners[2]; val y1 = corners[3]
        val x2 = corners[4]; val y2 = corners[5]
        val x3 = corners[6]; val y3 = corners[7]
        val width = max(hypot(x1 - x0, y1 - y0), hypot(x2 - x3, y2 - y3)).roundToInt().coerceAtLeast(1)
        val height = max(hypot(x3 - x0, y3 - y0), hypot(x2 - x1, y2 - y1)).roundToInt().coerceAtLeast(1)

        // Projective map of the unit square onto the quadrilateral:
        // x = (a u + b v + c) / (g u + h v + 1), y = (d u + e v + f) / (g u + h v + 1)
        val sx = x0 - x1 + x2 - x3
        val sy = y0 - y1 + y2 - y3
        val a: Double; val b: Double; val d: Double; val e: Double; val g: Double; val h: Double
        if (sx == 0.0 && sy == 0.0) {
            a = x1 - x0; b = x2 - x1; d = y1 - y0; e = y2 - y1; g = 0.0; h = 0.0
        } else {
            val dx1 = x1 - x2; val dx2 = x3 - x2
            val dy1 = y1 - y2; val dy2 = y3 - y2
            val det = dx1 * dy2 - dx2 * dy1
            g = if (det == 0.0) 0.0 else (sx * dy2 - dx2 * sy) / det
            h = if (det == 0.0) 0.0 else (dx1 * sy - sx * dy1) / det
            a = x1 - x0 + g * x1; b = x3 - x0 + h * x3
            d = y1 - y0 + g * y1; e = y3 - y0 + h * y3
        }

        val out = IntArray(width * height)
        for (row in 0 until height) {
            val v = (row + 0.5) / height
            for (col in 0 until width) {
                val u = (col + 0.5) / width
                val w = g * u + h * v + 1.0
                val x = (a * u + b * v + x0) / w - 0.5
                val y = (d * u + e * v + y0) / w - 0.5
                out[row * width + col] = sample(src, srcW, srcH, x, y)
            }
        }
        return out
    }

    /** Bilinear sample at (x, y), edges clamped; 0 outside the image. */
    private fun sample(src: IntArray, w: Int, h: Int, x: Double, y: Double): Int {
        if (x < -0.5 || y < -0.5 || x > w - 0.5 || y > h - 0.5) return 0
        val fx = floor(x); val fy = floor(y)
        val tx = x - fx; val ty = y - fy
        val ix0 = fx.toInt().coerceIn(0, w - 1); val ix1 = (fx.toInt() + 1).coerceIn(0, w - 1)
        val iy0 = fy.toInt().coerceIn(0, h - 1); val iy1 = (fy.toInt() + 1).coerceIn(0, h - 1)
        val p00 = src[iy0 * w + ix0]; val p10 = src[iy0 * w + ix1]
        val p01 = src[iy1 * w + ix0]; val p11 = src[iy1 * w + ix1]
        var result = 0
        for (shift in intArrayOf(24, 16, 8, 0)) {
            val c00 = (p00 ushr shift) and 0xff; val c10 = (p10 ushr shift) and 0xff
            val c01 = (p01 ushr shift) and 0xff; val c11 = (p11 ushr shift) and 0xff
            val top = c00 + (c10 - c00) * tx
            val bottom = c01 + (c11 - c01) * tx
            val c = (top + (bottom - top) * ty).roundToInt().coerceIn(0, 255)
            result = result or (c shl shift)
        }
        return result
    }
}
