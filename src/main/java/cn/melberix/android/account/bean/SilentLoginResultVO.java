package cn.melberix.android.account.bean;

/**
 * Result of the silent (SMS code) login and of the one-key login; is_first_login is true when the
 * login made the account.
 */
public class SilentLoginResultVO extends LoginUserInfoVO {
    private boolean is_first_login;

    public boolean isIs_first_login() {
        return is_first_login;
    }
}
