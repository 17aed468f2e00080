/*
 * Shows a full-screen prompt that explains why a given permission or the location service is
 * needed, with cancel and confirm buttons. onCreate hides the title and the multi-line prompt and
 * puts the text picked by getHintMessage into the single prompt. It reports the user's choice
 * through callBack: false for cancel and true for confirm. callBack must be set before a button is
 * tapped, or the choice is lost.
 */
package com.melberix.orimagi_robot.permission

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.TextView
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView
import com.melberix.orimagi_robot.R

class OrimagiSettingDialog(context: Context, var permission: String) : CMFullScreenPopupView(context) {

    /**
     * While this is null, both buttons still dismiss the popup but report nothing.
     */
    var callBack: ((Boolean) -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.ori_dialog_permision
    }

    override fun onCreate() {
        super.onCreate()
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = findViewById<TextView>(R.id.tv_confirm)
        val tvPrompt = findViewById<TextView>(R.id.tv_prompt)
        val tvTitle = findViewById<TextView>(R.id.tv_permission_hint)
        val tvPromptSingle = findViewById<TextView>(R.id.tv_prompt_single)

        tvPrompt.visibility = View.GONE
        tvTitle.visibility = View.GONE
        tvPromptSingle.visibility = View.VISIBLE
        tvPromptSingle.text = getHintMessage(permission)
        tvCancel.setOnClickListener {
            dismiss()
            callBack?.invoke(false)
        }
        // Confirm invokes callBack before dismiss(), while cancel calls dismiss() first.
        tvConfirm.setOnClickListener {
            callBack?.invoke(true)
            dismiss()
        }
    }

    /**
     * Fine and coarse location share one message. The plain string "GPS service" picks the
     * location-service text, and any other value gets the generic go-to-settings text.
     */
    private fun getHintMessage(permission: String): String {
        return when (permission) {
            Manifest.permission.ACCESS_FINE_LOCATION -> {
                "为了正常连接机器人，请开启定位权限。"
            }

            Manifest.permission.ACCESS_COARSE_LOCATION -> {
                "为了正常连接机器人，请开启定位权限。"
            }

            "GPS service" -> {
                "为了正常连接机器人，请开启定位服务。"
            }

            Manifest.permission.RECORD_AUDIO -> {
                "为了正常使用“声音控制”，请开启“录音”权限"
            }

            else -> "将前往设置页面开启该权限。"
        }

    }
}
