package cn.melberix.android.kids.lite.common.util;

import android.os.Build;

/**
 * 获取设备信息
 */
public class DeviceInfo {

    /**
     * Model name exactly as the platform build properties report it.
     */
    public static String getModel() {
        return Build.MODEL;
    }


}
