package cn.melberix.android.account.netease;

import android.content.Context;

import cn.melberix.android.account.bean.CaptchaVerifyVO;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.util.LogUtils;

/**
 * The NetEase captcha. This build carries no NetEase captcha SDK, so no challenge can be shown:
 * validate reports "NE_1" to the failure listener, and the guarded request is not sent.
 */
public class NeteaseCaptchaManager {
    public static final String CODE_UNAVAILABLE = "NE_1";
    private static volatile NeteaseCaptchaManager sInstance;

    private NeteaseCaptchaManager() {
    }

    public static NeteaseCaptchaManager getInstance() {
        if (sInstance == null) {
            synchronized (NeteaseCaptchaManager.class) {
                if (sInstance == null) {
                    sInstance = new NeteaseCaptchaManager();
                }
            }
        }
        return sInstance;
    }

    public void validate(Context context, String appId, NetSuccessResultListener<CaptchaVerifyVO> sucListener,
                         NetFailResultListener failListener) {
        LogUtils.e("NetEase captcha not available, appId " + appId);
        if (failListener != null) {
            failListener.onFailure(CODE_UNAVAILABLE, "网易验证码不可用");
        }
    }

    public void destroy() {
    }
}
