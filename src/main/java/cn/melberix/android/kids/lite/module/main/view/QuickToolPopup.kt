/*
 * Shows a small-tools icon under the status bar and, when it is tapped, opens a popup list of
 * quick tools anchored just below that icon. The constructor places the icon and wires the click,
 * and showPopup builds a new PopupWindow on every tap and stores it in popupWindow. Callers may
 * fill quickListItems before the first tap; if it is still null or empty, one scan entry is used.
 * Tapping an entry closes the popup and routes to that entry's router string. ListHeightLimiter
 * caps the list at four rows' height.
 */
package cn.melberix.android.kids.lite.module.main.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import im.zego.videocapture.R
import cn.melberix.android.kids.lite.bean.QuickListBeanItem
import cn.melberix.android.kids.lite.module.main.adapter.SmallToolAdapter
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.ImageLoader2

import com.gyf.immersionbar.ImmersionBar
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * imageView's context must be an Activity and its layout params must be
 * ConstraintLayout.LayoutParams, or the casts in init throw ClassCastException.
 */
class QuickToolPopup(private val imageView: ImageView) {
    var popupWindow: PopupWindow? = null
    lateinit var activity: Activity

    /**
     * Once the fallback below has run, the single scan entry stays here, so later taps reuse it.
     */
    var quickListItems: List<QuickListBeanItem>? = null

    init {
        imageView.visibility = View.VISIBLE
        ImageLoader2.loadResourceImage(imageView, R.mipmap.app_small_tool)
        activity = imageView.context as Activity

        var statusBarHeight = ImmersionBar.getStatusBarHeight(activity)

        // The notch height replaces the status bar height only when it is positive. For example, a
        // status bar of 72 px and a notch of 96 px give a top margin of 96.
        if (ImmersionBar.hasNotchScreen(activity)) {
            // 获取刘海的高度
            val notchHeight = ImmersionBar.getNotchHeight(activity)
            if (notchHeight > 0) {
                statusBarHeight = notchHeight
            }
        }

        val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight
        // Setting layoutParams again makes the view lay out with the new top margin.
        imageView.layoutParams = layoutParams

        imageView.setOnClickListener {
            showPopup()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun showPopup() {
        // quickListItems cannot be null after this fallback, which the later `!!` relies on.
        if (quickListItems.isNullOrEmpty()) {
            quickListItems = listOf(QuickListBeanItem("", "melberix://rocket/scan_qrcode", "扫一扫", R.mipmap.icon_scan))
        }

        val view = LayoutInflater.from(activity).inflate(R.layout.popup_small_tool, null)
        val listRecyclerView = view.findViewById<RecyclerView>(R.id.listRecyclerView)
        val imgSwitchLight = view.findViewById<ImageView>(R.id.imgSwitchLight)
        var vMask = view.findViewById<View>(R.id.maskSoftLight)
        val smallToolAdapter = SmallToolAdapter(quickListItems!!)
        listRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        listRecyclerView.adapter = smallToolAdapter

        // The listener is added before the popup is shown, so it runs after the list's first
        // layout, when row heights are measured.
        listRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(ListHeightLimiter(listRecyclerView))

        // Both sizes are WRAP_CONTENT, so the popup's height follows the list after
        // ListHeightLimiter shrinks it.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        popupWindow!!.isFocusable = true
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.animationStyle = R.style.PopupAnimation
        // 获取触发控件的位置
        var location = IntArray(2)
        imageView.getLocationInWindow(location)

        // PopupWindow needs a background drawable for outside-touch dismissal on older Android
        // versions; a transparent one keeps the layout's own look.
        popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Only the stored on state changes the views; when it is off, the layout's defaults stay.
        if (AppPrefs.getBoolean("soft_light_switcher", false)) {
            imgSwitchLight.setImageResource(R.mipmap.iconn_open_soft_light)
            vMask.visibility = View.VISIBLE
        }
        popupWindow!!.isFocusable = false
        // The offsets are added to the icon's window position. For example, an icon at (900, 72)
        // with dp_5 = 15 px and dp_38 = 114 px puts the popup at (885, 186).
        popupWindow!!.showAtLocation(
            imageView,
            Gravity.NO_GRAVITY,
            (location[0] - activity.resources.getDimension(R.dimen.dp_5)).toInt(),
            (location[1] + activity.resources.getDimension(R.dimen.dp_38)).toInt()
        )

        smallToolAdapter.toolClickListener = (object : SmallToolAdapter.ToolClickListener {
            override fun onToolClick(data: QuickListBeanItem) {
                // The popup may already be gone, for example after an outside touch, so it is
                // dismissed only while it is still showing.
                if (popupWindow != null && popupWindow!!.isShowing) {
                    popupWindow!!.dismiss()
                }
                routeUrl(activity, data.router)
            }
        })
    }

    /**
     * It runs once: removing itself first keeps later layout passes, including the one its own
     * height change causes, from running it again.
     */
    class ListHeightLimiter(private val recyclerView: RecyclerView) :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // Lists of four or fewer rows keep wrap_content. With 6 rows and a first row of 120
            // px, the height becomes 480, so four rows show and the rest scroll. Every row is
            // assumed to be as tall as the first.
            if (recyclerView.adapter == null || recyclerView.adapter!!.itemCount <= 4) {
                return
            }
            // If no row has been laid out yet, it gives up with no retry, because the listener is
            // already removed.
            val firstItemView = recyclerView.getChildAt(0) ?: return
            val desiredHeight = firstItemView.height * 4
            // The cast requires the list's parent in popup_small_tool to be a FrameLayout.
            val layoutParams = recyclerView.layoutParams as FrameLayout.LayoutParams
            layoutParams.height = desiredHeight
            recyclerView.layoutParams = layoutParams
        }
    }
}
