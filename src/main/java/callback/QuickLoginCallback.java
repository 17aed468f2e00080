package callback;

import cn.melberix.android.account.bean.SilentLoginResultVO;

/**
 * Only onError and onSuccess must be implemented; loading and page-state hooks default to doing
 * nothing.
 */
public abstract class QuickLoginCallback {

    /**
     * 通知错误回调
     */
    public abstract void onError(String providerName, final int code, int subCode, final String msg, final String token, String tokenResultCode);

    /**
     * 登录成功返回的结果
     */
    public abstract void onSuccess(String providerName, SilentLoginResultVO data, String token);

    public void onLoading(boolean loading) {}

    public void onAuthPageState(final boolean success, final boolean show) {}
}
