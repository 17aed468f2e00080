/*
 * Stateless UI helpers, exposed to Java as DialogHelper. They cover a location-service check, a
 * full-screen setup for dialog windows, dimension and screen-size lookups, and two mappings from a
 * number to an icon or to an angle. The functions do not depend on each other.
 */
@file:JvmName("DialogHelper")

package com.melberix.orimagi_robot.util

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.melberix.orimagi_robot.R

fun isLocationEnabled(context: Context): Boolean {
    return try {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Either provider being on counts as enabled. Any exception, including a failed cast of
        // the system service, returns false.
        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    } catch (_: Exception) {
        false
    }
}

fun Dialog.setupDialogWindow(
    context: Context,
    shouldSetGravity: Boolean,
    shouldSetSize: Boolean,
    @DimenRes widthRes: Int
) {
    // requestWindowFeature has to run before the dialog's content is set, so call this before
    // setContentView or show.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    window?.apply {
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)))
        attributes.apply {
            gravity = Gravity.CENTER
            if (shouldSetGravity) {
                // This moves the centred window up by the dp_65 dimension. With shouldSetSize
                // false, the window keeps its own size.
                y = -context.resources.getDimension(R.dimen.dp_65).toInt()
            }
            if (shouldSetSize) {
                width = context.resources.getDimension(widthRes).toInt()
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
        // Reassigning the attributes hands the changed values back to the window so they take
        // effect.
        attributes = attributes
        setDimAmount(0.5f)
    }
    setCancelable(false)
    setCanceledOnTouchOutside(false)
    // 隐藏状态栏及导航栏(全屏)
    window?.decorView?.apply {
        systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //放置窗口时，以全屏方式显示
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏navigation bar
                    or View.SYSTEM_UI_FLAG_FULLSCREEN //隐藏状态栏
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        //设置监听,因为点击屏幕时,也会出现系统栏,所以需要注册系统栏显示的监听

        setOnSystemUiVisibilityChangeListener { flags ->
            if ((flags and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            }
        }
    }
}

fun Context.getDimensionPixels(@DimenRes id: Int): Int {
    return resources.getDimension(id).toInt()
}

fun isLargeScreen(context: Context): Boolean {
    // `and` binds tighter than `>=`, so the size bits are masked first. Large and extra-large
    // layouts both return true.
    return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

fun getLevelIconRes(level: Int): Int {
    // The bands are 0–59 low, 60–119 medium, and 120 or more high. Values below 0 also fall to
    // else and get the high icon.
    val iconRes: Int = when (level) {
        in 0..59 -> R.drawable.ori_low
        in 60..119 -> R.drawable.ori_medium
        in 120..184 -> R.drawable.ori_high
        else -> R.drawable.ori_high
    }
    return iconRes
}

fun percentToAngle(value: Int): Int {
    if (value < 30 || value > 100) {
        return 0
    }
    // There are two slopes: 3 degrees per unit up to 60, then 3.6 above it. For example, 45 gives
    // 45, 60 gives 90, 61 gives 111, and 100 gives 252, which is capped to 180.
    val angle = if (value <= 60) {
        (value - 30) * 3
    } else {
        ((value - 30) * 3.6).toInt()
    }
    return if (angle > 180) 180 else angle
}
