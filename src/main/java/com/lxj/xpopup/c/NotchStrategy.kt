/*
 * Contract for cutout handling on one platform: report the cutout height and let windows lay out
 * into the cutout area.
 */
package com.lxj.xpopup.c

import android.app.Activity
import android.view.Window

interface NotchStrategy {/**
 * 获取刘海的高度
 */
fun getNotchHeight(activity: Activity):Int

    /**
     * 设置页面全屏覆盖刘海区域
     */
    fun enableNotchDisplay(activity: Activity,window: Window)

    /**
     * 设置页面显示到刘海区域
     */
    fun setDisplayInNotch(activity: Activity)
}
