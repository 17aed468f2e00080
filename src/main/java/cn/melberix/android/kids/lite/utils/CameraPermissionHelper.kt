/*
 * Shows a camera permission dialog and reports the user's choice through one boolean callback. The
 * confirm action gives true and the cancel action gives false.
 */
package cn.melberix.android.kids.lite.utils

import android.Manifest
import androidx.fragment.app.FragmentActivity
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.Type

object CameraPermissionHelper {
    fun showCameraPermissionDialog(context: FragmentActivity, type: Type, permissionCheckNoticCallBack: PermissionCallback) {
        CommonPermissionDialogV2(context)
            .withPermissions(arrayOf(Manifest.permission.CAMERA))
            .withPermissionType(type)
            .withConfirmAction {
                // The value only reflects which button was pressed. This helper never checks the
                // actual permission state.
                permissionCheckNoticCallBack.onResult(true)
            }
            .withCancelAction {
                permissionCheckNoticCallBack.onResult(false)
            }.showForMode(2)
    }

    interface PermissionCallback {
        fun onResult(hasPermission: Boolean)
    }
}
