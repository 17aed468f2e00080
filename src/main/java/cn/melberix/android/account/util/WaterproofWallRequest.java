package cn.melberix.android.account.util;

import android.content.Context;

import cn.melberix.android.account.listener.WaterproofWallListener;

/**
 * The Tencent captcha ("waterproof wall"). This build carries no Tencent captcha SDK, so no
 * challenge can be shown: getWaterproofWall reports "TC_1" through the listener's onError.
 */
public class WaterproofWallRequest {
    public static final String CODE_UNAVAILABLE = "TC_1";
    private static volatile WaterproofWallRequest sInstance;
    private WaterproofWallListener mListener;

    private WaterproofWallRequest() {
    }

    public static WaterproofWallRequest getInstance() {
        if (sInstance == null) {
            synchronized (WaterproofWallRequest.class) {
                if (sInstance == null) {
                    sInstance = new WaterproofWallRequest();
                }
            }
        }
        return sInstance;
    }

    public void getWaterproofWall(Context context, String appId, WaterproofWallListener listener) {
        mListener = listener;
        LogUtils.e("Tencent captcha not available, appId " + appId);
        mListener.onError(CODE_UNAVAILABLE, "腾讯验证码不可用");
    }

    /**
     * Drops the listener of the last challenge.
     */
    public void onDestroy() {
        mListener = null;
    }
}
