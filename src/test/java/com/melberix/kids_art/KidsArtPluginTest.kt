package com.melberix.kids_art

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.melberix.kids_art.activity.KidsArtEngineHelper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

/**
 * The art tool's plugin as the art tab sets it up on its engine: the Dart side asks on channel
 * "kids_art" for a photographed sheet to be straightened and gets a PNG back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KidsArtPluginTest {
    private lateinit var engine: FlutterEngine

    private class Reply : MethodChannel.Result {
        var value: Any? = null
        var errorCode: String? = null
        var done = false
        override fun success(result: Any?) {
            value = result; done = true
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            this.errorCode = errorCode; done = true
        }

        override fun notImplemented() {
            done = true
        }
    }

    @Before
    fun setUp() {
        engine = FlutterEngine(RuntimeEnvironment.getApplication())
        KidsArtEngineHelper.setupEngine(engine)
    }

    @After
    fun tearDown() {
        engine.destroy()
    }

    /** 100 x 100: left half red, right half blue. */
    private fun sheet(): ByteArray {
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        for (y in 0 until 100) for (x in 0 until 100) {
            bitmap.setPixel(x, y, if (x < 50) Color.RED else Color.BLUE)
        }
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }

    private fun call(arguments: Map<String, Any?>): Reply {
        val reply = Reply()
        engine.dartExecutor.invokeFromDart("kids_art", MethodCall("wrapPerspectiveTransform", arguments), reply)
        val end = System.currentTimeMillis() + 10_000
        while (!reply.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return reply
    }

    @Test
    fun straightensTheQuadrilateralShiftedByTheCanvasOffset() {
        // The corners are given on a canvas whose origin lies at (10, 20) of the photo's frame:
        // the right half of the photo.
        val corners = listOf(listOf(60, 20), listOf(110, 20), listOf(110, 120), listOf(60, 120))
        val reply = call(
            mapOf(
                "byteArray" to sheet(), "pathDoubleArray" to corners,
                "width" to 50, "height" to 100, "left" to 10.0, "top" to 20.0
            )
        )

        assertNull(reply.errorCode)
        val png = reply.value as ByteArray
        val result = BitmapFactory.decodeByteArray(png, 0, png.size)
        assertNotNull(result)
        assertEquals(50, result.width)
        assertEquals(100, result.height)
        for (point in listOf(0 to 0, 25 to 50, 49 to 99)) {
            assertEquals(Color.BLUE, result.getPixel(point.first, point.second))
        }
    }

    @Test
    fun aTiltedQuadrilateralIsMappedCornerToCorner() {
        // A quadrilateral across both halves, leaning: its left part lies on red, its right on blue.
        // The sides are the longer opposite edges: top and bottom are 61 long, the left edge 80.
        val corners = listOf(listOf(20, 10), listOf(80, 20), listOf(80, 80), listOf(20, 90))
        val reply = call(
            mapOf(
                "byteArray" to sheet(), "pathDoubleArray" to corners,
                "width" to 61, "height" to 80, "left" to 0.0, "top" to 0.0
            )
        )

        val png = reply.value as ByteArray
        val result = BitmapFactory.decodeByteArray(png, 0, png.size)
        assertEquals(61, result.width)
        assertEquals(80, result.height)
        assertEquals(Color.RED, result.getPixel(2, 40))
        assertEquals(Color.BLUE, result.getPixel(57, 40))
    }

    @Test
    fun aCallWithoutItsSizeIsRefused() {
        val reply = call(mapOf("byteArray" to sheet(), "pathDoubleArray" to listOf(listOf(0, 0))))

        assertEquals("", reply.errorCode)
        assertNull(reply.value)
    }
}
