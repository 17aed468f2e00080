package cn.melberix.android.kids.lite.componentbase.permission;

/**
 * The caller side of a PermissionFlow round; the flow only checks whether one is set.
 */
public interface PermissionCallback {
}
