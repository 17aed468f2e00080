package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * What every login answers: the account's credentials side, its profile and the session token
 * (expires_at in seconds). AccountRequest keeps them as the cached account.
 */
public class LoginUserInfoVO implements Serializable {
    private AuthResultVO auth;
    private UserInfoVO user_info;
    private String token;
    private long expires_at;

    public AuthResultVO getAuth() {
        return auth;
    }

    public UserInfoVO getUser_info() {
        return user_info;
    }

    public String getToken() {
        return token;
    }

    public long getExpires_at() {
        return expires_at;
    }
}
