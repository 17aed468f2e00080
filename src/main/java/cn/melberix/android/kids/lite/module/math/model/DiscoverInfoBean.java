/*
 * Carries a fixed set of client facts as public string fields: the platform name, hard-coded app
 * and module versions, the device OS release and the current user id, all read when an instance is
 * built.
 */
package cn.melberix.android.kids.lite.module.math.model;

import android.os.Build;

import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper;

public class DiscoverInfoBean {
    public String sys = "Android";
    /**
     * App 版本号
     */
    public String app_ver = "4.0.5";
    public String mathland_ver = "1.1.5";
    /**
     * 用户系统版本号
     */
    public String sys_ver = Build.VERSION.RELEASE;
    /**
     * 用户 id
     */
    public String user_id = String.valueOf(MelbeRixAccountHelper.getUserId());

}
