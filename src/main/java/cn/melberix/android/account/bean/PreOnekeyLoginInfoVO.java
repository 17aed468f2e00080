package cn.melberix.android.account.bean;

/**
 * The one-key login provider the server names (e.g. SHANYAN).
 */
public class PreOnekeyLoginInfoVO {
    private String provider;

    public String getProvider() {
        return provider;
    }
}
