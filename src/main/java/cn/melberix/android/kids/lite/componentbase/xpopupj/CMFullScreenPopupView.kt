/*
 * Full-screen XPopup view that can lay a tinted overlay over its content and fade the host window
 * alongside its own alpha. On each show, doShowAnimation reads the soft_light_switcher preference
 * into softLightMode, and doDismissAnimation reads the same flag later, so the two share it.
 * setSoftLightMode can change the flag between show and dismiss. Both animations run for XPopup's
 * animation duration and pass 1 - value to ActivityMonitor.setWindowAlpha through expectActivity,
 * so that context must be an Activity whenever soft light is on.
 */
package cn.melberix.android.kids.lite.componentbase.xpopupj

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import cn.melberix.android.kids.lite.componentbase.R
import cn.melberix.android.kids.lite.componentbase.lifecycle.ActivityMonitor
import com.lxj.xpopup.impl.FullScreenPopupView

open class CMFullScreenPopupView(context: Context) : FullScreenPopupView(context) {

    /**
     * Cast to Activity in both animations. It defaults to the construction context, so a caller
     * whose context is not an Activity must assign it before a soft-light show.
     */
    var expectActivity: Context = context

    private var softLightMode = false

    private var tintView: View? = null

    /**
     * doShowAnimation overwrites this from the preference, so a value set before show lasts only
     * until then. After show it decides whether the dismiss fade touches the window.
     */
    fun setSoftLightMode(enabled: Boolean) {
        softLightMode = enabled
    }

    override fun doDismissAnimation() {
        super.doDismissAnimation()
        val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
        animator.duration = com.lxj.xpopup.XPopup.getAnimationDuration().toLong()
        // Runs from 1 to 0, so the view fades out while 1 - value, rising from 0 to 1, goes to
        // setWindowAlpha in soft light mode, the only mode whose show lowered it. expectActivity
        // must then be an Activity, or the cast throws on the first frame.
        animator.addUpdateListener {
            val value = (it.animatedValue ?: 0.0f) as Float
            if (softLightMode) {
                ActivityMonitor.getInstance().setWindowAlpha(expectActivity as Activity, 1.0f - value)
            }
            alpha = value
        }
        animator.start()
    }

    override fun doShowAnimation() {
        super.doShowAnimation()

        // Re-read on every show, so changing the preference takes effect on the next show.
        softLightMode = context.getSharedPreferences("melberix_kids_lite_pref", Context.MODE_PRIVATE)
            .getBoolean("soft_light_switcher", false)

        if (softLightMode) {

            // 添加一个可控的蒙层以模拟护眼模式
            val view = tintView ?: View(context).also { tintView = it }
            (view.parent as? ViewGroup)?.removeView(view)
            // The tint view is created once and reused. Detaching it just above means it has no
            // parent here on each show, so it is re-added and faded in every time.
            view.setBackgroundColor(ContextCompat.getColor(view.context, R.color._1AFFAE00))
            val params = WindowManager.LayoutParams()
            params.flags =
                  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                  WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
            // MATCH_PARENT on both axes makes the tint cover its whole parent.
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT

            if (view.parent == null) {
                // The overlay goes inside popupContentView when that is a ViewGroup, and otherwise
                // into this popup itself.
                val popView = popupContentView
                if (popView is ViewGroup) {
                    popView.addView(view, params)
                } else {
                    addView(view, params)
                }

                // Fades the popup from 0 to 1 while setWindowAlpha gets 1 - value, falling from 1
                // to 0; at the midpoint both are 0.5. This fade runs only in soft light mode.
                val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                animator.duration = com.lxj.xpopup.XPopup.getAnimationDuration().toLong()
                animator.addUpdateListener {
                    val value = (it.animatedValue ?: 0.0f) as Float
                    ActivityMonitor.getInstance().setWindowAlpha(expectActivity as Activity, 1.0f - value)
                    alpha = value
                }
                animator.start()
            }
        }
    }

}
