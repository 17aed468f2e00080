/*
 * Turns dialog events into changes on the shared HarmonyDialogBean. Ticking the box turns showHint
 * off. Each dismissal saves the bean with showCount one above the value read at show time.
 */
package cn.melberix.android.kids.lite.utils.harmonyos

/**
 * 鸿蒙系统自动旋转引导弹窗 的数据回调
 */
class RotationDialogCallback(
    private val bean: HarmonyDialogBean,
    private val showCount: Int,
    private val dialog: HarmonyRotateDialogView
) : HarmonyDialogCallback {

    override fun onHintChecked(isChecked: Boolean) {
        bean.showHint = !isChecked
    }

    override fun onDismiss() {
        bean.showCount = showCount + 1
        dialog.saveBean(bean)
    }
}
