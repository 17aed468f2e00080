/*
 * Provides a load-more footer for a SmartRefreshLayout list that shows either a spinning icon or a
 * line of text. The constructor inflates the layout and prepares one endless rotation animator on
 * the icon. The refresh layout then drives that animator through the footer callbacks: the spin
 * starts when the user pulls up to load and is cancelled when loading finishes. Callers switch
 * between the icon and the text with setContentVisible, for example to show a message in place of
 * the spinner.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.melberix.android.kids.lite.R
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class ArtifactFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), RefreshFooter {
    private var spinnerIcon: ImageView? = null
    private var contentLayout: TextView? = null
    private var rotateAnim: ObjectAnimator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_artifact_footer, this, true)
        spinnerIcon = findViewById(R.id.spinner_icon)
        contentLayout = findViewById(R.id.tv_footer)
        // The icon makes one full turn every 2000 ms, restarting from 0 with a linear interpolator
        // and repeating without end, so it spins at an even speed until onFinish cancels it.
        rotateAnim = ObjectAnimator.ofFloat(spinnerIcon, "rotation", 0f, 360f)
        rotateAnim?.repeatMode = ValueAnimator.RESTART
        rotateAnim?.interpolator = LinearInterpolator()
        rotateAnim?.repeatCount = ValueAnimator.INFINITE
        rotateAnim?.duration = 2000
    }


    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Only PullUpToLoad starts the spin and every other state is ignored, so stopping depends
        // entirely on onFinish.
        when (newState) {
            RefreshState.PullUpToLoad -> {
                rotateAnim?.start()
            }
            else -> {
            }
        }
    }

    /**
     * The two views are always shown opposite each other: true shows the text and hides the icon,
     * and false does the reverse.
     */
    fun setContentVisible(visiable: Boolean) {
        contentLayout?.visibility = if (visiable) View.VISIBLE else View.GONE
        spinnerIcon?.visibility = if (visiable) View.GONE else View.VISIBLE
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {}

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {}

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {}

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {}

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {}

    /**
     * Cancelling leaves the icon at whatever angle it had reached, and returning 0 asks for no
     * extra delay before the layout finishes.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        rotateAnim?.cancel()
        return 0
    }

    /**
     * Returns true without storing or showing the flag, so any visible change for this case has to
     * come from setContentVisible.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        return true
    }

    override fun onHorizontalDrag(percentX: Float, offset: Int, extendOffset: Int) {}

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }
}
