package com.example.face1

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.graphics.YuvImage
import android.hardware.Camera
import android.media.FaceDetector
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import java.io.ByteArrayOutputStream

/**
 * Watches the face in front of the screen through the front camera and tells whether it is too
 * close. About twice a second a preview frame is searched for a face (android.media.FaceDetector);
 * the distance between its eyes, as a share of the frame width, grows as the face comes nearer.
 * Above [CLOSE_RATIO] the face counts as too close. The listener hears only changes, on the main
 * thread. The camera permission must be granted before [start].
 */
@Suppress("DEPRECATION")
class EyeDetector internal constructor(
    private val context: Context?,
    private val closeRemindListener: CloseRemindListener?,
    private val listener: EyeDetectorListener?
) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var camera: Camera? = null
    private var worker: HandlerThread? = null
    private var workerHandler: Handler? = null
    @Volatile
    private var paused = false
    private var tooClose = false
    private var lastFrameTime = 0L
    @Volatile
    private var busy = false

    /** Opens the front camera and starts watching; does nothing when it is already running or no front camera opens. */
    fun start() {
        if (camera != null || context == null) return
        val id = frontCameraId() ?: return
        val cam = try {
            Camera.open(id)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            return
        }
        val thread = HandlerThread("EyeDetector").apply { start() }
        worker = thread
        workerHandler = Handler(thread.looper)
        camera = cam
        try {
            cam.setPreviewTexture(SurfaceTexture(0))
            cam.setPreviewCallback { data, c -> onFrame(data, c) }
            cam.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        paused = false
        listener?.onStart()
    }

    /** Frames are ignored until [resume]; the camera stays open. */
    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    /** Closes the camera; a reminder on screen is hidden. */
    fun release() {
        val cam = camera ?: return
        camera = null
        try {
            cam.setPreviewCallback(null)
            cam.stopPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        cam.release()
        worker?.quitSafely()
        worker = null
        workerHandler = null
        synchronized(this) {
            if (tooClose) {
                tooClose = false
                mainHandler.post { closeRemindListener?.onHideRemindView() }
            }
        }
        listener?.onStop()
    }

    private fun frontCameraId(): Int? {
        val info = Camera.CameraInfo()
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) return i
        }
        return null
    }

    private fun onFrame(data: ByteArray?, cam: Camera?) {
        if (data == null || cam == null || paused || busy) return
        val now = SystemClock.elapsedRealtime()
        if (now - lastFrameTime < FRAME_INTERVAL_MS) return
        lastFrameTime = now
        val size = try {
            cam.parameters.previewSize
        } catch (e: Exception) {
            return
        } ?: return
        val format = try {
            cam.parameters.previewFormat
        } catch (e: Exception) {
            ImageFormat.NV21
        }
        busy = true
        workerHandler?.post {
            try {
                val ratio = eyeRatio(data, size.width, size.height, format)
                if (ratio != null) report(ratio > CLOSE_RATIO)
            } finally {
                busy = false
            }
        } ?: run { busy = false }
    }

    /** The eye distance of the largest face as a share of the frame width; null when no face is found. */
    private fun eyeRatio(data: ByteArray, width: Int, height: Int, format: Int): Float? {
        if (format != ImageFormat.NV21 && format != ImageFormat.YUY2) return null
        val jpeg = ByteArrayOutputStream()
        if (!YuvImage(data, format, width, height, null).compressToJpeg(Rect(0, 0, width, height), 80, jpeg)) return null
        val options = BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.RGB_565 }
        val decoded = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size(), options) ?: return null
        // FaceDetector needs an even width.
        val bitmap = if (decoded.width % 2 == 0) decoded
        else Bitmap.createBitmap(decoded, 0, 0, decoded.width - 1, decoded.height)
        val faces = arrayOfNulls<FaceDetector.Face>(MAX_FACES)
        val found = FaceDetector(bitmap.width, bitmap.height, MAX_FACES).findFaces(bitmap, faces)
        if (found <= 0) return null
        val widest = faces.take(found).filterNotNull().maxOfOrNull { it.eyesDistance() } ?: return null
        return widest / bitmap.width
    }

    private fun report(close: Boolean) {
        synchronized(this) {
            if (camera == null || close == tooClose) return
            tooClose = close
            mainHandler.post {
                if (close) closeRemindListener?.onShowRemindView() else closeRemindListener?.onHideRemindView()
            }
        }
    }

    companion object {
        /** Eye distance over frame width above which the face is too close (about 30 cm on a phone's front camera). */
        const val CLOSE_RATIO = 0.15f
        private const val FRAME_INTERVAL_MS = 500L
        private const val MAX_FACES = 3
    }
}
