package cn.melberix.android.account.bean;

/**
 * Body of the reset ticket check: phone number and its reset SMS code.
 */
public class TicketCheckoutVO {
    private String phone_number;
    private String captcha;

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
