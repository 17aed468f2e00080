package cn.melberix.android.account.listener;

/**
 * Told when a third-party authorization cannot start (e.g. the app is not installed).
 */
public interface AuthListener {
    void onFailure(String code, String msg);
}
