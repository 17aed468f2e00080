// Stand-in for PrivacySentry (com.yl.lib.privacy_proxy.PrivacyProxyCall): the proxies the app calls
// in place of privacy-sensitive Android calls; here each passes straight through to Android.
package com.yl.lib.privacy_proxy;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import java.io.File;
import java.util.List;

public class PrivacyProxyCall {

    public static class Proxy {

        public static PackageInfo getPackageInfo(PackageManager manager, String packageName, int flags)
                throws PackageManager.NameNotFoundException {
            return manager.getPackageInfo(packageName, flags);
        }

        public static List<ResolveInfo> queryIntentActivities(PackageManager manager, Intent intent, int flags) {
            return manager.queryIntentActivities(intent, flags);
        }

        @SuppressWarnings("deprecation")
        public static File getExternalStorageDirectory() {
            return Environment.getExternalStorageDirectory();
        }

        public static void setPrimaryClip(ClipboardManager manager, ClipData clip) {
            manager.setPrimaryClip(clip);
        }

        public static ClipDescription getPrimaryClipDescription(ClipboardManager manager) {
            return manager.getPrimaryClipDescription();
        }

        public static ClipData getPrimaryClip(ClipboardManager manager) {
            return manager.getPrimaryClip();
        }
    }
}
