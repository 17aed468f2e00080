/*
 * Single process-wide entry point for display-cutout handling, which picks one NotchStrategy when
 * the singleton is built, based on the API level and the running ROM. Height queries go straight
 * to that strategy. The display requests first run the shared NotchUtils setup, then the strategy
 * step. With no strategy, only the shared setup happens and the height reported is 0.
 */
package com.lxj.xpopup.c

import android.app.Activity
import android.os.Build
import android.view.Window
import com.lxj.xpopup.c.c.HuaweiNotchStrategy
import com.lxj.xpopup.c.c.OppoNotchStrategy
import com.lxj.xpopup.c.c.P28NotchStrategy
import com.lxj.xpopup.c.c.XiaomiNotchStrategy
import com.lxj.xpopup.c.d.NotchUtils
import com.lxj.xpopup.c.d.RomUtils

class NotchScreenManager private constructor() {

    companion object{
        private val instance: NotchScreenManager = NotchScreenManager()
        @JvmStatic
        fun getInstance() = instance

    }

    /**
     * Chosen once at construction; null means this device gets no cutout-specific handling.
     */
    private val strategy: NotchStrategy? = createStrategy()

    /**
     * API 28+ always uses the platform cutout strategy; on API 26–27 the ROM checks run in order
     * and the first match wins; older versions get null.
     */
    private fun createStrategy():NotchStrategy?{
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return P28NotchStrategy()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            when {
                //華爲
                RomUtils.isEmui() -> {
                    return HuaweiNotchStrategy()
                }
                //OPPO
                RomUtils.isColorOs() -> {
                    return OppoNotchStrategy()
                }
                //鴻蒙
                RomUtils.isHarmonyOs() -> {
                    return HuaweiNotchStrategy()
                }
                //小米
                RomUtils.isMiui() -> {
                    return XiaomiNotchStrategy()
                }
            }
        }
        return null
    }
    /**
     * Reports 0 when no strategy was chosen.
     */
    fun getNotchHeight(activity: Activity):Int = strategy?.getNotchHeight(activity) ?: 0

    fun enterFullscreen(activity: Activity) {
        NotchUtils.setupFullscreen(activity)
    }

    fun setDisplayInNotch(activity: Activity) {
        NotchUtils.setupFullscreen(activity)
        strategy?.setDisplayInNotch(activity)
    }

    fun enableNotchDisplay(activity: Activity,widow: Window) {
        NotchUtils.setupWindow(widow)
        strategy?.enableNotchDisplay(activity, widow)
    }

}
