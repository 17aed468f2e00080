/*
 * Wraps one mutable orientation value, which is either landscape or portrait.
 */
package cn.melberix.android.kids.lite.module.ide.data

data class OrientationEV(var orientation: Orientation) {

    enum class Orientation {
        landscape, // 横屏
        portrait   // 竖屏
    }
}
