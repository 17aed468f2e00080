package cn.melberix.android.account.util;

import android.content.Context;
import android.content.res.Configuration;

import cn.melberix.android.account.bean.CaptchaVerifyVO;
import cn.melberix.android.account.listener.NetSuccessResultListener;

/**
 * The Geetest gesture captcha. This build carries no Geetest SDK, so no challenge can be shown:
 * getGeetest only logs, and the listener, which hears of passed challenges alone, is not called.
 */
public class GeetestRequest {
    private static volatile GeetestRequest sInstance;
    private Context mContext;

    private GeetestRequest() {
    }

    public static GeetestRequest getInstance() {
        if (sInstance == null) {
            synchronized (GeetestRequest.class) {
                if (sInstance == null) {
                    sInstance = new GeetestRequest();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keeps the context the challenge dialog would show in.
     */
    public void onCreate(Context context) {
        mContext = context;
    }

    public void getGeetest(Context context, String appId, NetSuccessResultListener<CaptchaVerifyVO> listener) {
        LogUtils.e("Geetest captcha not available, appId " + appId);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
        mContext = null;
    }
}
