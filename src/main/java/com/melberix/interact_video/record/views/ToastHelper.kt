/*
 * Shows one styled toast at a time from the main thread: showToast cancels the previous toast and
 * builds a new one. styleToast swaps in a custom layout and returns its text view for the message,
 * and showToast then remembers the toast for the next cancel.
 */
package com.melberix.interact_video.record.views

import android.content.Context
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.melberix.interact_video.R

object ToastHelper {

    private var currentToast: Toast? = null

    @JvmStatic
    fun showToast(context: Context, @StringRes resId: Int, success: Boolean = false) {
        // Calls from other threads are dropped without showing anything.
        if (!isOnMainThread()) {
            return
        }
        currentToast?.cancel()
        val toast = Toast.makeText(context.applicationContext, resId, Toast.LENGTH_SHORT)
        val toastMsgView = styleToast(toast, success, context.applicationContext)
        // The replaced view no longer holds the text from makeText, so the message is set again
        // here.
        toastMsgView.setText(resId)
        toast.show()
        currentToast = toast
    }

    /**
     * 样式化 [toast]，并能够修改展示图片、文字
     */
    fun styleToast(toast: Toast, success: Boolean, context: Context): TextView {
        val toastView = LayoutInflater.from(context).inflate(
            R.layout.view_toast_tv, null
        )
        toast.view = toastView
        toastView.setBackgroundResource(if (success) R.drawable.shape_circle_rect_light_green else R.drawable.shape_circle_rect_light_grey)
        val toastMsgView = toastView.findViewById<TextView>(R.id.tv_center)
        val ivSuccess = toastView.findViewById<ImageView>(R.id.iv_success)
        ivSuccess.visibility = if (success) View.VISIBLE else View.GONE
        // Places the toast 17% of the screen height down from the top, e.g. 340 px on a screen
        // 2000 px tall.
        val yOffset = context.resources.displayMetrics.heightPixels * 0.17f
        toast.setGravity(Gravity.TOP, 0, yOffset.toInt())
        return toastMsgView
    }

    fun isOnMainThread() = Looper.getMainLooper() == Looper.myLooper()
}
