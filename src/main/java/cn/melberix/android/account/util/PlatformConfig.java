/*
 * Keeps the account SDK's state in two places. Settings live in static fields and last only for
 * the process. The logged-in account and the environment live in the melberix_account preferences
 * as Gson JSON and plain values. Context must be set first, through init or setContext, because
 * every preference read or write and getMelberixUrl use it.
 */
package cn.melberix.android.account.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.melberix.android.account.R;
import cn.melberix.android.account.bean.AuthResultVO;
import cn.melberix.android.account.bean.LoginUserInfoVO;
import cn.melberix.android.account.bean.UserInfoVO;
import cn.melberix.android.account.listener.AccountFailListener;
import cn.melberix.android.account.net.HttpControl;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The account SDK's settings (set by MelbeRixAccount.Builder) and its account cache: the logged-in
 * account's profile, credentials side and session token, kept in the SDK's preferences so a login
 * outlives the process.
 */
public class PlatformConfig {
    /**
     * The file holding every key below; the cache and the environment share it.
     */
    private static final String PREFS = "melberix_account";
    private static final String KEY_ENV = "environment";
    private static final String KEY_DEBUG = "debug_key";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_AUTH = "auth";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_EXPIRES_AT = "token_expires_at";

    private static final Gson GSON = new Gson();

    /**
     * An application context where one is available, so the static field does not hold on to an
     * activity.
     */
    private static Context sContext;
    private static boolean sShowLog;
    private static String sPid;
    private static String sQqAppId;
    private static String sChannel;
    private static String sWechatAppId;
    private static String sBbkClientId;
    private static String sBbkClientKey;
    private static String sBbkClientArgument;
    private static String sHwAppId;
    private static String sUmengId;
    private static String sOnekeyShanyanAppId;
    private static String sOnekeyAppType;
    private static LinkedHashMap<String, String> sOnekeyProtocolMap;
    private static AccountFailListener sAccountFailListener;

    private PlatformConfig() {
    }

    public static void init(Context context) {
        setContext(context);
    }

