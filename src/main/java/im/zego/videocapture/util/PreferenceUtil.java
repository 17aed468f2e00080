/*
 * Wraps one app-wide SharedPreferences file for typed reads and writes. init must run before any
 * getter or setter, because the preferences object is a static field set only there. getInstance
 * returns the singleton, and its methods all read that static field. Writes use commit, which
 * writes to disk synchronously and returns a success flag that these methods ignore.
 */
package im.zego.videocapture.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    public static final String SHARE_PREFERENCE_NAME = "ZEGO_DEMO_PLAYGROUND";
    /**
     * Shared by every caller and null until init is called.
     */
    private static SharedPreferences mSharedPreferences;
    public static PreferenceUtil sInstance;

    public static final String KEY_APP_ID = "PLAYGROUND_APP_ID";
    public static final String KEY_TEST_ENVIRONMENT = "PLAYGROUND_ENV";
    public static final String KEY_SCENARIO = "PLAYGROUND_SCENARIO";

    public static final String KEY_APP_SIGN = "PLAYGROUND_APP_SIGN";

    private PreferenceUtil() {
    }

    public static PreferenceUtil getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (PreferenceUtil.class) {
                if (sInstance == null) {
                    sInstance = new PreferenceUtil();
                }
            }
        }
        return sInstance;
    }

    public static void init(Context context) {
        // The application context is stored instead of the passed one, so an activity passed in is
        // not held.
        mSharedPreferences = context.getApplicationContext().getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);


        // The "" default makes this test true for both a missing key and an empty stored value. In
        // that case the app id is seeded with "0" and the sign with "YOUR_APP_SIGN"; values that
        // are already present are left unchanged.
        if (getInstance().getStringValue(PreferenceUtil.KEY_APP_ID, "").equals("")) {
            getInstance().setStringValue(PreferenceUtil.KEY_APP_ID, String.valueOf(0L));
        }
        if (getInstance().getStringValue(PreferenceUtil.KEY_APP_SIGN, "").equals("")) {
            getInstance().setStringValue(PreferenceUtil.KEY_APP_SIGN, "YOUR_APP_SIGN");
        }
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return mSharedPreferences.getBoolean(key, defValue);
    }

    public int getIntValue(String key, int defValue) {
        return mSharedPreferences.getInt(key, defValue);
    }

    public long getLongValue(String key, long defValue) {
        return mSharedPreferences.getLong(key, defValue);
    }

    public String getStringValue(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        // Each setter opens its own editor and commits one key, so setting several keys means
        // several separate disk writes.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setIntValue(String key, int value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void setLongValue(String key, long value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void setStringValue(String key, String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

}
