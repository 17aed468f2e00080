/*
 * Places a live camera preview in an event's area on the video and keeps it working across
 * activity stops and starts. createView sizes and rounds the container and, when CAMERA permission
 * is granted, posts creation of a PreviewHelper whose signal hides the placeholder group and
 * reports true through callback. The container's callback attaches or detaches this object as an
 * observer of the inflating context's lifecycle. ON_STOP sets needsRebuild. On the next ON_START
 * the helper is restarted or rebuilt, or, if the permission no longer matches the retained flag,
 * the activity is finished and the app relaunched.
 */
package com.melberix.interact_video.interact.floatview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Outline
import android.graphics.RectF
import android.os.Process
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Toast
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.melberix.interact_video.R
import com.melberix.interact_video.bean.EventPosBean
import com.melberix.interact_video.bean.EventSizeBean
import com.melberix.interact_video.floatview.PreviewHelper
import com.melberix.interact_video.floatview.bean.FloatViewInfo
import com.melberix.interact_video.floatview.component.FloatViewComponent
import com.melberix.interact_video.interact.views.CameraConstraintLayout
import com.melberix.interact_video.interact.views.InteractOverlayManager
import com.melberix.interact_video.media.VideoRectCalculator
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * "相机预览"互动组件
 */
class CameraPreviewView(
    private val videoRect: RectF,
    private val size: EventSizeBean,
    private val pos: EventPosBean,
    private val callback: ((retained: Boolean) -> Unit)?,
    private val floatViewPresenter: InteractOverlayManager
) : FloatViewComponent, LifecycleObserver {

    /**
     * Assigned by createView; onActivityRestart checks isInitialized and does nothing if no view
     * exists yet.
     */
    private lateinit var rootView: View

    fun getVideoRect(): RectF {
        return VideoRectCalculator.calcEventRect(videoRect, size, pos)
    }

    override fun getFloatViewInfo(): FloatViewInfo {
        return FloatViewInfo(3, VideoRectCalculator.calcEventRect(videoRect, size, pos))
    }

    override fun createView(inflater: LayoutInflater): View {
        rootView = inflater.inflate(R.layout.layout_camera, null)

        // 计算摄像头实际位置和大小
        val rect = VideoRectCalculator.calcEventRect(videoRect, size, pos)
        val width = rect.width().toInt()
        val height = rect.height().toInt()

        // 设置摄像头宽高
        val previewContainer = rootView.findViewById<CameraConstraintLayout>(R.id.fl_camera_preview)

        // 监听lifecycle
        previewContainer.callback = { add ->
            val lifecycleOwner = inflater.context
            if (lifecycleOwner is LifecycleOwner) {
                // The old registration is always dropped first and only add == true registers
                // again, so lifecycle events reach this object only while the container last
                // reported true.
                lifecycleOwner.lifecycle.removeObserver(this)
                if (add) {
                    // 此方法可以实时监测到Activity状态变化
                    lifecycleOwner.lifecycle.addObserver(this)
                }
            }
        }
        val layoutParams = previewContainer.layoutParams
        layoutParams.width = width
        layoutParams.height = height

        // 设置摄像头圆角
        previewContainer.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The radius is 8dp converted to pixels, for example 24px at density 3.0. The
                // outline spans the whole view, so clipToOutline rounds all four corners.
                val radius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8f,
                    inflater.context.resources.displayMetrics
                )
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        previewContainer.clipToOutline = true

        // 点击摄像头背景或无摄像头图标时提示开启相机权限
        val onClickListener = View.OnClickListener {
            showPermissionAdvice(it)
        }
        rootView.findViewById<View>(R.id.view_camera_bg)
            .setOnClickListener(onClickListener)
        rootView.findViewById<View>(R.id.iv_preview_no_camera)
            .setOnClickListener(onClickListener)

        val context = inflater.context
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The retained flag records the permission state at creation; onActivityRestart
            // compares the current permission against it.
            floatViewPresenter.setRetained(true)
            // 已授权时显示预览
            val previewView = rootView.findViewById<PreviewView>(R.id.pv_camera_preview)
            initPreview(previewView, rootView.findViewById(R.id.group_camera))
        } else {
            floatViewPresenter.setRetained(false)
        }

        return rootView
    }

    private fun initPreview(
        previewView: PreviewView?,
        hideView: View?
    ) {
        previewView?.let {
            // Posting runs initHelper on a later pass of the view's message queue rather than
            // during inflation.
            it.post {
                initHelper(it, hideView)
            }
        }
    }

    /**
     * 构建预览流程
     * 初始化，初始化相机、重置、开始预览
     */
    private var helper: PreviewHelper? = null

    /**
     * Replaces helper with a new PreviewHelper and starts it. The lambda hides the placeholder and
     * invokes callback with true, posted to hideView so it runs on the UI thread; with a null
     * hideView, neither happens.
     */
    private fun initHelper(previewView: PreviewView, hideView: View?) {
        helper = PreviewHelper(previewView) {
            hideView?.post {
                hideView.visibility = View.GONE
                callback?.invoke(true)
            }
        }
        helper?.start()
    }

    @SensorsDataInstrumented
    private fun showPermissionAdvice(view: View) {
        Toast.makeText(rootView.context, R.string.camera_permission_advice, Toast.LENGTH_SHORT)
            .show()
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 需要重新构建使其摄像头可用
     */
    private var needsRebuild = false

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onActivityRestart() {
        Log.e("TAG", "onActivityResume")
        // needsRebuild is set only by ON_STOP, so an ON_START without a prior stop does nothing.
        // It is cleared at once, so each stop leads to at most one rebuild.
        if (needsRebuild && ::rootView.isInitialized) {
            Log.e("TAG", "has stoped, rebuild")
            needsRebuild = false
            val context = rootView.context

            // 相机可能失效了 需要重新构建
            val hideView = rootView.findViewById<Group>(R.id.group_camera)
            // The placeholder is shown again until the restarted preview hides it through the
            // helper's lambda.
            hideView?.visibility = View.VISIBLE

            context?.let {
                Log.e("TAG", "check permission")
                val fcan = ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED

                // Example: permission granted at creation (retained true) but revoked while
                // stopped gives fcan false, so the flag is updated, the activity is finished and
                // the app is relaunched on a later post.
                if (fcan != floatViewPresenter.isRetained()) {
                    Log.e("TAG", "permission changed finish!")
                    floatViewPresenter.setRetained(fcan)
                    (it as? Activity)?.finish()
                    rootView.post {
                        restartApp()
                    }
                } else {
                    floatViewPresenter.setRetained(fcan)
                    // An existing helper is restarted in place; without one, a new helper is built
                    // through initPreview with the same placeholder group.
                    helper?.also { helper ->
                        Log.e("TAG", "resetHasCallback")
                        helper.resetFirstFrame()
                        helper.start()
                    } ?: run {
                        Log.e("TAG", "reInit")
                        // 有权限但未启动成功，重连
                        val previewView: PreviewView? =
                            rootView.findViewById(R.id.pv_camera_preview)
                        initPreview(previewView, hideView)
                    }
                }
            }
        }
    }

    /**
     * Gets the package's launch intent and adds FLAG_ACTIVITY_NEW_TASK. It starts the intent and
     * kills the current process only if the intent resolves to an activity; otherwise nothing
     * happens.
     */
    private fun restartApp() {
        val context = rootView.context
        val packageManager = context?.packageManager
        val intent =
            context?.packageName?.let { packageManager?.getLaunchIntentForPackage(it) }
        intent?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (it.resolveActivity(context.packageManager) != null) {
                context.startActivity(it)
                Process.killProcess(Process.myPid())
            }
        }
    }

    /**
     * Marks that the camera must be rebuilt on the next ON_START.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onActivityStop() {
        Log.e("TAG", "onActivityStop--current permission=${floatViewPresenter.isRetained()}")
        needsRebuild = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        Log.e("TAG", "onActivityDestroy")
    }
}
