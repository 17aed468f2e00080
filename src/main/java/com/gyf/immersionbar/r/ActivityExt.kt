/*
 * Extension shortcuts on Activity that pass navigation-bar detection, the status-bar height and
 * status-bar hide and show to ImmersionBar.
 */
package com.gyf.immersionbar.r

import android.app.Activity
import com.gyf.immersionbar.ImmersionBar

fun Activity.hasNavigationBar():Boolean=ImmersionBar.hasNavigationBar(this)

/**
 * 获取状态栏高度
 */
fun Activity.statusBarHeight():Int = ImmersionBar.getStatusBarHeight(this)

/**
 * 隐藏状态栏
 */
fun Activity.hideStatusBar()= ImmersionBar.hideStatusBar(window)

/**
 * 显示状态栏
 */
fun Activity.showStatusBar()= ImmersionBar.showStatusBar(window)
