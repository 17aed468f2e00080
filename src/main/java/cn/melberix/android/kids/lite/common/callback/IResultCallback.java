package cn.melberix.android.kids.lite.common.callback;

/**
 * The outcome of a request a view model runs for its screen: success with the result, or failure
 * (the view model has already told the user why).
 */
public interface IResultCallback<T> {
    void success(T t);

    void failure();
}
