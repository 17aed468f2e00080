/*
 * Thin package-private wrapper over the AndroidX compat calls for checking one permission and
 * starting a system request.
 */
package cn.melberix.android.kids.lite.componentbase.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and requests runtime permissions for PermissionFlow.
 */
class PermissionChecker {

    boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Returns at once; the result reaches the activity's onRequestPermissionsResult later,
        // under this requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
