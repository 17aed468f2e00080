package cn.melberix.android.account.bean;

/**
 * Binding state of one third-party account kind (name e.g. "wechat").
 */
public class BindStatusVO {
    private String name;
    private boolean is_bound;

    public String getName() {
        return name;
    }

    public boolean isIs_bound() {
        return is_bound;
    }
}
