/*
 * Base activity that requests runtime permissions and reports the outcome through a
 * PermissionListener2. requestPermission stores the code and listener, asks only for permissions
 * that are currently denied, and reports success at once when none are denied or the SDK is below
 * 23. onRequestPermissionsResult compares the incoming code with the stored one and reports
 * success only when every result is granted. Other codes are passed to the superclass. Only one
 * request is tracked at a time, because a later call overwrites both the code and the listener.
 */
package com.callera.cutils.base.activity

import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.callera.cutils.permission.PermissionListener2

open class CBaseActivity : AppCompatActivity() {
    /**
     * 动态权限申请码
     */
    private var requestCode = 0

    /**
     * 动态权限申请监听
     */
    private lateinit var mPermissionListener: PermissionListener2

    /**
     * 仅判断是否已具有目标权限
     * @param permission String 目标权限
     * @return Boolean 是否获取
     */
    fun isHasPermission(permission: String): Boolean {
        val result = ContextCompat.checkSelfPermission(this, permission)
        // Any status other than PERMISSION_DENIED counts as held.
        return result != PackageManager.PERMISSION_DENIED
    }

    /**
     * 请求系统权限。
     */
    fun requestPermission(
        requestCode: Int,
        permissionListener: PermissionListener2,
        vararg permissions: String
    ) {
        this.requestCode = requestCode
        // Must be assigned before any result arrives, since the callback reads this lateinit
        // field.
        this.mPermissionListener = permissionListener
        // Below API 23 permissions are granted at install time, so success is reported without any
        // check.
        if (Build.VERSION.SDK_INT < 23) {
            permissionListener.permissionSuccess()
        } else {
            val deniedPermissions = getDeniedPermissions(*permissions)
            if (deniedPermissions.isNotEmpty()) {
                ActivityCompat.requestPermissions(this, deniedPermissions.toTypedArray(), requestCode)
            } else {
                mPermissionListener.permissionSuccess()
            }
        }
    }

    /**
     * 请求权限的回调。
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Example: a request with code 7 whose callback brings code 7 and results [GRANTED,
        // DENIED] leads to permissionFail.
        if (this.requestCode == requestCode) {
            if (allGranted(grantResults)) {
                mPermissionListener.permissionSuccess()
            } else {
                mPermissionListener.permissionFail()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * 是否已获取所有权限
     * @return Boolean
     */
    private fun allGranted(grantResults: IntArray): Boolean {
        // An empty result array counts as failure, not success.
        if (grantResults.isEmpty()) return false
        for (result in grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * 获取所有未被授权的权限数组
     * @param permissions Array<out String>
     * @return List<String>
     */
    private fun getDeniedPermissions(vararg permissions: String): List<String> {
        val deniedPermissions: MutableList<String> = ArrayList()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission)
            }
        }
        return deniedPermissions
    }
}
