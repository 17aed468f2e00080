/*
 * Carries the phone, new password and SMS code through three setters, with no getters and no
 * defaults, so unset fields stay null.
 */
package cn.melberix.android.account.bean;

/**
 * Body of the password change with an SMS code.
 */
public class PasswordByPhoneVO {
    private String phone_number;
    private String password;
    private String captcha;

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
