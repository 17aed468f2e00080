/*
 * Shows a guide overlay, built from `configInfo`, over an activity's window or a given container,
 * and removes it again. `show` needs `configInfo` to be set first. It builds a `FloatViewGroup`
 * from each float view's info and adds one created child view per float view. It then takes focus
 * so the back key reaches `onKey`, and calls `listener.onShow` after any enter animation.
 * `dismiss` removes the group, after any exit animation, and calls `onDismiss`. `reset` then
 * clears the config, listener and group, so each new `show` needs a fresh config. Back-key release
 * or a finger lift dismisses only when `mAutoDismiss` is true.
 */
package com.melberix.interact_video.floatview

import android.annotation.SuppressLint
import android.app.Activity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

import com.melberix.interact_video.R
import com.melberix.interact_video.floatview.bean.ConfigInfo
import com.melberix.interact_video.floatview.bean.FloatViewInfo
import com.melberix.interact_video.floatview.component.FloatViewGroup
import com.melberix.interact_video.floatview.listener.FloatViewListener
import com.melberix.interact_video.interact.floatview.ClickFloatView
import com.melberix.interact_video.interact.floatview.SlideFloatView

/**
 * outsideTouchable keyDismiss 默认都拦截在 activity 的 rootView
 */
class FloatViewController : View.OnKeyListener, View.OnTouchListener {
  private var floatViewGroup: FloatViewGroup? = null
  var configInfo: ConfigInfo? = null
  var listener: FloatViewListener? = null

  fun show(activity: Activity, viewGroup: ViewGroup?) {
    // Without a config nothing is built, added or reported to the listener.
    if (configInfo == null) return
    floatViewGroup = createFloatViewGroup(activity, viewGroup)
    // A null container means the overlay is attached to the decor view and so covers the whole
    // window.
    if (viewGroup == null) {
      activity.window.decorView as ViewGroup
    } else {
      viewGroup
    }.addView(floatViewGroup)
    // Focus lets the group, whose key listener is this controller, receive the back key.
    floatViewGroup!!.requestFocus()
    // With an enter animation, `onShow` waits for the animation to end; otherwise it fires at
    // once.
    if (configInfo!!.mEnterAnimation != null) {
      configInfo!!.mEnterAnimation!!.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
          listener?.onShow()
        }

        override fun onAnimationStart(animation: Animation) {}
      })
      floatViewGroup!!.startAnimation(configInfo!!.mEnterAnimation)
    } else {
      listener?.onShow()
    }
  }

  fun dismiss() {
    // After `reset` both fields are null, so a later call does nothing.
    if (floatViewGroup == null || configInfo == null) return
    // The parent is captured here so the delayed removal in the animation callback uses this
    // container.
    val parent: ViewGroup = floatViewGroup?.parent as ViewGroup
    if (configInfo?.mExitAnimation != null) {
      configInfo?.mExitAnimation!!.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
          parent.removeView(floatViewGroup)
          listener?.onDismiss()
          // `reset` runs after `onDismiss`, so the listener is still set when it is notified.
          reset()
        }

        override fun onAnimationStart(animation: Animation) {}
      })
      floatViewGroup!!.startAnimation(configInfo!!.mExitAnimation)
    } else {
      parent.removeView(floatViewGroup)
      listener?.onDismiss()
      reset()
    }
  }

  private fun reset() {
    configInfo = null
    listener = null
    floatViewGroup?.removeAllViews()
    floatViewGroup = null
  }

  /**
   * 绑定矫正节点和 guide 对应的 view
   */
  @SuppressLint("ClickableViewAccessibility")
  private fun createFloatViewGroup(
    activity: Activity,
    guideView: ViewGroup?
  ): FloatViewGroup {
    // The `FloatViewInfo` list is built in the same order as the child views added below, because
    // `FloatViewGroup.onLayout` pairs them by index.
    val viewInfos = ArrayList<FloatViewInfo>(configInfo!!.mIFloatViews.size)
    for (newFloatViewGuide in configInfo!!.mIFloatViews) {
      viewInfos.add(newFloatViewGuide.floatViewInfo)
    }
    val floatViewGroup =
      FloatViewGroup(
        activity, null, 0, viewInfos, configInfo!!.overlayColorId, configInfo!!.targetInfos
      )
    floatViewGroup.setOnKeyListener(this)
    floatViewGroup.setFocusable(true)
    floatViewGroup.setFocusableInTouchMode(true)
    floatViewGroup.setEnabled(true)
    floatViewGroup.setClickable(true)
    // When outside touches are allowed, the group is not clickable and has no touch listener, so
    // touches can reach views beneath it; otherwise `onTouch` takes every touch.
    if (configInfo!!.mOutsideTouchable) floatViewGroup.isClickable = false else floatViewGroup.setOnTouchListener(
      this
    )
    val correctNodeViews = mutableListOf<View>()
    for (newFloatViewGuide in configInfo!!.mIFloatViews) {
      //可能其中一个的 type 为 click，另一个 type 为 slide
      val view = newFloatViewGuide.createView(activity.layoutInflater)
      // Only enabled click views and all slide views are collected; disabled click views are still
      // added to the group.
      if ((newFloatViewGuide is ClickFloatView && newFloatViewGuide.enabled) || newFloatViewGuide is SlideFloatView) {
        correctNodeViews.add(view)
      }
      floatViewGroup.addView(view)
    }
    // The collected views are stored as a tag on the given container, and nothing is stored when
    // the container is null or the list is empty.
    if (correctNodeViews.isNotEmpty()) guideView?.setTag(
      R.id.correct_node_views_id, correctNodeViews
    )
    return floatViewGroup
  }

  override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
    // Only the back key's release triggers dismissal, and only with `mAutoDismiss`; returning true
    // consumes it, while other keys return false.
    if (keyCode == KeyEvent.KEYCODE_BACK && event!!.action == KeyEvent.ACTION_UP && configInfo != null && configInfo?.mAutoDismiss == true) {
      dismiss()
      return true
    }
    return false
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouch(v: View?, event: MotionEvent?): Boolean {
    // Dismissal happens only on finger up with `mAutoDismiss`, yet every event returns true, so no
    // touch passes through the overlay.
    if (event?.action == MotionEvent.ACTION_UP && configInfo != null && configInfo?.mAutoDismiss == true) {
      dismiss()
    }
    return true
  }

}
