package cn.melberix.android.account.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * A device id that needs no permission: made once from the build fields of the device and kept in
 * the SDK's preferences, so it stays the same across starts (sent as deviceSn in the Device-Data
 * header).
 */
public class UniqueId {
    private static final String PREFS = "melberix_account_device";
    private static final String KEY = "unique_pseudo_id";
    private static volatile UniqueId sInstance;
    private String mPseudoId;

    private UniqueId() {
    }

    public static UniqueId getInstance() {
        if (sInstance == null) {
            synchronized (UniqueId.class) {
                if (sInstance == null) {
                    sInstance = new UniqueId();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reads the stored id, or makes and stores it. Needs PlatformConfig.init first.
     */
    public synchronized void init() {
        if (mPseudoId != null) {
            return;
        }
        SharedPreferences prefs = PlatformConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            String devicePart = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                    + Build.MODEL + Build.PRODUCT;
            // The random half keeps two devices of one model apart.
            id = new UUID(devicePart.hashCode(), UUID.randomUUID().getLeastSignificantBits()).toString();
            prefs.edit().putString(KEY, id).apply();
        }
        mPseudoId = id;
    }

    public String getUniquePseudoId() {
        if (mPseudoId == null) {
            init();
        }
        return mPseudoId;
    }
}
