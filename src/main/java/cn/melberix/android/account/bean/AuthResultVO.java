package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * The account's credentials side: its phone, user name and email, and the state of its password.
 */
public class AuthResultVO implements Serializable {
    private String phone_number;
    private String username;
    private String email;
    private boolean has_password;
    private boolean is_weak_password;

    public String getPhone_number() {
        return phone_number;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public boolean isHas_password() {
        return has_password;
    }

    public boolean isIs_weak_password() {
        return is_weak_password;
    }
}
