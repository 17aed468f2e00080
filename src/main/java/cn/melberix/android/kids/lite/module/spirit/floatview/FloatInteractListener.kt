/*
 * Declares the three callbacks that the floating interaction popup uses to report taps.
 */
package cn.melberix.android.kids.lite.module.spirit.floatview

interface FloatInteractListener {
    fun onItemClick()
    fun onHideClick()
    fun onCloseClick()
}
