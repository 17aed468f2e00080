/*
 * Supplies a pull-to-refresh header whose only behaviour is starting and stopping one GIF. Drag
 * distance, release and colors are ignored, and the header is a LinearLayout filled from
 * gif_header.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import cn.melberix.android.kids.lite.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * Pull-to-refresh header that plays the GIF from gif_header when a pull-down begins and stops it
 * in onFinish.
 */
class GifHeader @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RefreshHeader {
    var lottie: GifDrawable? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.gif_header, this)
        val imageView = view.findViewById<GifImageView>(R.id.iv_rocket)
        // The cast requires iv_rocket in gif_header to hold a GifDrawable; any other drawable, or
        // none, makes construction throw.
        lottie = imageView.drawable as GifDrawable
        lottie?.stop() // 初始停止
    }

    override fun getView(): View = this

    /**
     * Translate makes the header move down with the content as it is pulled, rather than stay
     * fixed behind it.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    /**
     * Only PullDownToRefresh starts playback. Other states leave it running until onFinish stops it.
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                lottie?.start()
            }
            else -> {}
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        lottie?.stop()
        // Zero asks the layout for no extra delay before it closes the header once the GIF is
        // stopped.
        return 0
    }

    /**
     * These callbacks are left empty because playback depends only on state changes and onFinish,
     * not on drag offset or percent.
     */
    override fun onMoving(
            isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int
    ) {
    }

    /**
     * Horizontal drag is refused, which matches the empty onHorizontalDrag.
     */
    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onHorizontalDrag(percent: Float, offset: Int, height: Int) {
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }
}
