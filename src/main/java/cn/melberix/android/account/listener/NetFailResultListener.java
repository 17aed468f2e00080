package cn.melberix.android.account.listener;

/**
 * Receives the failure of an account request: the server's error code (e.g. "AC3_2") and its
 * message, or a local code of the SDK ("800034" …).
 */
public interface NetFailResultListener {
    void onFailure(String code, String msg);
}
