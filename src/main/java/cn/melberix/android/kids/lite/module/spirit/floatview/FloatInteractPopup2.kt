/*
 * Shows a small non-focusable popup beside a floating sprite view, with text taken from
 * FloatViewManager.interactiveConfig, and passes arrow and action clicks to a
 * FloatInteractListener. The init block inflates the layout, builds the PopupWindow and wires all
 * three clickable views to this class's onClick. Each show call sets which arrow is visible,
 * refreshes the text and the action's visibility, then places the popup from the sprite's
 * on-screen position. The left-side placement stores its last valid x in lastX, so later calls can
 * fall back to it. Register the listener before the popup is shown, or clicks only dismiss it.
 */
package cn.melberix.android.kids.lite.module.spirit.floatview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.module.spirit.FloatViewManager

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import im.zego.videocapture.R

class FloatInteractPopup2(private val context: Context) : View.OnClickListener {
    private var popupWindow: PopupWindow
    private var interactionText: TextView? = null
    private var actionView: TextView? = null
    private var leftArrow: ImageView? = null
    private var rightArrow: ImageView? = null
    private var arrowIcon: ImageView? = null
    private var interactListener: FloatInteractListener? = null
    // Last computed x position of the left-side popup, reused when the sprite is off screen
    private var lastX=-1

    init {
        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.pop_float_view_content, null)
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The popup takes no key focus and does not close on outside touches, so it closes only
        // through dismissPopup or a click on one of its views.
        popupWindow.isOutsideTouchable = false
        popupWindow.isFocusable = false
        // A transparent background keeps the popup from drawing its own frame around the inflated
        // layout.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.setOnDismissListener {
            onPopupDismissed()
        }
        interactionText = contentView.findViewById(R.id.tv_interaction_resource)
        actionView = contentView.findViewById(R.id.tv_interaction_close)
        leftArrow = contentView.findViewById(R.id.iv_interaction_left_arrow)
        rightArrow = contentView.findViewById(R.id.iv_interaction_right_arrow)
        arrowIcon = contentView.findViewById(R.id.iv_pop_arrow)
        // The action text and both arrows share one handler, which tells them apart by view id.
        actionView?.setOnClickListener(this)
        leftArrow?.setOnClickListener(this)
        rightArrow?.setOnClickListener(this)

    }

    private fun refreshInteractionText() {
        // If the config or its resource is null, the text is set to null and the TextView shows
        // nothing.
        interactionText?.text = FloatViewManager.interactiveConfig?.interactionResource
    }

    fun dismissPopup() {
        popupWindow.dismiss()
    }

    fun isShowing(): Boolean {
        return popupWindow.isShowing
    }

    fun setFloatInteractListener(floatInteractListener: FloatInteractListener) {
        interactListener = floatInteractListener
    }

    private fun onPopupDismissed() {
    }

    fun showLeftArrow() {
        // A scaleX of 1 keeps the arrow image as drawn, and the -1 in showRightArrow mirrors it
        // horizontally.
        arrowIcon?.scaleX = 1.0f
        leftArrow?.visibility = View.VISIBLE
        rightArrow?.visibility = View.GONE
    }

    fun showRightArrow() {
        arrowIcon?.scaleX = -1.0f
        leftArrow?.visibility = View.GONE
        rightArrow?.visibility = View.VISIBLE
    }


    fun showPopupLeft(sprite: View, offsetX: Int,containerX: Int) {
        showLeftArrow()
        // The action view is shown only when FloatViewManager reports jump interaction.
        actionView?.visibility = if (FloatViewManager.isJumpInteractive()) View.VISIBLE else View.GONE
        refreshInteractionText()
        val position = IntArray(2)
        sprite.getLocationOnScreen(position)
        // The popup's x is the sprite's screen x minus offsetX. For example, a sprite at x=500
        // with offsetX=300 gives 200.
        val  xOffset    = position[0] - offsetX
        val  yOffset     = position[1]
        // An x of 0 or less means the sprite is at or past the left screen edge. In that case the
        // last recorded x is reused if it is positive, otherwise containerX is used. Only a
        // positive x updates lastX.
        val popX=if (position[0]<=0){
            if (lastX>0)lastX else containerX
        }else{
            lastX=xOffset
            xOffset
        }
        // The popup is shifted left by dp_12 and placed dp_20 below the sprite's top edge.
        popupWindow.showAtLocation(
            sprite,
            Gravity.START or Gravity.TOP,
            popX -AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_12),
            yOffset + AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_20)
        )
    }

    fun showPopupRight(sprite: View, offsetX: Int) {
        showRightArrow()
        refreshInteractionText()
        actionView?.visibility = if (FloatViewManager.isJumpInteractive()) View.VISIBLE else View.GONE
        val position = IntArray(2)
        sprite.getLocationOnScreen(position)
        // xOffset is only logged here. The horizontal placement comes from offsetX alone.
        val xOffset: Int = position[0]
        val yOffset: Int = position[1]
        Log.d("dot", "showPopRight: x:" + xOffset + " | y: " + yOffset + "| offset: " + offsetX)
        // With Gravity.END, the x value counts from the right edge, so offsetX minus dp_12 is the
        // gap between the popup and the right side.
        popupWindow.showAtLocation(
            sprite,
            Gravity.END or Gravity.TOP,
            offsetX - AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_12),
            yOffset + AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_20)
        )
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_interaction_left_arrow, R.id.iv_interaction_right_arrow -> interactListener?.onItemClick()
            R.id.tv_interaction_close -> interactListener?.onCloseClick()
            else -> {}
        }
        // Any click, including one on an unmatched id, closes the popup after the listener
        // callback.
        popupWindow.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
