/*
 * Holds the four Huawei login fields, written only through setters, so unset fields stay null.
 */
package cn.melberix.android.account.bean;

import java.util.List;

/**
 * Body of the Huawei login: the authorization code HMS returned.
 */
public class HwLoginVO {
    private String code;
    private String appid;
    private String pid;
    /**
     * Keeps the list reference given to its setter, not a copy.
     */
    private List<String> agreeProtocolIds;

    public void setCode(String code) {
        this.code = code;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setAgreeProtocolIds(List<String> agreeProtocolIds) {
        this.agreeProtocolIds = agreeProtocolIds;
    }
}
