package com.melberix.interact_video.interact.drag

/**
 * 监听是否显示拖动模块回调
 *
 */
interface ToggleListener {
    /**
     * 拖动模块显示状态改变回调
     */
    fun onToggle(isActive: Boolean)
}
