package cn.melberix.android.account.bean;

/**
 * Body of the bind-phone request of a logged-in account.
 */
public class BindPhoneVO {
    private String phone_number;
    private String captcha;

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
