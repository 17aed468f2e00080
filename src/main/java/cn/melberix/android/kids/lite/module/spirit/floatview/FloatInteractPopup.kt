/*
 * Shows a small popup beside a floating sprite and fills it from FloatViewManager's current
 * interactive config. The caller picks showPopupLeft or showPopupRight. Each first sets the flip
 * state, then refreshContent picks which views to show and loads images with Glide, and then the
 * window is placed relative to the sprite's position on screen. Taps on the title, arrows or
 * choice images go to the FloatInteractListener, and the popup is dismissed after every tap. The
 * only state kept between shows is the last usable left offset in savedOffsetX.
 */
package cn.melberix.android.kids.lite.module.spirit.floatview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.cardview.widget.CardView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.module.spirit.FloatViewManager
import cn.melberix.android.kids.lite.module.spirit.InteractiveConfig
import com.bumptech.glide.Glide

class FloatInteractPopup(private val context: Context) : View.OnClickListener {

    private var popupWindow: PopupWindow? = null
    private var titleText: TextView? = null
    private var imageTop: ImageView? = null
    private var imageBottom: ImageView? = null
    private var picLeft: ImageView? = null
    private var picRight: ImageView? = null
    private var selectTopImage: ImageView? = null
    private var selectBottomImage: ImageView? = null
    private var gifImage: ImageView? = null
    private var picCard: CardView? = null
    private var gifCard: CardView? = null
    private var gifImageAlt: ImageView? = null
    /**
     * Last left-side x offset taken from a real sprite position, stored before the dp_12 shift. -1
     * means none has been saved yet, and only a positive value is ever reused.
     */
    private var savedOffsetX = -1
    private var listener: FloatInteractListener? = null

    init {
        val content = LayoutInflater.from(context).inflate(2131558650, null)
        // -2 is WRAP_CONTENT for both width and height, so the window sizes itself to the inflated
        // content.
        popupWindow = PopupWindow(content, -2, -2)
        // The popup is neither focusable nor outside-touchable, so it takes no key focus and stays
        // open until one of its own views is tapped or dismissPopup is called.
        popupWindow?.setOutsideTouchable(false)
        popupWindow?.setFocusable(false)
        popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow?.setOnDismissListener { }
        titleText = content.findViewById(R.id.pic_dialog_text_des)
        imageTop = content.findViewById(R.id.select_top)
        imageBottom = content.findViewById(R.id.select_bottom)
        picLeft = content.findViewById(R.id.pic_left)
        picRight = content.findViewById(R.id.pic_right)
        selectTopImage = content.findViewById(R.id.iv_chose_top)
        selectBottomImage = content.findViewById(R.id.iv_chose_bottom)
        gifImage = content.findViewById(R.id.gif_view)
        picCard = content.findViewById(R.id.pic_card_view)
        gifCard = content.findViewById(R.id.gif_card_view)
        gifImageAlt = content.findViewById(R.id.gif_view_alt)
        // Only these five views forward taps; the picture and GIF views are display-only.
        titleText?.setOnClickListener(this)
        imageTop?.setOnClickListener(this)
        imageBottom?.setOnClickListener(this)
        selectTopImage?.setOnClickListener(this)
        selectBottomImage?.setOnClickListener(this)
    }

    /**
     * Reads the config again on every show, so the popup matches whatever FloatViewManager holds
     * at that moment. The select layout is chosen by interactiveType and takes priority. The
     * PIC/GIF layout is chosen by interactionType. If neither matches, the views keep the
     * visibility from the previous call.
     */
    private fun refreshContent() {
        val fm = FloatViewManager
        val resUrl = fm.interactiveConfig?.interactionResource
        val subType = fm.interactiveConfig?.interactionType
        val interactType = fm.interactiveConfig?.interactiveType
        if (interactType == InteractiveConfig.SubType.SELECT.value) {
            picRight?.visibility = View.GONE
            picLeft?.visibility = View.VISIBLE
            selectTopImage?.visibility = View.VISIBLE
            selectBottomImage?.visibility = View.VISIBLE
            gifImage?.visibility = View.GONE
            picCard?.visibility = View.GONE
            gifCard?.visibility = View.GONE
            // The top choice shows the first resource entry and the bottom choice shows the
            // second.
            val images = fm.interactiveConfig?.interactiveResources
            val topRes = images?.get(0)?.resource
            val bottomRes = images?.get(1)?.resource
            selectTopImage?.let { Glide.with(it.context).load(topRes).into(it) }
            selectBottomImage?.let { Glide.with(it.context).load(bottomRes).into(it) }
        } else if (subType == InteractiveConfig.Type.PIC.value || subType == InteractiveConfig.Type.GIF.value) {
            selectTopImage?.visibility = View.GONE
            selectBottomImage?.visibility = View.GONE
            gifImage?.visibility = View.VISIBLE
            // A jump interaction uses the picture card with gifImage and the left pointer. Any
            // other interaction uses the GIF card with gifImageAlt and the right pointer.
            if (fm.isJumpInteractive()) {
                picRight?.visibility = View.GONE
                picLeft?.visibility = View.VISIBLE
                picCard?.visibility = View.VISIBLE
                gifCard?.visibility = View.GONE
                // PIC loads as a still image. Anything else reaching this point is GIF and is
                // loaded with asGif so it animates.
                if (subType == InteractiveConfig.Type.PIC.value) {
                    gifImage?.let { Glide.with(it.context).load(resUrl).into(it) }
                    return
                }
                Log.d("dot", "setData: 设置动图------>$gifImage")
                gifImage?.let { Glide.with(it.context).asGif().load(resUrl).into(it) }
                return
            }
            picRight?.visibility = View.VISIBLE
            picLeft?.visibility = View.GONE
            picCard?.visibility = View.GONE
            gifCard?.visibility = View.VISIBLE
            if (subType == InteractiveConfig.Type.PIC.value) {
                gifImageAlt?.let { Glide.with(it.context).load(resUrl).into(it) }
                return
            }
            Log.d("dot", "setData: 设置动图------>$gifImage")
            gifImageAlt?.let { Glide.with(it.context).asGif().load(resUrl).into(it) }
        }
    }

