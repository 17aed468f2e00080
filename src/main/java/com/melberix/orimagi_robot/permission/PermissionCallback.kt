/*
 * Receives the outcome of a PermissionRequester request: granted, sent to settings, or denied.
 */
package com.melberix.orimagi_robot.permission

interface PermissionCallback {
    fun onGranted()
    fun onReturnFromSettings()
    fun onDenied()
}
