package cn.melberix.android.kids.lite.module.course.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import cn.melberix.android.kids.lite.R
import com.scwang.smart.refresh.layout.a.d_2
import com.scwang.smart.refresh.layout.a.e_2
import com.scwang.smart.refresh.layout.a.f_2
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.b_2
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * Pull-to-refresh header that plays the GIF from gif_header when a pull-down begins and stops it
 * in f.
 */
class GifHeader @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), d_2 {
    var lottie: GifDrawable? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.gif_header, this)
        val imageView = view.findViewById<GifImageView>(R.id.iv_rocket)
        // The cast throws during construction unless iv_rocket holds a GifDrawable, so the layout
        // must supply a GIF.
        lottie = imageView.drawable as GifDrawable
        lottie?.stop() // 初始停止
    }

    override fun getView(): View = this

    override fun getSpinnerStyle(): b_2 = b_2.a

    /**
     * Only PullDownToRefresh starts playback. Other states leave it running until f stops it.
     */
    override fun h(refreshLayout: f_2, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                lottie?.start()
            }
            else -> {}
        }
    }

    /**
     * success is ignored: both outcomes stop playback and return 0.
     */
    override fun f(refreshLayout: f_2, success: Boolean): Int {
        lottie?.stop()
        return 0
    }

    override fun q(
            isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int
    ) {
    }

    override fun m(): Boolean {
        return false
    }

    override fun g(kernel: e_2, height: Int, maxDragHeight: Int) {
    }

    override fun j(refreshLayout: f_2, height: Int, maxDragHeight: Int) {
    }

    override fun i(refreshLayout: f_2, height: Int, maxDragHeight: Int) {
    }

    override fun k(percent: Float, offset: Int, height: Int) {
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }
}
