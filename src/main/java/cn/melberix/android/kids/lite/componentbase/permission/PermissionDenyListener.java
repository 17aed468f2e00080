package cn.melberix.android.kids.lite.componentbase.permission;

/**
 * Told when a PermissionFlow round ends.
 */
public interface PermissionDenyListener {
    void onDenied();
}
