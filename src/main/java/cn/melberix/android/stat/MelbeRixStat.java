package cn.melberix.android.stat;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import com.callera.cutils.util.ContextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Device facts sent with the app's statistics reports.
 */
public class MelbeRixStat {
    private static final MelbeRixStat INSTANCE = new MelbeRixStat();

    private MelbeRixStat() {
    }

    public static MelbeRixStat sharedInstance() {
        return INSTANCE;
    }

    /** devid (the Android id), model and sysv (the Android release). */
    @SuppressLint("HardwareIds")
    public Map<String, String> getDeviceInfo() {
        Map<String, String> info = new HashMap<>();
        String androidId = Settings.Secure.getString(ContextUtils.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        info.put("devid", androidId == null ? "" : androidId);
        info.put("model", Build.MODEL == null ? "" : Build.MODEL);
        info.put("sysv", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        return info;
    }
}
