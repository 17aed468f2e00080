/*
 * Inflates the same bottom_item layout as BottomItem and offers its setters for the gray icon, the
 * Lottie asset and the title. There are no select or deselect methods, so nothing here moves or
 * recolors the views after setup.
 */
package cn.melberix.android.kids.lite.module.main.view

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.R
import com.airbnb.lottie.LottieAnimationView

/**
 * attrs has no default here, unlike BottomItem, so Kotlin callers must pass it explicitly, though
 * null is allowed.
 */
class BottomItem2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private var circleBg: View
    private var grayIcon: ImageView
    private var lottieView: LottieAnimationView

    private var titleView: TextView
    var mGrayDownAnim: AnimatorSet? = null;
    var mBgUpAnim: AnimatorSet? = null;
    var mBgDownAnim: AnimatorSet? = null;
    var mLottieAnim: AnimatorSet? = null;

    init {
        LayoutInflater.from(context).inflate(R.layout.bottom_item, this, true)
        circleBg = findViewById(R.id.circle_bg)
        grayIcon = findViewById(R.id.iv_gray)
        lottieView = findViewById(R.id.lottie)
        titleView = findViewById(R.id.tv_tab)
        //关闭裁边模式,支持隆起动画
        this.clipChildren = false;
    }





    fun setGrayIcon(resId: Int) {
        grayIcon.setImageResource(resId)
    }

    fun setLottiePath(path: String) {
        lottieView.setAnimation(path)
    }


    fun setTitle(str: String) {
        titleView.text = str
    }


}
