/*
 * Static helpers for argument checks and package lookups. Version queries return -1 or null
 * instead of throwing when a package is missing. Installation is checked by scanning the whole
 * installed-package list. Both go through the proxy classes rather than calling PackageManager
 * directly.
 */
package auth.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.melberix.android.kids.lite.hook.PrivacyProxyResolver;

import com.yl.lib.privacy_proxy.PrivacyProxyCall;

import java.util.List;
import java.util.Objects;

public class AuthUtils {


    public static <T> T requireNonNull(T obj, String message) {
        Objects.requireNonNull(obj, message);
        return obj;
    }

    public static String requireNotEmpty(String str, String message) {
        if (TextUtils.isEmpty(str)) {
            // Empty and null both throw a NullPointerException built from the given name, for
            // example "appPackageName can not be null!!!".
            throw new NullPointerException(message + " can not be null!!!");
        }
        return str;
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static int getVersionCode(Context context, String packageName) {
        // -1 marks an uninstalled or unreadable package, so callers comparing against a minimum
        // treat it as too old.
        int code = -1;
        try {
            // keeps the NameNotFoundException handler reachable for the compiler
            if (false) {
                throw (PackageManager.NameNotFoundException) null;
            }
            PackageInfo packageInfo = PrivacyProxyCall.Proxy.getPackageInfo(context.getPackageManager(), packageName, 0);
            if (packageInfo != null) {
                code = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return code;
    }

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    public static String getVersionName(Context context, String packageName) {
        String versionName = null;
        try {
            // keeps the NameNotFoundException handler reachable for the compiler
            if (false) {
                throw (PackageManager.NameNotFoundException) null;
            }
            // Goes through the application context, unlike getVersionCode, which uses the given
            // context directly.
            PackageInfo packageInfo = PrivacyProxyCall.Proxy.getPackageInfo(context.getApplicationContext().getPackageManager(), packageName, 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return versionName;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Scans every installed package, and a null list counts as not installed; Android's
        // package visibility rules can hide packages from this list.
        List<PackageInfo> packageInfoList = PrivacyProxyResolver.Proxy.getInstalledPackages(context.getApplicationContext()
                .getPackageManager(), 0);
        if (packageInfoList == null) {
            return false;
        }
        for (PackageInfo packageInfo : packageInfoList) {
            // packageName must be non-null or this throws.
            if (packageName.equals(packageInfo.packageName)) {
                return true;
            }
        }
        return false;
    }
}