    public static void setContext(Context context) {
        // Falls back to the given context when it has no application context.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    private static SharedPreferences prefs() {
        // Throws if init or setContext has not run yet, since sContext is still null then.
        return sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The account server's base address: the app's setting base_url.
     */
    public static String getMelberixUrl() {
        return sContext.getString(R.string.base_url);
    }

    public static void initHttpControl(HashMap<String, String> headerArray) {
        // Passes sShowLog as it stands now, so setIsShowLog must come first for HTTP logging to
        // follow it.
        HttpControl.getInstance().init(sContext, sShowLog, headerArray);
    }

    public static int getEnvironment() {
        // Returns 0 until setEnvironment has stored a value.
        return prefs().getInt(KEY_ENV, 0);
    }

    public static void setEnvironment(int env) {
        prefs().edit().putInt(KEY_ENV, env).apply();
    }

    public static void clearDebugKey() {
        prefs().edit().remove(KEY_DEBUG).apply();
    }

    // ---- account cache ----

    /**
     * Keeps what a login answered as the logged-in account.
     */
    public static void saveLogin(LoginUserInfoVO login) {
        // Writes all four keys in one edit. apply updates memory at once and the disk later, so
        // getTokenValue sees the new token right away.
        prefs().edit()
                .putString(KEY_USER_INFO, GSON.toJson(login.getUser_info()))
                .putString(KEY_AUTH, GSON.toJson(login.getAuth()))
                .putString(KEY_TOKEN, login.getToken())
                .putLong(KEY_EXPIRES_AT, login.getExpires_at())
                .apply();
    }

    public static void setUserInfo(UserInfoVO userInfo) {
        prefs().edit().putString(KEY_USER_INFO, GSON.toJson(userInfo)).apply();
    }

    public static void setAuth(AuthResultVO auth) {
        prefs().edit().putString(KEY_AUTH, GSON.toJson(auth)).apply();
    }

    public static UserInfoVO getUserInfo() {
        String json = prefs().getString(KEY_USER_INFO, null);
        // Null when nothing is cached, either before the first login or after clear.
        return json == null ? null : GSON.fromJson(json, UserInfoVO.class);
    }

    /**
     * Private, so outside code reads the cached auth only through getEmail and getPhoneNumber.
     */
    private static AuthResultVO getAuth() {
        String json = prefs().getString(KEY_AUTH, null);
        return json == null ? null : GSON.fromJson(json, AuthResultVO.class);
    }

    public static String getTokenValue() {
        return prefs().getString(KEY_TOKEN, null);
    }

    /**
     * True when there is no token or its expiry time (seconds) has passed.
     */
    public static boolean isTokenPassed() {
        if (getTokenValue() == null) {
            return true;
        }
        // Expiry is kept in seconds, so milliseconds are divided first. With an expiry of 1000 and
        // a clock of 999,500 ms the check is 1000 <= 999, so the token still counts as valid; at
        // 1,000,000 ms it has passed.
        return prefs().getLong(KEY_EXPIRES_AT, 0L) <= System.currentTimeMillis() / 1000L;
    }

    public static String getEmail() {
        // Null when no auth is cached; otherwise whatever email the cached AuthResultVO holds.
        AuthResultVO auth = getAuth();
        return auth == null ? null : auth.getEmail();
    }

    public static String getPhoneNumber() {
        AuthResultVO auth = getAuth();
        return auth == null ? null : auth.getPhone_number();
    }

    /**
     * Forgets the logged-in account.
     */
    public static void clear() {
        // Removes only the account keys; the environment and the debug key stay.
        prefs().edit()
                .remove(KEY_USER_INFO)
                .remove(KEY_AUTH)
                .remove(KEY_TOKEN)
                .remove(KEY_EXPIRES_AT)
                .apply();
    }

    // ---- settings ----

    public static boolean isShowLog() {
        return sShowLog;
    }

    public static void setIsShowLog(boolean showLog) {
        // LogUtils reads this on every call, but HttpControl only gets the value when
        // initHttpControl runs.
        sShowLog = showLog;
    }

    public static String getPID() {
        return sPid;
    }

    public static void setPid(String pid) {
        sPid = pid;
    }

    public static void setQqAppId(String qqAppId) {
        sQqAppId = qqAppId;
    }

    public static String getQqAppId() {
        return sQqAppId;
    }

    public static String getChannel() {
        return sChannel;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static String getWechatAppId() {
        return sWechatAppId;
    }

    /**
     * Despite the name, this sets the value getWechatAppId returns.
     */
    public static void setWechatAppKey(String wechatAppId) {
        sWechatAppId = wechatAppId;
    }

    public static String getBbkClientId() {
        return sBbkClientId;
    }

    public static void setBbkClientId(String bbkClientId) {
        sBbkClientId = bbkClientId;
    }

    public static String getBbkClientKey() {
        return sBbkClientKey;
    }

    public static void setBbkClientKey(String bbkClientKey) {
        sBbkClientKey = bbkClientKey;
    }

    public static String getBbkClientArgument() {
        return sBbkClientArgument;
    }

    public static void setBbkClientArgument(String bbkClientArgument) {
        sBbkClientArgument = bbkClientArgument;
    }

    public static String getHwAppId() {
        return sHwAppId;
    }

    public static void setHwAppId(String hwAppId) {
        sHwAppId = hwAppId;
    }

    public static String getUmengId() {
        return sUmengId;
    }

    public static void setUmengId(String umengId) {
        sUmengId = umengId;
    }

    public static String getOnekeyShanyanAppId() {
        return sOnekeyShanyanAppId;
    }

    public static void setOnekeyShanyanAppId(String appId) {
        sOnekeyShanyanAppId = appId;
    }

    public static void setOnekeyAppType(String appType) {
        sOnekeyAppType = appType;
    }

    public static LinkedHashMap<String, String> getOnekeyProtocolMap() {
        return sOnekeyProtocolMap;
    }

    public static void setOnekeyProtocolMap(Map<String, String> protocolMap) {
        // Copies into a LinkedHashMap, which keeps the source map's order; null stays null.
        sOnekeyProtocolMap = protocolMap == null ? null : new LinkedHashMap<>(protocolMap);
    }

    public static void setAccountFailListener(AccountFailListener listener) {
        sAccountFailListener = listener;
    }
}
