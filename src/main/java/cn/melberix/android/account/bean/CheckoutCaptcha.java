package cn.melberix.android.account.bean;

/**
 * Body of the common SMS code check.
 */
public class CheckoutCaptcha {
    private String phone_number;
    private String captcha;

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
