/*
 * Holds the app facts that the game page receives from the fragment's getAppInfo bridge call. Gson
 * writes these public fields as JSON, so each field name becomes a JSON key. The OS release and
 * user id are read once, when the instance is built.
 */
package cn.melberix.android.kids.lite.module.math.model;

import android.os.Build;

import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper;

/**
 * @desc : 数学小工具 WebView方法返回的实体类
 */
public class GameToolInfoBean {
    public String sys = "Android";
    /**
     * App 版本号
     */
    public String app_ver = "4.0.5";
    public String mathgame_ver = "1.0.0";
    /**
     * 用户系统版本号
     */
    public String sys_ver = Build.VERSION.RELEASE;
    /**
     * 用户 id
     */
    public String user_id = String.valueOf(MelbeRixAccountHelper.getUserId());

}
