package cn.melberix.android.account.bean;

/**
 * Body of the one-key login provider query.
 */
public class PreOnekeyLoginInfoRequestVO {
    private String pid;
    private String platform;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
