// Stand-in for PrivacySentry (com.yl.lib.privacy_proxy.PrivacyPermissionProxy): permission requests
// pass straight through to Android.
package com.yl.lib.privacy_proxy;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

public class PrivacyPermissionProxy {

    public static class Proxy {

        @SuppressWarnings("deprecation")
        public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
            fragment.requestPermissions(permissions, requestCode);
        }

        public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
