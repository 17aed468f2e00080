// Stand-in for the Shanyan carrier one-key login SDK (OneKeyLoginManager). There is no SIM card or
// carrier network here: init and pre-fetch report failure (code 1023), so the login page is never
// opened and the app's fallback runs. Results are posted to the main thread.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    /** The SDK's failure code of init, pre-fetch and login. */
    public static final int CODE_FAILED = 1023;
    private static final String NO_CARRIER = "{\"innerCode\":\"-1\",\"innerDesc\":\"no SIM card or carrier network\"}";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    private boolean debug;
    private String appId;
    private ActionListener actionListener;
    private ShanYanUIConfig portraitConfig;
    private ShanYanUIConfig landscapeConfig;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Context context, String appId, InitListener listener) {
        this.appId = appId;
        if (listener != null) main.post(() -> listener.getInitStatus(CODE_FAILED, NO_CARRIER));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (listener != null) main.post(() -> listener.getPhoneInfoStatus(CODE_FAILED, NO_CARRIER));
    }

    /** The auth page needs a successful init and pre-fetch, which never happen here. */
    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener tokenListener) {
        if (openListener != null) main.post(() -> openListener.getOpenLoginAuthStatus(CODE_FAILED, NO_CARRIER));
    }

    /** Closes the auth page; it is never open here. */
    public void finishAuthActivity() {
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }
}
