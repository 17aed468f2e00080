// Stand-in for the Shanyan carrier one-key login SDK (OneKeyLoginManager) under the obfuscated names
// the app calls: a.b() = getInstance, h = setDebug, d = init, c = getPhoneInfo (pre-fetch),
// e = openLoginAuth, a = finishAuthActivity, f = setCheckBoxListener, g = setAuthThemeConfig.
// There is no SIM card or carrier network here: init and pre-fetch report failure (code 1023), so
// the login page is never opened and the app's fallback runs. Results are posted to the main thread.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.f.d_2;
import com.chuanglan.shanyan_sdk.f.e_2;
import com.chuanglan.shanyan_sdk.f.g_2;
import com.chuanglan.shanyan_sdk.f.h;
import com.chuanglan.shanyan_sdk.g.b_2;

public class a {

    /** The SDK's failure code of init, pre-fetch and login. */
    public static final int CODE_FAILED = 1023;
    private static final String NO_CARRIER = "{\"innerCode\":\"-1\",\"innerDesc\":\"no SIM card or carrier network\"}";

    private static final a INSTANCE = new a();
    private final Handler main = new Handler(Looper.getMainLooper());

    private boolean debug;
    private String appId;
    private com.chuanglan.shanyan_sdk.f.a checkBoxListener;
    private b_2 portraitConfig;
    private b_2 landscapeConfig;

    private a() {
    }

    public static a b() {
        return INSTANCE;
    }

    public void h(boolean debug) {
        this.debug = debug;
    }

    public void d(Context context, String appId, e_2 listener) {
        this.appId = appId;
        if (listener != null) main.post(() -> listener.a(CODE_FAILED, NO_CARRIER));
    }

    public void c(d_2 listener) {
        if (listener != null) main.post(() -> listener.a(CODE_FAILED, NO_CARRIER));
    }

    /** The auth page needs a successful init and pre-fetch, which never happen here. */
    public void e(boolean autoFinish, h openListener, g_2 tokenListener) {
        if (openListener != null) main.post(() -> openListener.a(CODE_FAILED, NO_CARRIER));
    }

    /** Closes the auth page; it is never open here. */
    public void a() {
    }

    public void f(com.chuanglan.shanyan_sdk.f.a listener) {
        checkBoxListener = listener;
    }

    public void g(b_2 portrait, b_2 landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }
}
