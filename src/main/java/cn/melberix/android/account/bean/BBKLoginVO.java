package cn.melberix.android.account.bean;

/**
 * Body of the BBK login request: the code the BBK auth service returned.
 */
public class BBKLoginVO {
    private String code;
    private String pid;

    public void setCode(String code) {
        this.code = code;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
