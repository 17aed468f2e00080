package cn.melberix.android.account.bean;

import java.util.List;

/**
 * Body of the one-key login check: the carrier token for the server to verify.
 */
public class OnekeyLoginCheckRequestVO {
    private String appid;
    private String token;
    private String pid;
    private List<String> agreementIds;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setAgreementIds(List<String> agreementIds) {
        this.agreementIds = agreementIds;
    }
}
