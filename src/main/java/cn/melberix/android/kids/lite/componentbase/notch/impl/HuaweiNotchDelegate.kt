package cn.melberix.android.kids.lite.componentbase.notch.impl

import android.app.Activity
import android.view.WindowManager
import cn.melberix.android.kids.lite.componentbase.notch.NotchDisplay

/**
 * Android 8 devices whose layout params take the notch flag through the maker's LayoutParamsEx.
 */
class HuaweiNotchDelegate : NotchDisplay {
    override fun setDisplayInNotch(activity: Activity) {
        val window = activity.window ?: return
        try {
            val params: WindowManager.LayoutParams = window.attributes
            val exClass = Class.forName("com.huawei.android.view.LayoutParamsEx")
            val ex = exClass.getConstructor(WindowManager.LayoutParams::class.java).newInstance(params)
            exClass.getMethod("addHwFlags", Int::class.javaPrimitiveType).invoke(ex, 0x00010000)
            window.attributes = params
        } catch (e: Exception) {
            // The class is missing on other devices: nothing to set.
        }
    }
}
