package cn.melberix.android.account.bean;

/**
 * What the WeChat QR-code authorization needs, made by the server.
 */
public class WechatCodeLoginResultVO {
    private String nonce_str;
    private String time_stamp;
    private String signature;

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public String getSignature() {
        return signature;
    }
}
