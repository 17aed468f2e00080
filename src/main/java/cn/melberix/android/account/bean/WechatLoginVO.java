/*
 * Every field is set through a setter and none is read here, so the body carries only what the
 * caller set; a field never set stays null.
 */
package cn.melberix.android.account.bean;

import java.util.List;

/**
 * Body of the WeChat login: the auth code WeChat returned.
 */
public class WechatLoginVO {
    private String code;
    private String app_id;
    private String pid;
    /**
     * The protocol ids the user agreed to, sent along with the login; null if the caller never set
     * them.
     */
    private List<String> agreeProtocolIds;

    public void setCode(String code) {
        this.code = code;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setAgreeProtocolIds(List<String> agreeProtocolIds) {
        this.agreeProtocolIds = agreeProtocolIds;
    }
}
