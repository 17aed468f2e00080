package cn.melberix.android.account.bean;

/**
 * Body of an SMS code request: the phone the code goes to.
 */
public class CaptchaCodeVO {
    private String phone_number;

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }
}
