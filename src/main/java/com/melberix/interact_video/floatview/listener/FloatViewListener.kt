/*
 * Listener contract with two no-argument callbacks, onShow and onDismiss.
 */
package com.melberix.interact_video.floatview.listener

interface FloatViewListener {
    fun onShow()
    fun onDismiss()
}
