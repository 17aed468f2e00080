/*
 * Shows a full-width bottom popup with two choices and reports the chosen one as an integer to a
 * single registered listener. The caller builds it with initPopup, registers a listener, then
 * calls showAtAnchor. Showing dims the activity window to alpha 0.8, and the popup's dismiss
 * listener restores alpha 1, so a choice tap and an outside tap both end with the window undimmed.
 */
package cn.melberix.android.kids.lite.module.mine.view

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import cn.melberix.android.kids.lite.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class SexSelectPopup(private val activity: Activity) {

	interface SexSelectListener {
		fun onSexSelected(sex: Int)
	}

	/**
	 * Null until initPopup runs, so call initPopup before showAtAnchor.
	 */
	private var popupWindow: PopupWindow? = null
	private var sexSelectListener: SexSelectListener? = null

	fun initPopup() {
		buildPopup()
	}

	fun setSexSelectListener(sexSelectListener: SexSelectListener) {
		this.sexSelectListener = sexSelectListener
	}

	fun showAtAnchor(anchor: View) {
		popupWindow?.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
		setWindowAlpha(0.8f)
	}

	@SuppressLint("InflateParams")
	private fun buildPopup() {
		val view = LayoutInflater.from(activity).inflate(R.layout.view_sex_select_layout, null)
		popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
			.apply {
				isTouchable = true
				// A non-null background together with isOutsideTouchable lets a touch outside the
				// popup dismiss it.
				setBackgroundDrawable(ColorDrawable(0))
				isOutsideTouchable = true
				animationStyle = R.style.my_popupAnimation
				setOnDismissListener {
					setWindowAlpha(1f)
				}
			}
		with(view) {
			findViewById<LinearLayout>(R.id.man_select_layout).setOnClickListener {
				// The man_select_layout row reports 0 and woman_select_layout reports 1. The
				// dismiss that follows then triggers the alpha reset.
				sexSelectListener?.onSexSelected(0)
				popupWindow?.dismiss()
				SensorsDataAutoTrackHelper.trackViewOnClick(it)
			}
			findViewById<LinearLayout>(R.id.woman_select_layout).setOnClickListener {
				sexSelectListener?.onSexSelected(1)
				popupWindow?.dismiss()
				SensorsDataAutoTrackHelper.trackViewOnClick(it)
			}
		}
	}

	private fun setWindowAlpha(alpha: Float) {
		val window = activity.window
		val layoutParams: WindowManager.LayoutParams = window.attributes
		layoutParams.alpha = alpha
		// Clearing FLAG_DIM_BEHIND leaves the alpha value as the only darkening of the activity
		// window.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
		window.attributes = layoutParams
	}
}
