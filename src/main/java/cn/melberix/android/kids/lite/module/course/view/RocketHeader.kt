/*
 * Supplies a pull-to-refresh header that plays a Lottie animation from fire_fly_header. The
 * animation starts when a pull-down begins and is cancelled in onFinish. Drag, release and color
 * callbacks are ignored.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import cn.melberix.android.kids.lite.R
import com.airbnb.lottie.LottieAnimationView
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class RocketHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RefreshHeader {
    var lottie: LottieAnimationView? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.fire_fly_header, this)
        // If fire_fly_header has no iv_rocket view, lottie stays null, and the safe calls below
        // make starting and stopping do nothing.
        lottie = view.findViewById(R.id.iv_rocket)
    }

    override fun getView(): View = this

    /**
     * Translate moves the header with the content as it is pulled.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    /**
     * Only PullDownToRefresh starts the animation. No other state stops it, so it runs until onFinish.
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                lottie?.playAnimation()  // 开始动画
            }

            else -> {}
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        lottie?.cancelAnimation()  // 停止动画
        // Zero asks for no extra delay before the header closes after the animation is cancelled.
        return 0
    }

    /**
     * Empty because the animation is tied to state changes and onFinish, not to drag offset or
     * percent.
     */
    override fun onMoving(
        isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int
    ) {
    }

    /**
     * Horizontal drag is refused, so onHorizontalDrag stays a no-op.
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
