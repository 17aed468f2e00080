package com.melberix.interact_video.interact.drag

/**
 * 监听拖动模块状态改变回调
 *
 */
interface StateChangeListener {
    /**
     * 拖动模块操作状态改变回调
     * @param state: 当前状态
     * @param isFromUser: 操作是否由用户产生
     */
    fun onStateChanged(state: Int, isFromUser: Boolean)
}
