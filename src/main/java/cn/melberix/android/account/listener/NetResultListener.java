package cn.melberix.android.account.listener;

/**
 * A listener for both outcomes of an account request.
 */
public interface NetResultListener<T> extends NetSuccessResultListener<T>, NetFailResultListener {
}
