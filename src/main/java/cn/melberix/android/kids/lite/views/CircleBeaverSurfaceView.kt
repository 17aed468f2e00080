/*
 * Draws one bitmap on a transparent SurfaceView that sits above the window and animates it in
 * three phases: it grows from nothing to full size, bounces up and down, and shrinks away before
 * running a callback. A background RenderThread is created when the surface appears. About every
 * 15 ms it clears the canvas and calls drawFrame, which reads the isGrowing, isBouncing and
 * isShrinking flags set by the public start methods and moves scale or bounceOffset on by one
 * step. Growing hands over to bouncing by itself, while shrinking ends the thread's loop and then
 * invokes the stored action.
 */
package cn.melberix.android.kids.lite.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import im.zego.videocapture.R
import java.lang.ref.WeakReference

class CircleBeaverSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val translateMatrix = Matrix()
    private val scaleMatrix = Matrix()
    private var bitmap: Bitmap

    private var renderThread: RenderThread? = null

    private var centerX = 0
    private var centerY = 0
    /**
     * Set from dp_15 in onSizeChanged, so it stays 0 until the first layout, and a bounce before
     * then moves nothing.
     */
    private var bounceHeight = 0f // 弹跳高度

    private var bounceOffset = 0f // 偏移量
    private var bounceDown = false // 偏移是否正在减小

    private var isBouncing = false
    private var isShrinking = false // 是否正在缩小
    private var isGrowing = false // 是否正在放大

    private var scale = 0f // 缩放比例

    private var pendingAction: (() -> Unit)? = null

    init {
        holder.addCallback(this)
        // 让SurfaceView位于窗口最上层
        setZOrderOnTop(true)
        // 让SurfaceView透明
        holder.setFormat(PixelFormat.TRANSLUCENT)
        paint.isFilterBitmap = true
        val bm = BitmapFactory.decodeResource(context.resources, R.drawable.icon_yzl)
        val w = resources.getDimension(R.dimen.dp_120).toInt()
        val h = resources.getDimension(R.dimen.dp_125).toInt()
        bitmap = scaleBitmap(bm, w, h)
    }

    // 将位图缩放到指定宽高
    private fun scaleBitmap(bitmap: Bitmap, w: Int, h: Int): Bitmap {
        // For example, a 480-pixel-wide source with a 240-pixel target gives sx = 0.5; the two
        // axes are scaled separately, so the aspect ratio is not kept.
        val sx = w.toFloat() / bitmap.width
        val sy = h.toFloat() / bitmap.height
        val matrix = Matrix()
        matrix.setScale(sx, sy) // 设置水平和垂直方向的缩放
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun drawFrame(canvas: Canvas?) {
        if (isGrowing) {
            // 计算缩放比例
            scale += 0.075f // 每次增加的比例
            // Starting from 0 in steps of 0.075, scale passes 1 on the 14th frame (1.05) and is
            // clamped; startBounce sets isBouncing during this very call, so the bounce block
            // below also draws in this frame.
            if (scale > 1f) {
                scale = 1f
                startBounce() // 切换到弹跳动画
            }
            // 应用缩放
            scaleMatrix.setScale(scale, scale, centerX.toFloat(), centerY.toFloat())
            canvas?.drawBitmap(bitmap, scaleMatrix, paint)
        }
        if (isBouncing) {
            // 模拟弹跳动画，每帧位移为弹跳高度的 15/300
            if (!bounceDown) {
                // Each frame moves by bounceHeight / 20, so a rise takes 20 frames; when the top
                // is reached, bounceDown flips and the block below steps back in the same frame,
                // so the drawn peak is one step short of bounceHeight.
                bounceOffset += (bounceHeight / 300) * 15
                if (bounceOffset >= bounceHeight) {
                    // 达到最大偏移，切换方向
                    bounceDown = true
                }
            }
            if (bounceDown) {
                bounceOffset -= (bounceHeight / 300) * 15
                if (bounceOffset <= 0) {
                    // 回到起点，切换方向
                    bounceDown = false
                }
            }
            // 绘制位图
            translateMatrix.setTranslate(0F, bounceOffset)
            canvas?.drawBitmap(bitmap, translateMatrix, paint)
        }
        if (isShrinking) {
            // 计算缩放比例
            scale -= 0.075f // 每次减少的比例
            // Coming down from 1 in steps of 0.075, this is reached after about 12 frames; forcing
            // scale to 0 makes the last frame blank, and the action then runs on the render
            // thread, not the main thread.
            if (scale <= 0.1f) {
                scale = 0f
                renderThread!!.isRunning = false
                pendingAction?.invoke()
                pendingAction = null
            }
            // 应用缩放
            scaleMatrix.setScale(scale, scale, centerX.toFloat(), centerY.toFloat())
            canvas?.drawBitmap(bitmap, scaleMatrix, paint)
        }
    }

    private class RenderThread(renderView: CircleBeaverSurfaceView) : Thread("RenderThread") {
        /**
         * Held weakly so the thread does not keep the view reachable; once the view is collected,
         * view and holder read null.
         */
        private val viewRef: WeakReference<CircleBeaverSurfaceView> = WeakReference(renderView)
        private val view: CircleBeaverSurfaceView?
            get() = viewRef.get()
        private val holder: SurfaceHolder?
            get() = if (view != null) view!!.holder else null
        private var canvas: Canvas? = null
        var isRunning = false
        override fun run() {
            while (isRunning) {
                if (holder != null && view != null) {
                    val surfaceHolder = holder
                    try {
                        val startTime = System.currentTimeMillis()
                        if (surfaceHolder != null) {
                            // 锁定画布
                            canvas = surfaceHolder.lockCanvas()
                            if (canvas != null) {
                                canvas!!.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                                view!!.drawFrame(canvas)

                                // 解锁画布并提交绘制结果
                                surfaceHolder.unlockCanvasAndPost(canvas)
                            }
                        }
                        val endTime = System.currentTimeMillis()
                        val deltaTime = endTime - startTime
                        // Paces frames at about 15 ms: a frame drawn in 4 ms sleeps for 11 ms, and
                        // one that took 15 ms or more goes straight to the next frame.
                        val sleepTime = 15 - deltaTime
                        if (sleepTime > 0) {
                            sleep(sleepTime)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        companion object
    }

    private fun startRenderThread() {
        try {
            // 启动一个后台线程来绘制动画
            renderThread?.let { thread ->
                if (!thread.isRunning) {
                    thread.isRunning = true
                    // A Thread can be started only once, so start is called only for a new thread;
                    // for any other thread, only the flag is raised.
                    if (thread.state == Thread.State.NEW) {
                        thread.start()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 开始放大动画
    fun startGrow() {
        isGrowing = true
        isShrinking = false
        isBouncing = false
        // Acts only after surfaceCreated has made a thread: it tells the old loop to stop and
        // starts a new thread with the grow flags already set.
        if (renderThread != null) {
            renderThread!!.isRunning = false
            renderThread = RenderThread(this)
            startRenderThread()
        }
    }

    // 停止绘制
    fun stopRendering() {
        // 停止绘制线程
        renderThread?.apply {
            isRunning = false
        }
        // Removing the callback stops later surface events from reaching this view, so
        // surfaceCreated starts no further thread.
        if (holder != null && holder.surface != null) {
            holder.surface.release()
            holder.removeCallback(this)
        }
    }

    // 开始缩小动画
    fun startShrink(action: () -> Unit) {
        isGrowing = false
        isShrinking = true
        isBouncing = false
        this.pendingAction = action
        renderThread?.isRunning = true
    }

    // 显示加载中的图标
    fun showLoadingIcon() {
        val bm = BitmapFactory.decodeResource(context.resources, R.drawable.icon_code_mao_loading)
        val w = resources.getDimension(R.dimen.dp_120).toInt()
        val h = resources.getDimension(R.dimen.dp_106).toInt()
        bitmap = scaleBitmap(bm, w, h)
    }

    // 开始弹跳动画
    fun startBounce() {
        isBouncing = true
        isGrowing = false
        isShrinking = false
        bounceDown = false // 开始时偏移递增
        bounceOffset = 0f
        renderThread?.isRunning = true
    }

    override fun onDetachedFromWindow() {
        stopRendering()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) {
            // 更新中心点坐标
            centerX = w / 2
            centerY = h / 2
            bounceHeight = resources.getDimension(R.dimen.dp_15)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // 在surfaceView创建时开启线程绘图
        renderThread = RenderThread(this)
        startRenderThread()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // surface从视图层级中被销毁时停止绘制
        renderThread!!.isRunning = false
    }
}
