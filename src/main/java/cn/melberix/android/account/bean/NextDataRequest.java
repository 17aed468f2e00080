package cn.melberix.android.account.bean;

/**
 * Body of the NextData (Shumei) check: the rid the captcha view returned.
 */
public class NextDataRequest {
    private String rid;
    private String appid;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
