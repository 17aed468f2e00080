package cn.melberix.android.account.bean;

/**
 * Body of the SMS code request for binding a phone to a third-party (oauth) account.
 */
public class OauthCaptchaVO {
    private String oauth_ticket;
    private String phone_number;

    public void setOauth_ticket(String oauth_ticket) {
        this.oauth_ticket = oauth_ticket;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }
}
