/*
 * Reads the device model and Android release from Build, and reads the app's version code through
 * the package manager of the context held by AppContextHolder.
 */
package cn.melberix.android.kids.lite.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 获取设备信息
 */
public class DeviceInfo {

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The app's version code, 0 when the package lookup fails.
     */
    public static int getAppVersionCode() {
        Context context = AppContextHolder.getAppContext();
        try {
            // Flags 0 requests only the basic package info, which is enough to read versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }


}
