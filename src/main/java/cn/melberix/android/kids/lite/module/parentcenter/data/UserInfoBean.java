/*
 * Holds a snapshot of the signed-in user's device and app details, mostly as display strings. The
 * constructor fills the identity and platform fields at once. The network, permission, CPU,
 * memory, storage and time fields stay unset until their setters are called, so they are null, or
 * 0 for the CPU count, until then. toString joins every field into one readable line.
 */
package cn.melberix.android.kids.lite.module.parentcenter.data;

import android.os.Build;

import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper;

public class UserInfoBean {
    // 用户ID
    public long userId;

    // 应用版本号
    public String appVersion;

    // 操作系统信息，格式：操作系统类别 操作系统版本号
    public String systemVersion;

    // 设备型号
    public String phoneType;

    //网络状态
    public String netType;


    // app已开启权限
    public String authorizedPermissions;

    //CPU 核心数
    public int cpuCounts;

    //app 已使用内存
    public String memoryUseInfo;

    //app 已使用存储
    public String storageUseInfo;

    //当前时间
    public String currentTime;


    /**
     * Only four fields are set here: the user id from the account helper, a fixed version string,
     * "Android " followed by the OS release, and the device model.
     */
    public UserInfoBean() {
        this.userId = MelbeRixAccountHelper.getUserId();
        // The version is a literal, the same literal AboutActivity formats into its version text;
        // changing one does not change the other.
        this.appVersion = "4.0.5";
        this.systemVersion = "Android " + android.os.Build.VERSION.RELEASE;
        this.phoneType = android.os.Build.MODEL;

    }

    public String getAuthorizedPermissions() {
        return authorizedPermissions;
    }

    public int getCpuCounts() {
        return cpuCounts;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getMemoryUseInfo() {
        return memoryUseInfo;
    }

    public String getNetType() {
        return netType;
    }

    public String getStorageUseInfo() {
        return storageUseInfo;
    }

    public void setAuthorizedPermissions(String authorizedPermissions) {
        this.authorizedPermissions = authorizedPermissions;
    }

    public void setCpuCounts(int cpuCounts) {
        this.cpuCounts = cpuCounts;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setMemoryUseInfo(String memoryUseInfo) {
        this.memoryUseInfo = memoryUseInfo;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setStorageUseInfo(String storageUseInfo) {
        this.storageUseInfo = storageUseInfo;
    }

    @Override
    public String toString() {
        // Every field but userId is wrapped in single quotes, the int cpuCounts included, so 8
        // cores prints as cpuCounts='8'. A string field that was never set prints as 'null'.
        return "UserInfoBean{" +
                "userId=" + userId +
                ", appVersion='" + appVersion + '\'' +
                ", systemVersion='" + systemVersion + '\'' +
                ", phoneType='" + phoneType + '\'' +
                ", netType='" + netType + '\'' +
                ", authorizedPermissions='" + authorizedPermissions + '\'' +
                ", cpuCounts='" + cpuCounts + '\'' +
                ", memoryUseInfo='" + memoryUseInfo + '\'' +
                ", storageUseInfo='" + storageUseInfo + '\'' +
                ", currentTime='" + currentTime + '\'' +
                '}';
    }
}
