package cn.melberix.android.account.bean;

/**
 * Body of the WeChat binding: the auth code WeChat returned.
 */
public class WechatBindVO {
    private String code;
    private String app_id;

    public void setCode(String code) {
        this.code = code;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
