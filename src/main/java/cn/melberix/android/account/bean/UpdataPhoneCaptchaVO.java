package cn.melberix.android.account.bean;

/**
 * Body of the SMS code request for moving the account to a new phone.
 */
public class UpdataPhoneCaptchaVO {
    private String phone_number;
    private String old_phone_number;

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setOld_phone_number(String old_phone_number) {
        this.old_phone_number = old_phone_number;
    }
}
