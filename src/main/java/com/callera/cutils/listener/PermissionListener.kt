/*
 * Two no-argument callbacks split a permission request's result into a success path and a failure
 * path.
 */
package com.callera.cutils.listener

/**
 * 描述 权限请求后的回调接口
 */
interface PermissionListener {
    fun permissionSuccess()
    fun permissionFail()
}