    fun dismissPopup() {
        popupWindow?.dismiss()
    }

    fun isPopupShowing(): Boolean {
        // Returns false when no window exists.
        return popupWindow?.isShowing ?: false
    }

    fun setFloatInteractListener(floatInteractListener: FloatInteractListener) {
        this.listener = floatInteractListener
    }

    /**
     * Setup for a popup on the sprite's left: both pictures unflipped and the top arrow shown.
     */
    fun resetFlip() {
        picLeft?.scaleX = 1.0f
        picRight?.scaleX = 1.0f
        imageTop?.visibility = View.VISIBLE
        imageBottom?.visibility = View.GONE
    }

    /**
     * Right-side counterpart of resetFlip: the pictures are flipped with scaleX -1 and the bottom
     * arrow replaces the top one. Both arrows send onItemClick.
     */
    fun applyMirror() {
        picLeft?.scaleX = -1.0f
        picRight?.scaleX = -1.0f
        imageTop?.visibility = View.GONE
        imageBottom?.visibility = View.VISIBLE
    }

    /**
     * x is the sprite's screen x minus popupWidth, moved a further dp_12 left; y is the sprite's
     * top plus dp_20. Example: a sprite at x 300 with popupWidth 200 gives 100, which is saved; if
     * dp_12 is 36 px, the popup goes at 64. When the sprite's x is 0 or less, the saved offset is
     * used, or fallbackX if none is saved.
     */
    fun showPopupLeft(sprite: View, popupWidth: Int, fallbackX: Int) {
        Log.d("dot", "showPopLeft: 设置左边的数据------>")
        resetFlip()
        // The title is visible only for jump interactions.
        titleText?.visibility = if (FloatViewManager.isJumpInteractive()) View.VISIBLE else View.GONE
        refreshContent()
        val location = IntArray(2)
        sprite.getLocationOnScreen(location)
        var xOffset = location[0] - popupWidth
        if (location[0] <= 0) {
            xOffset = if (savedOffsetX > 0) savedOffsetX else fallbackX
        } else {
            savedOffsetX = xOffset
        }
        val px12 = AppContextHolder.getAppContext().resources.getDimensionPixelOffset(R.dimen.dp_12)
        xOffset -= px12
        val px20 = AppContextHolder.getAppContext().resources.getDimensionPixelOffset(R.dimen.dp_20)
        popupWindow?.showAtLocation(sprite, Gravity.TOP or Gravity.START, xOffset, location[1] + px20)
    }

    /**
     * With END gravity the x offset counts from the screen's right edge, so the popup's right edge
     * sits popupWidth minus dp_12 in from that edge. The sprite's x is not used here, and no
     * offset is saved.
     */
    fun showPopupRight(sprite: View, popupWidth: Int) {
        applyMirror()
        refreshContent()
        titleText?.visibility = if (FloatViewManager.isJumpInteractive()) View.VISIBLE else View.GONE
        val location = IntArray(2)
        sprite.getLocationOnScreen(location)
        val px12 = AppContextHolder.getAppContext().resources.getDimensionPixelOffset(R.dimen.dp_12)
        val xOffset = popupWidth - px12
        val px20 = AppContextHolder.getAppContext().resources.getDimensionPixelOffset(R.dimen.dp_20)
        popupWindow?.showAtLocation(sprite, Gravity.TOP or Gravity.END, xOffset, location[1] + px20)
    }

    /**
     * Each listed view maps to one callback. Whatever was tapped, the popup is dismissed
     * afterwards, so the listener runs while the popup is still showing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.pic_dialog_text_des -> {
                listener?.onCloseClick()
            }

            R.id.select_top, R.id.select_bottom -> {
                listener?.onItemClick()
            }

            // The top choice reports a close; the bottom choice reports a hide.
            R.id.iv_chose_top -> {
                listener?.onCloseClick()
            }

            R.id.iv_chose_bottom -> {
                listener?.onHideClick()
            }
        }
        dismissPopup()
    }
}
