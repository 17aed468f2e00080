package cn.melberix.android.kids.lite.hook;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * The app's single point for privacy-sensitive system reads (device id, secure settings,
 * installed packages): each goes through here, so it can be watched; it answers with the system's
 * own value.
 */
public class PrivacyProxyResolver {

    private PrivacyProxyResolver() {
    }

    public static class Proxy {

        private Proxy() {
        }

        @SuppressLint({"MissingPermission", "HardwareIds"})
        public static String getDeviceId(TelephonyManager manager) {
            return manager.getDeviceId();
        }

        public static String getString(ContentResolver resolver, String name) {
            return Settings.Secure.getString(resolver, name);
        }

        public static List<PackageInfo> getInstalledPackages(PackageManager manager, int flags) {
            return manager.getInstalledPackages(flags);
        }
    }
}
