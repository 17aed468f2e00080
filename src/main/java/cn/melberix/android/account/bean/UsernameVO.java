package cn.melberix.android.account.bean;

/**
 * Body of the user name change.
 */
public class UsernameVO {
    private String username;

    public void setUsername(String username) {
        this.username = username;
    }
}
