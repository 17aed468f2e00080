/*
 * Callbacks for the outcome of a runtime permission request.
 */
package com.callera.cutils.permission

interface PermissionListener2 {

    fun permissionSuccess()

    fun permissionFail()
}
