/*
 * Decides whether to show the auto-rotate hint. The device must report the HarmonyOS brand through
 * reflection, be a tablet and have system auto-rotate on. The stored bean must not be opted out,
 * must have fewer than 10 shows and must not have been shown today. When all hold, it attaches a
 * RotationDialogCallback, stamps lastTime on the same bean object and shows the dialog. Nothing is
 * saved here: the stamp reaches storage only when the callback saves the shared bean on dismissal.
 */
package cn.melberix.android.kids.lite.utils.harmonyos

import android.content.Context
import android.provider.Settings
import android.util.Log
import cn.melberix.android.kids.lite.common.util.ScreenUtils
import java.text.SimpleDateFormat
import java.util.Locale

object HarmonyRotationUtil {

    /**判断自动旋转屏幕开启与否 */
    private fun isAutoRotateEnabled(context: Context): Boolean {
        // A missing setting reads as 0, which counts as off.
        return Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
    }

    /**是否不显示（字段为要弹框的时间 节点，若字段是当天的时间已展示过当天不在展示）*/
    private fun isNotShownToday(lastTime: Long?): Boolean {
        if (lastTime == null) return true
        val format = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        Log.i("HarmonyOsRotationUtil", "isDayFirstShow: ${format.format(lastTime)}${format.format(System.currentTimeMillis())}")
        // Compares calendar days in the default time zone, not 24-hour spans. A show at 23:50
        // followed by a check at 00:10 the next day gives different strings, so it returns true.
        return format.format(lastTime) != format.format(System.currentTimeMillis())
    }

    /**是否鸿蒙系统*/
    private fun isHarmonyOs(): Boolean {
        return try {
            // On devices without this class, or on any reflection failure, the catch returns
            // false.
            val clz = Class.forName("com.huawei.system.BuildEx")
            val method = clz.getMethod("getOsBrand")
            "harmony" == method.invoke(clz)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**展示自动旋转屏幕的引导*/
    fun checkAndShow(dialog: HarmonyRotateDialogView) {
        val bean = dialog.getBean()
        val showHint = bean.showHint ?: true
        val showCount = bean.showCount ?: 0
        if (
        // 是否鸿蒙系统|是否平板|自动旋转屏幕开启与否
            isHarmonyOs() && ScreenUtils.isTablet(dialog.getContext()) && isAutoRotateEnabled(dialog.getContext())
            // 是否不显示|已经显示的次数|是否不显示（字段为要弹框的时间 节点，若字段是当天的时间已展示过当天不在展示)
            && showHint && showCount < 10 && isNotShownToday(bean.lastTime)) {
            // The callback gets the showCount read now and the same bean that lastTime is stamped
            // on next.
            dialog.setCallBack(RotationDialogCallback(bean, showCount, dialog))
            bean.lastTime = System.currentTimeMillis()
            dialog.show()
        }
    }
}
