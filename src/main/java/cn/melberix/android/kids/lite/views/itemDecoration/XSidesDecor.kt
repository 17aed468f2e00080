package cn.melberix.android.kids.lite.views.itemDecoration

/**
 * 边缘分隔 线 创建模版
 */

data class XSidesDecor(
    val leftDecor: SideDecor? = null,
    val topDecor: SideDecor? = null,
    val rightDecor: SideDecor? = null,
    val bottomDecor: SideDecor? = null
) {

}
