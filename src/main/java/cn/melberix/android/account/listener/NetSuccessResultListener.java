package cn.melberix.android.account.listener;

/**
 * Receives the result of an account request that succeeded.
 */
public interface NetSuccessResultListener<T> {
    void onSuccess(T result);
}
