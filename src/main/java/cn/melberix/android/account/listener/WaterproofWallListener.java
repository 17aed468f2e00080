package cn.melberix.android.account.listener;

import cn.melberix.android.account.bean.TencentCaptchaVO;

/**
 * Result of the Tencent captcha challenge.
 */
public interface WaterproofWallListener {
    void onResponse(TencentCaptchaVO vo);

    void onError(String errorCode, String errorMsg);
}
