package cn.melberix.android.kids.lite.views.itemDecoration

import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * 边缘分隔 线 创建模型
 *
 * @param sideDecor     边框对应位置
 * @param dividerSize   边框大小
 * @param dividerColor  分割线颜色
 *
 */
data class SideDecor(
    private val sideDecor: SideDecorPosition = SideDecorPosition.SIDE_BOTTOM,
    val dividerSize: Float = 1f,
    @ColorInt
    private val dividerColor: Int = Color.LTGRAY
) {


}
