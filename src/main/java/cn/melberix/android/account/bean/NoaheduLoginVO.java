package cn.melberix.android.account.bean;

/**
 * Body of the noahedu login.
 */
public class NoaheduLoginVO {
    private String pid;

    public void setPid(String pid) {
        this.pid = pid;
    }
}
