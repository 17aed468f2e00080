package cn.melberix.android.account.bean;

/**
 * Body of the activation of a third-party (oauth) account with a phone SMS code.
 */
public class OauthActivateVO {
    private String oauth_ticket;
    private String captcha;

    public void setOauth_ticket(String oauth_ticket) {
        this.oauth_ticket = oauth_ticket;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
