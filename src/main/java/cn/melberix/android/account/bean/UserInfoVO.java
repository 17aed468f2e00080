package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * The account's profile. birthday is in seconds; sex is 1 for male and 0 for female.
 */
public class UserInfoVO implements Serializable {
    private Long id;
    private String nickname;
    private String avatar_url;
    private int sex;
    private long birthday;

    public Long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getSex() {
        return sex;
    }

    public long getBirthday() {
        return birthday;
    }
}
