/*
 * A centered popup for the HarmonyOS auto-rotate hint. It has a close icon, a toggleable "don't
 * show again" text and a confirm button. The tick state and every dismissal are reported to the
 * HarmonyDialogCallback given through setCallBack. That callback must be set before show() for
 * dismissal to reach it. The hint's state is stored as a JSON HarmonyDialogBean under one SpHelper
 * key.
 */
package cn.melberix.android.kids.lite.utils.harmonyos

import android.content.Context
import android.widget.ImageView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.utils.SpHelper
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.SimpleCallback

/**
 * 平板-鸿蒙系统自动选择屏幕提示
 */
class HarmonyAutoRotateDialogImpl(context: Context) : CenterPopupView(context),
    HarmonyRotateDialogView {

    var harmonyCallback: HarmonyDialogCallback? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_harmony_autorotate

    override fun onCreate() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        // The text's selected state works as the checkbox.
        findViewById<FontTextView>(R.id.tvCheck)
            .setOnClickListener { it.isSelected = !it.isSelected }
        findViewById<FontTextView>(R.id.tvKnow).setOnClickListener {
            // The tick state is reported before dismiss(), so the callback's bean is updated
            // before onDismiss saves it.
            harmonyCallback?.onHintChecked(findViewById<FontTextView>(R.id.tvCheck).isSelected)
            dismiss()
        }
    }

    override fun show(): BasePopupView {
        // The popup's dismiss callback covers the close icon, touching outside and the confirm
        // button alike, so each one ends in harmonyCallback.onDismiss.
        return XPopup.Builder(context)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView) {
                    harmonyCallback?.onDismiss()
                }
            })
            .dismissOnTouchOutside(true)
            .asCustom(this)
            .E()
    }

    override fun saveBean(bean: HarmonyDialogBean) {
        SpHelper.getInstance().putString("HARMONY_OS_UTIL_BEAN", Gson().toJson(bean))
    }

    /**
     * When nothing has been saved, "{}" is parsed, so no field is read from storage.
     */
    override fun getBean(): HarmonyDialogBean {
        return Gson().fromJson(
            SpHelper.getInstance().getString("HARMONY_OS_UTIL_BEAN", "{}"),
            HarmonyDialogBean::class.java
        )
    }

    override fun setCallBack(callBack: HarmonyDialogCallback) {
        harmonyCallback = callBack
    }

}
