package cn.melberix.android.account.bean;

/**
 * Body of the email activation request.
 */
public class ActiveEmailVO {
    private String active_code;

    public void setActive_code(String active_code) {
        this.active_code = active_code;
    }
}
