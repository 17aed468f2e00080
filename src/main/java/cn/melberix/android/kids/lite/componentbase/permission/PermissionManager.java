/*
 * The first forActivity call builds the single process-wide manager and its flow; every later call
 * returns that same instance and ignores the activity passed.
 */
package cn.melberix.android.kids.lite.componentbase.permission;

import android.app.Activity;

/**
 * Holds the one PermissionFlow that CheckPermissionActivity hosts.
 */
public final class PermissionManager {

    private static PermissionManager instance;

    private final PermissionFlow flow;

    private PermissionManager(Activity activity) {
        // The application context lets the static instance outlive the first activity without
        // holding on to it.
        flow = new PermissionFlow(activity.getApplicationContext());
    }

    public static synchronized PermissionManager forActivity(Activity activity) {
        if (instance == null) {
            instance = new PermissionManager(activity);
        }
        return instance;
    }

    PermissionFlow getFlow() {
        return flow;
    }
}
