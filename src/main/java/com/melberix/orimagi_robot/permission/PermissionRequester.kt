/*
 * Runs a single runtime-permission request for a fragment and reports the outcome through
 * PermissionCallback. requestPermission checks the current grant state and then does one of three
 * things: reports at once, shows a pre-request dialog, or shows OrimagiSettingDialog, which can
 * send the user to the app settings. The host fragment must forward onActivityResult and
 * onRequestPermissionsResult here. A settings return with code 102 re-checks the permission
 * remembered from the last requestPermission call.
 */
package com.melberix.orimagi_robot.permission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.Type
import com.melberix.orimagi_robot.OrimagiBleController
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

/**
 * Fragment 权限请求工具类
 */
class PermissionRequester(
    val fragment: Fragment,
    val callback: PermissionCallback
) {
    /**
     * This stays empty until requestPermission runs, and onActivityResult ignores settings results
     * while it is empty.
     */
    private var permission: String = ""

    private var requestCode = 0

    /**
     * 请求单个权限
     */
    fun requestPermission(permission: String, requestCode: Int, fromSetting: Boolean) {
        this.permission = permission
        this.requestCode = requestCode
        if (!fromSetting) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Throws if OrimagiBleController.application is not set yet.
                if (ContextCompat.checkSelfPermission(OrimagiBleController.application!!.applicationContext, permission) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    callback.onGranted()
                } else {
                    // A detached fragment ends the request as denied, and no dialog is shown.
                    if (!fragment.isAdded){
                        callback.onDenied()
                        return
                    }
                    // 检查是否应该显示权限解释（之前用户拒绝过）
                    if (fragment.shouldShowRequestPermissionRationale(permission)) {
                        showSettingDialog(permission)
                    } else {
                        // 首次请求
                        if (ContextCompat.checkSelfPermission(
                                OrimagiBleController.application!!.applicationContext,
                                permission
                            ) !=
                            PackageManager.PERMISSION_GRANTED
                        ) {
                            if (fragment.isAdded) {
                                // Only fine location and audio recording get a pre-request dialog
                                // here. For any other permission, nothing is shown and no callback
                                // is called on this path.
                                if (permission == Manifest.permission.ACCESS_FINE_LOCATION) {
                                    showPermissionDialog(
                                        permission,
                                        cn.melberix.android.kids.lite.componentbase.view.Type.LOCATION
                                    )
                                }
                                if (permission == Manifest.permission.RECORD_AUDIO) {
                                    showPermissionDialog(
                                        permission,
                                        cn.melberix.android.kids.lite.componentbase.view.Type.RECORD_AUDIO
                                    )
                                }
                            } else {
                                callback.onDenied()
                            }
                        } else {
                            callback.onDenied()
                        }
                    }
                }
            } else {
                // 低于 Android 6.0，默认授予
                callback.onGranted()
            }
        } else {
            // 检查从设置返回后的权限状态
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(OrimagiBleController.application!!.applicationContext, permission) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    callback.onGranted()
                } else {
                    callback.onDenied()
                }
            } else {
                callback.onGranted()
            }
        }
    }

    /**
     * 跳转应用设置页面
     */
    private fun openAppSettings(fragment: Fragment) {
        // 102 is the code that onActivityResult matches to re-check the stored permission.
        SettingsNavigator.openSettingsForResult(fragment, 102)
    }

    /**
     * 处理 onActivityResult
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only code 102, the one openAppSettings uses, triggers a re-check, and only once a
        // permission has been stored. The re-check reports granted or denied without showing any
        // dialog.
        if (requestCode == 102 && !TextUtils.isEmpty(permission)) {
            requestPermission(permission, this.requestCode, fromSetting = true)
        }
    }

    /**
     * 处理 onRequestPermissionsResult
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
        fragment: Fragment
    ) {
        // Codes other than 100 and 101 are ignored. A result counts as granted only when exactly
        // one result came back and it is granted. An empty permissions array reports denied.
        if (requestCode == 100 || requestCode == 101) {
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted()
            } else if (permissions.isNotEmpty()) {
                // After a denial, a true rationale flag means the system can still prompt later,
                // so the result is reported as denied. A false flag sends the user to the settings
                // dialog.
                if (fragment.shouldShowRequestPermissionRationale(permissions[0])) {
                    callback.onDenied()
                } else {
                    showSettingDialog(permissions[0])
                }
            } else {
                callback.onDenied()
            }
        }
    }

    /**
     * 显示权限设置弹窗
     */
    private fun showSettingDialog(permission: String) {
        val context = fragment.requireContext()
        // Back press, outside touches and auto-dismiss are all turned off, so only the dialog's
        // own buttons close it.
        val xPopup =
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .autoDismiss(false)
                .popupAnimation(PopupAnimation.NoAnimation)
        val dialog = OrimagiSettingDialog(fragment.requireContext(), permission).apply {
            callBack = {
                if (!it) {
                    callback.onDenied()
                } else {
                    // onReturnFromSettings fires as soon as the settings screen is launched, not
                    // when the user comes back. The final result arrives later through
                    // onActivityResult with code 102.
                    openAppSettings(fragment = fragment)
                    callback.onReturnFromSettings()
                }
            }
        }
        xPopup.asCustom(dialog).E()
    }

    /**
     * Granted maps to onGranted, while rationale, denial and cancel all map to onDenied.
     */
    fun showPermissionDialog(
        permission: String,
        type: cn.melberix.android.kids.lite.componentbase.view.Type
    ) {
        CommonPermissionDialogV2(
            fragment.requireActivity()
        )
            .withPermissions(arrayOf(permission))
            .withPermissionType(type)
            .withGrantedAction { callback.onGranted() }
            .withRationaleAction { callback.onDenied() }
            .withDeniedAction { callback.onDenied() }
            .withCancelAction { callback.onDenied() }
            .requestIfNeeded()
    }

    companion object
}
