/*
 * Gathers device, app, screen, locale and network facts from Android and packs them into strings
 * that the account code sends to its server. Most lookups read the application Context from
 * PlatformConfig, so that Context must be set before they run. getHeader returns a plain JSON
 * string of app, user and device fields. getDeviceHeader returns a JSON object of device
 * identifiers, Base64-encoded; it is the only caller of getIMEI and isLegalIMEI. Package and
 * device-id lookups go through privacy proxy classes instead of calling the platform directly.
 */
package cn.melberix.android.account.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import cn.melberix.android.account.bean.UserInfoVO;
import cn.melberix.android.kids.lite.hook.PrivacyProxyResolver;

import com.google.gson.JsonObject;
import com.yl.lib.privacy_proxy.PrivacyProxyCall;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class DeviceInformationUtil {
    /**
     * getIMEI returns this value when its lookup throws, and isLegalIMEI rejects it, so it never
     * reaches the device header.
     */
    private static final String INVALID_DEVICE_ID = "000000000000000";

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Falls back to "1.0" when the package lookup throws NameNotFoundException.
     */
    public static String getAppVersionName() {
        Context context = PlatformConfig.getContext();
        String versionName = "1.0";//默认版本
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = PrivacyProxyCall.Proxy.getPackageInfo(manager, context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns 0 when the package lookup throws NameNotFoundException.
     */
    public static int getAppVersionCode() {
        Context context = PlatformConfig.getContext();
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = PrivacyProxyCall.Proxy.getPackageInfo(manager, context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取蓝牙名
     */
    public static String getBlueToothName() {
        // Stays empty when there is no Bluetooth adapter or when the adapter call throws; the
        // exception is swallowed.
        String blueToothName = "";
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                blueToothName = bluetoothAdapter.getName();
            }
        } catch (Exception ignored) {
        }
        return blueToothName;
    }

    /**
     * For example, with no Bluetooth adapter getBlueToothName returns "", so Build.DEVICE is used
     * instead.
     */
    public static String getDeviceName() {
        String blueToothName = getBlueToothName();
        if (TextUtils.isEmpty(blueToothName)) {
            //获取失败，显示默认值
            return Build.DEVICE;
        }
        return blueToothName;
    }

    /**
     * 获取屏幕分辨率
     */
    public static String getScreenResolution() {
        String screenResolution = "";
        int screenWidth = 0;
        int screenHeight = 0;
        Context context = PlatformConfig.getContext();
        // getRealMetrics exists only from API 17, and it reports the full display size including
        // system bar areas; older versions fall back to Display width and height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getRealMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }

        // For example, width 1080 and height 2340 give "1080x2340".
        screenResolution = screenWidth + "x" + screenHeight;
        return screenResolution;
    }

    public static int getDensity() {
        Context context = PlatformConfig.getContext();
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        return densityDpi;
    }

    /**
     * 获取屏幕信息
     */
    public static String getScreen() {
        String screenResolution = "";
        int screenWidth = 0;
        int screenHeight = 0;
        Context context = PlatformConfig.getContext();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getRealMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }

        screenResolution = screenWidth + "x" + screenHeight;
        return screenResolution;
    }

    public static String getLanguage() {
        Context context = PlatformConfig.getContext();
        Locale locale;
        // From API 24 the configuration holds a locale list; entry 0 is the primary locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        // Country comes first, then language, so a Chinese locale for China gives "CN_zh"; a
        // locale with no country gives something like "_en".
        return locale.getCountry() + "_" + locale.getLanguage();
    }

    public static String getDeviceHeader() {
        JsonObject sourceJson = new JsonObject();
        sourceJson.addProperty("deviceName", getPhoneBrand());
        sourceJson.addProperty("deviceModel", getPhoneModel());
        // deviceType is always sent as 0.
        sourceJson.addProperty("deviceType", 0);
        String imei = getIMEI(PlatformConfig.getContext());
        // deviceId is sent blank when getIMEI returns empty or the invalid default.
        sourceJson.addProperty("deviceId", isLegalIMEI(imei) ? imei : "");
        sourceJson.addProperty("umengId", PlatformConfig.getUmengId());
        sourceJson.addProperty("deviceSn", UniqueId.getInstance().getUniquePseudoId());
        // NO_WRAP keeps the encoded JSON on one line with no line breaks; getBytes uses the
        // platform default charset.
        return Base64.encodeToString(sourceJson.toString().getBytes(), Base64.NO_WRAP);
    }

    public static String getIMEI(@NonNull Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = INVALID_DEVICE_ID;
        try {
            // When the proxied device id is null, ANDROID_ID is read instead; any exception from
            // either call leaves the invalid default in place.
            imei = PrivacyProxyResolver.Proxy.getDeviceId(tm) == null ? PrivacyProxyResolver.Proxy.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : PrivacyProxyResolver.Proxy.getDeviceId(tm);
        } catch (Exception ignored) {
        }
        return imei;
    }

    private static boolean isLegalIMEI(String imei) {
        return !TextUtils.isEmpty(imei) && !INVALID_DEVICE_ID.equals(imei);
    }

    /**
     * 将与后台约定的设备信息封装成json
     */
    public static String getHeader() {
        JsonObject sourceJson = new JsonObject();
        sourceJson.addProperty("platform", "android");//客户端类型
        UserInfoVO userInfo = PlatformConfig.getUserInfo();
        // uid is the string "0" when no user info is stored.
        sourceJson.addProperty("uid", String.valueOf(userInfo == null ? 0 : userInfo.getId()));
        sourceJson.addProperty("swvc", getAppVersionCode());
        sourceJson.addProperty("swvn", getAppVersionName());
        String model;
        try {
            // URL-encoding turns spaces into "+", so brand "Brand" with model "Model X" becomes
            // "Brand+Model+X".
            model = URLEncoder.encode(getPhoneBrand() + " " + getPhoneModel(), "utf-8");
            sourceJson.addProperty("model", model);
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("UnsupportedEncodingException:", e);
            // The model field is set even on failure, so the header always carries it.
            sourceJson.addProperty("model", "unknown");
        }
        sourceJson.addProperty("resolution", getScreenResolution());
        sourceJson.addProperty("la", getLanguage());
        sourceJson.addProperty("sysv", getOsVersion());
        sourceJson.addProperty("pid", PlatformConfig.getPID());
        sourceJson.addProperty("pkg", PlatformConfig.getContext().getPackageName());
        sourceJson.addProperty("policy", true);
        sourceJson.addProperty("channel", PlatformConfig.getChannel());
        return sourceJson.toString();
    }

    /**
     * 获取当前网络状态
     */
    public static String getCurrentNetType() {
        Context context = PlatformConfig.getContext();
        // Returned when there is no active network, and also for connection types other than Wi-Fi
        // and mobile.
        String netType = "unknow";
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi";
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            // Mobile subtypes are bucketed into 4g, 3g or 2g; any subtype not listed yields an
            // empty string rather than "unknow".
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
                netType = "4g";
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                netType = "3g";
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                    || nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nSubType == TelephonyManager.NETWORK_TYPE_EDGE) {
                netType = "2g";
            } else {
                netType = "";
            }
        }
        return netType;
    }
}
