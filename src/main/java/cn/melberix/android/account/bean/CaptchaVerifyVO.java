package cn.melberix.android.account.bean;

/**
 * A captcha ticket the server gives for a passed captcha challenge.
 */
public class CaptchaVerifyVO {
    private String ticket;

    public String getTicket() {
        return ticket;
    }
}
