/*
 * Shows one custom-styled toast at a time near the top of the screen. Each showToast overload
 * returns silently off the main thread and cancels the toast held in lastToast. It then builds the
 * new toast through initToastView and stores it so the next call can cancel it.
 */
package com.melberix.orimagi_robot.util

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.melberix.orimagi_robot.R
import cn.melberix.android.kids.lite.componentbase.view.FontTextView

object ToastUtils2 {

    private var lastToast: Toast? = null

    @JvmStatic
    fun showToast(context: Context, @StringRes resId: Int, isLongToast: Boolean = false) {
        // Calls from background threads are dropped, not posted to the main thread.
        if (!isMainThread()) return
        lastToast?.cancel()
        // Duration is set from isLongToast in initToastView.
        val toast = Toast.makeText(context.applicationContext, resId, Toast.LENGTH_SHORT)
        val tvToast = toast.initToastView(context, isLongToast)
        tvToast.setText(resId)
        toast.show()
        lastToast = toast
    }

    @JvmStatic
    fun showToast(context: Context, message: String, isLongToast: Boolean = false) {
        if (!isMainThread()) return
        // An empty message shows nothing and leaves the previous toast visible.
        if (TextUtils.isEmpty(message)) {
            return
        }
        lastToast?.cancel()
        val toast = Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT)
        val tvToast = toast.initToastView(context, isLongToast)
        tvToast.setText(message)
        toast.show()
        lastToast = toast
    }

    fun Toast.initToastView(context: Context, isLongToast: Boolean): FontTextView {
        val toastView = LayoutInflater.from(context.applicationContext)
            .inflate(R.layout.ori_view_toast_tv, null) as FontTextView
        try {
            val metric = DisplayMetrics()
            // The cast fails for a context that is not an AppCompatActivity, and the catch then
            // falls back to the resource display metrics. Either way, the toast sits 17% of the
            // screen height below the top, for example 340 px on a 2000 px screen.
            val wm = (context as AppCompatActivity).windowManager
            wm.defaultDisplay.getRealMetrics(metric)
            setGravity(
                Gravity.TOP,
                0,
                (metric.heightPixels * 0.17f).toInt()
            )
        } catch (_: Exception) {
            setGravity(
                Gravity.TOP,
                0,
                (context.resources.displayMetrics.heightPixels * 0.17f).toInt()
            )
        }
        // Replacing the toast's view with the inflated text view is why callers set the text again
        // on the returned view.
        view = toastView
        duration = if (isLongToast) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        return toastView
    }

    fun isMainThread(): Boolean {
        return Looper.getMainLooper() == Looper.myLooper()
    }

}
