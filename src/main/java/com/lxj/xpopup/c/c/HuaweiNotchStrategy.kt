/*
 * Implements the cutout contract through vendor framework classes reached by reflection, so it
 * only has an effect where those classes exist. hasNotch gates every operation, and getNotchRect
 * turns the reported notch size into a Rect through NotchUtils. Both layout methods wrap the
 * window attributes in the vendor extension class, add a flag and then push the window layout
 * again. Every reflective failure is caught and ignored, leaving the default result: false, null,
 * 0 or no change.
 */
package com.lxj.xpopup.c.c

import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.Window
import android.view.WindowManager
import com.lxj.xpopup.c.NotchStrategy
import com.lxj.xpopup.c.d.NotchUtils
import java.lang.reflect.Constructor

/**
 * 华为刘海屏适配。
 */
@TargetApi(Build.VERSION_CODES.O)
class HuaweiNotchStrategy : NotchStrategy {
    /**
     * The height is the bottom edge of the notch rectangle; it is 0 when there is no notch or its
     * size cannot be read.
     */
    override fun getNotchHeight(activity: Activity):Int {
        if (hasNotch(activity)) {
            val notchRect = getNotchRect(activity)
            return notchRect?.bottom ?: 0
        }
        return 0
    }

    override fun enableNotchDisplay(activity: Activity,window:Window) {
        if (!hasNotch(activity)) {
            return
        }
        try {
            val lp = window.attributes
            val layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx")
            val con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams::class.java)
            val layoutParamsExObj = con.newInstance(lp)
            val method = layoutParamsExCls.getMethod("addHwFlags", Int::class.javaPrimitiveType)
            method.invoke(layoutParamsExObj, 0x00010000)

            // Re-applies the decor view's layout params so the window manager lays the window out
            // again after the flag is added.
            window.windowManager.updateViewLayout(window.decorView, window.decorView.layoutParams)
        } catch (e: Throwable) {
        }

    }

    /**
     * 获取刘海尺寸
     */
    fun getNotchRect(activity: Activity): Rect? {
        var result: Rect? = null
        try {
            val classLoader = activity.classLoader
            val mHwNotchSizeUtil = classLoader
                .loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = mHwNotchSizeUtil.getMethod("getNotchSize")
            // The method is invoked statically, so the receiver argument is ignored; the first two
            // entries of the returned array go to NotchUtils.getNotchRect.
            val ret = get.invoke(mHwNotchSizeUtil) as IntArray

            result = NotchUtils.getNotchRect(activity, ret[0], ret[1])
        } catch (e: Throwable) {
        }

        return result
    }

    /**
     * 判断是否有刘海屏
     */
    fun hasNotch(activity: Activity): Boolean {
        // Stays false when the class or method is missing or the call throws.
        var ret = false
        try {
            val classLoader = activity.classLoader
            val mHwNotchSizeUtil = classLoader
                .loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = mHwNotchSizeUtil.getMethod("hasNotchInScreen")
            ret = get.invoke(mHwNotchSizeUtil) as Boolean
        } catch (e: Throwable) {
        }

        return ret
    }

    /**
     * Same steps as enableNotchDisplay, applied to the activity's own window instead of a passed
     * one.
     */
    override fun setDisplayInNotch(activity: Activity) {
        if (!hasNotch(activity)) {
            return
        }
        try {
            val window: Window = activity.window
            val lp = window.attributes
            val layoutParamsExCls: Class<*> = Class.forName("com.huawei.android.view.LayoutParamsEx")
            val con: Constructor<*> = layoutParamsExCls.getConstructor(WindowManager.LayoutParams::class.java)
            val layoutParamsExObj = con.newInstance(lp)
            val method = layoutParamsExCls.getMethod("addHwFlags", Int::class.javaPrimitiveType)
            method.invoke(layoutParamsExObj, 0x00010000)

            window.windowManager.updateViewLayout(window.decorView, window.decorView.layoutParams)
        } catch (e: Throwable) {
        }

    }

}
