package cn.melberix.android.sketch.listener;

/**
 * The outcome of a runtime permission request: all granted, or at least one refused.
 */
public interface PermissionListener {
    void permissionSuccess();

    void permissionFail();
}
