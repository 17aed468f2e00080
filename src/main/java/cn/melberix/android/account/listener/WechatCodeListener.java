package cn.melberix.android.account.listener;

import com.tencent.mm.opensdk.diffdev.OAuthErrCode;

/**
 * Progress of a WeChat QR-code authorization: the QR image to show, then how the scan ended.
 */
public interface WechatCodeListener {
    void onAuthFinish(OAuthErrCode errCode);

    void onAuthGotQrcode(byte[] qrcode);
}
