package cn.melberix.android.kids.lite.common.callback;

/**
 * An IResultCallback that ignores both outcomes, so a caller overrides only the one it needs.
 */
public class ResultCallbackImpl<T> implements IResultCallback<T> {
    @Override
    public void success(T t) {
    }

    @Override
    public void failure() {
    }
}
