package cn.melberix.android.account.bean;

/**
 * Body of the change of the bound phone.
 */
public class UpdateBindPhoneVO {
    private String new_phone_number;
    private String captcha;

    public void setNew_phone_number(String new_phone_number) {
        this.new_phone_number = new_phone_number;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
