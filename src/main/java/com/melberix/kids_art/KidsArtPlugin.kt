/*
 * Flutter plugin answering calls on the "kids_art" method channel with the Android version, a
 * phone or tablet label, or a perspective-corrected image. For the image call, arguments are
 * checked on the calling thread and the four corner points are shifted by left and top. A native
 * routine then runs on an RxJava io thread, its pixel array becomes an ARGB bitmap encoded as PNG,
 * and the reply is sent on the main thread. Each such task is kept in a CompositeDisposable that
 * is cancelled when the plugin leaves the engine.
 */
package com.melberix.kids_art

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.annotation.NonNull
import com.melberix.kids_art.opencv.MnnnetnativeOcr
import com.melberix.kids_art.util.ScreenUtils
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.IOException

/** KidsArtPlugin */
class KidsArtPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {

    private lateinit var appContext: Context
    private lateinit var channel: MethodChannel
    private lateinit var activity: Activity

    /**
     * rxjava 生命周期管理
     */
    private val disposables = CompositeDisposable()


    private lateinit var pendingResult: MethodChannel.Result
    private var currentMethod: String? = null

    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        appContext = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "kids_art")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        // Both fields are overwritten by every call, so they only hold the latest one.
        pendingResult = result
        currentMethod = call.method
        when (call.method) {
            "getPlatformVersion" -> result.success("Android ${Build.VERSION.RELEASE}")
            "wrapPerspectiveTransform" -> handleWrapPerspective(call, result)
            "getDeviceModel" -> {
                if (ScreenUtils.isTablet(appContext)) {
                    result.success("AndroidPad")
                } else result.success("AndroidPhone")
            }
        }
    }

    /**
     * 调用原生方法处理图像，结果以 PNG 字节返回
     */
    private fun handleWrapPerspective(call: MethodCall, result: Result) {
        val byteArray = call.argument<ByteArray>("byteArray")
        val pathList = call.argument<List<List<Number>>>("pathDoubleArray")
        // A missing width or height defaults to 0 and is then rejected below.
        val width = call.argument<Int>("width") ?: 0
        val height = call.argument<Int>("height") ?: 0
        if (byteArray == null || null == pathList || width == 0 || height == 0) {
            //要保证传参数
            result.error("", "byteArray or pathList should not be null.", "width and height should not be 0.")
            return
        }
        // Missing offsets default to 0.0, which leaves the points unshifted.
        val left = call.argument<Double>("left") ?: 0.0
        val top = call.argument<Double>("top") ?: 0.0
        val disposable = Observable
            .just("")
            .map {
                // Eight slots hold x and y of four points; a fifth point throws inside map and
                // takes the error path, and fewer points leave trailing zeros.
                val doubleArray = DoubleArray(8)
                pathList?.forEachIndexed { index, floats ->
                    doubleArray[index * 2] = floats[0].toDouble() - left
                    // Shifting converts points to image-relative coordinates, e.g. (120, 80) with
                    // left 100 and top 50 becomes (20, 30).
                    doubleArray[index * 2 + 1] = floats[1].toDouble() - top
                }
                val resultArray = MnnnetnativeOcr.nativeImageQuality(
                    byteArray,
                    doubleArray
                )
                // createBitmap requires at least width * height pixels in the returned array; a
                // shorter array throws and is reported as an error.
                val bitmap =
                    Bitmap.createBitmap(resultArray, width, height, Bitmap.Config.ARGB_8888)
                compressToPng(bitmap)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { throwable -> result.error("", throwable.message, null) }
            .subscribe(SuccessConsumer(result), ErrorConsumer(PrintStackTraceFunction::printThrowable))
        disposables.add(disposable)
    }

    private fun compressToPng(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val rawImage = stream.toByteArray()
        try {
            stream.flush()
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return rawImage
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        if (!disposables.isDisposed) {
            // A disposed CompositeDisposable also disposes anything added later, so image calls
            // made after this are cancelled at once.
            disposables.dispose()
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    }

    override fun onDetachedFromActivity() {
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    companion object
}
