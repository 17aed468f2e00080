package cn.melberix.android.account.bean;

/**
 * Body of the first password of an account that has none.
 */
public class PasswordFirstVO {
    private String password;
    private String confirm_password;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setConfirm_password(String confirm_password) {
        this.confirm_password = confirm_password;
    }
}
