/*
 * The contract HarmonyRotationUtil relies on to load and save the hint's state, attach callbacks,
 * get a context and show the dialog.
 */
package cn.melberix.android.kids.lite.utils.harmonyos

import android.content.Context

interface HarmonyRotateDialogView {
    fun show(): Any

    fun saveBean(bean: HarmonyDialogBean)

    fun getBean(): HarmonyDialogBean

    fun getContext(): Context

    fun setCallBack(callBack: HarmonyDialogCallback)

}
