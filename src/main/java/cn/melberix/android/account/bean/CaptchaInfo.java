package cn.melberix.android.account.bean;

/**
 * A passed captcha: the ticket and the app id of the provider that gave it. AccountRequest sends
 * it with the request it guards (see CaptchaInterceptor).
 */
public class CaptchaInfo {
    private final String ticket;
    private final String appId;

    public CaptchaInfo(String ticket, String appId) {
        this.ticket = ticket;
        this.appId = appId;
    }

    public String getTicket() {
        return ticket;
    }

    public String getAppId() {
        return appId;
    }
}
