/*
 * Runs a front-camera preview in a PreviewView through CameraX. start() waits for the process
 * camera provider, binds a Preview to the lifecycle of the view's context, and watches the stream
 * state. It calls onFirstFrame the first time the preview is STREAMING and again only after
 * resetFirstFrame. checkFrontCamera separately answers whether a front camera exists. Camera
 * errors are only logged, or reported as false.
 */
package com.melberix.interact_video.floatview

import android.content.Context
import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

/**
 * Shows the front camera in a PreviewView, bound to the lifecycle of the view's activity, and
 * calls onFirstFrame once the preview streams (again after resetFirstFrame).
 */
class PreviewHelper(
    private val previewView: PreviewView,
    private val onFirstFrame: () -> Unit
) {
    private var firstFrameReported = false

    fun start() {
        val context = previewView.context
        // The view's context must itself be a LifecycleOwner; otherwise start does nothing at all.
        val owner = context as? LifecycleOwner ?: return
        val future = try {
            ProcessCameraProvider.getInstance(context)
        } catch (e: Exception) {
            Log.w("PreviewHelper", "no camera provider: $e")
            return
        }
        // The listener runs on the main executor once the provider future completes, so binding
        // and the LiveData observer both start on the main thread.
        future.addListener({
            try {
                val provider = future.get()
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(previewView.surfaceProvider)
                // Unbinds every use case bound on the process-wide provider before binding this
                // preview, so a repeated start replaces the earlier binding instead of adding a
                // second one.
                provider.unbindAll()
                provider.bindToLifecycle(owner, CameraSelector.DEFAULT_FRONT_CAMERA, preview)
                previewView.previewStreamState.observe(owner) { state ->
                    if (state == PreviewView.StreamState.STREAMING && !firstFrameReported) {
                        firstFrameReported = true
                        onFirstFrame()
                    }
                }
            } catch (e: Exception) {
                Log.w("PreviewHelper", "camera preview not started: $e")
            }
        }, ContextCompat.getMainExecutor(context))
    }

    fun resetFirstFrame() {
        firstFrameReported = false
    }

    companion object {
        /** Tells [result] (on the main thread) whether the device has a front camera it can use. */
        fun checkFrontCamera(context: Context, result: (Boolean) -> Unit) {
            val future = try {
                ProcessCameraProvider.getInstance(context)
            } catch (e: Exception) {
                Log.w("PreviewHelper", "no camera provider: $e")
                result(false)
                return
            }
            future.addListener({
                val hasFront = try {
                    // Any failure while getting the provider or querying it counts as having no
                    // front camera.
                    future.get().hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
                } catch (e: Exception) {
                    false
                }
                result(hasFront)
            }, ContextCompat.getMainExecutor(context))
        }
    }
}
