package cn.melberix.android.account.bean;

/**
 * Result of the WeChat login. When no account is bound to the WeChat user, existed is false and
 * oauth_ticket names the WeChat user for activateByOauth; the login fields are then empty.
 */
public class WechatLoginResultVO extends LoginUserInfoVO {
    private boolean existed;
    private String oauth_ticket;

    public boolean getExisted() {
        return existed;
    }

    public String getOauth_ticket() {
        return oauth_ticket;
    }
}
