package cn.melberix.android.kids.lite.componentbase.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.melberix.android.kids.lite.componentbase.view.CommonPop;

import com.yl.lib.privacy_proxy.PrivacyProxyCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Drives a permission request through its host activity. It keeps the permissions still to be
 * asked, the set the package declares, and the activity and listeners for the current round. Entry
 * points are synchronized on the flow.
 */
class PermissionFlow {
    private static final String manufacturer = Build.MANUFACTURER.toLowerCase();
    private final Context context;
    private final PermissionChecker checker;
    private final ArrayList<String> pendingPermissions = new ArrayList<>();
    /**
     * Filled once by the constructor from the package's declared permissions. It stays empty if
     * the package info cannot be read.
     */
    private final Set<String> requestedPermissions = new HashSet<>(1);
    private PermissionDenyListener denyListener;
    private PermissionCallback callback;
    private Activity activity;

    PermissionFlow(final Context context) {
        this.context = context;
        this.checker = new PermissionChecker();
        this.loadRequestedPermissions();
    }

    private synchronized void retryOrFinish() {
        if (this.clearAndFinish()) return;

        if (pendingPermissions.isEmpty()) {
            if (denyListener != null) {
                denyListener.onDenied();
            }
            finishActivity();
        } else {
            checkPermissions(activity);
        }
    }

    /**
     * Reads the declared permissions with GET_PERMISSIONS. It returns without change when the
     * package is not found, the info is null, or the package declares nothing.
     */
    private synchronized void loadRequestedPermissions() {
        PackageInfo pack = null;
        try {
            // Lets the checked exception be caught even if the proxy call does not declare it.
            if (false) {
                throw (PackageManager.NameNotFoundException) null;
            }
            pack = PrivacyProxyCall.Proxy.getPackageInfo(context.getPackageManager(), context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pack == null) return;

        final String[] requestedPermissions = pack.requestedPermissions;
        if (requestedPermissions == null || requestedPermissions.length <= 0) return;

        this.requestedPermissions.addAll(Arrays.asList(requestedPermissions));
    }

    /**
     * The activity reference is cleared after finish, so a second call does nothing. Dropping the
     * deny listener means later results cannot notify it.
     */
    private void finishActivity() {
        if (activity != null) {
            activity.finish();
            activity = null;
        }
        denyListener = null;
    }

    /**
     * size is the length of the array handed to toArray. With the list's current size, the pending
     * permissions fill it exactly.
     */
    private void requestPending(final int size) {
        requestPermissions(pendingPermissions.toArray(new String[size]));
    }

    /**
     * Requests the given permissions from the current activity with request code 56.
     *
     * @param permissions The pending permissions to be requested.
     */
    private synchronized void requestPermissions(final String[] permissions) {
        // Does nothing once no host is attached, for example after finishActivity.
        if (activity != null) {
            checker.requestPermissions(activity, permissions, 56);
        }
    }

    private synchronized void showRationaleDialog(final List<String> pendingPermissions) {
        new CommonPop(activity);
        throw null;
    }

    private synchronized void showSettingsDialog(final String[] pendingPermissions) {
        new CommonPop(activity);
        throw null;
    }

    /**
     * Clear all the rest permissions that has to be requested.
     *
     * @return Whether the task should be finished.
     */
    private boolean clearAndFinish() {
        pendingPermissions.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            throw null;
        }
        if (denyListener != null)
            denyListener.onDenied();
        finishActivity();
        return true;
    }

    /**
     * Checks the pending permissions for the given activity and shows the settings dialog if the
     * checker reports any of them not granted, otherwise the rationale dialog.
     *
     * @param activity The current activity client context.
     */
    synchronized void checkPermissions(final Activity activity) {
        // The activity is stored before the null check, so passing null also detaches the previous
        // host.
        this.activity = activity;
        if (activity == null) return;

        boolean shouldShowDialog = false;
        // Once the checker reports any pending permission not granted, the flag stays true for the
        // rest of the loop. With pending [A, B] and only A not granted, the settings dialog is chosen.
        for (final String permission : pendingPermissions) {
            if (shouldShowDialog || !checker.isGranted(activity, permission)) {
                shouldShowDialog = true;
            }
        }
        // The settings dialog gets an array copy, while the rationale dialog gets the live pending
        // list.
        final String[] deniedPermissions = pendingPermissions.toArray(new String[pendingPermissions.size()]);
        if (shouldShowDialog) {
            showSettingsDialog(deniedPermissions);
        } else {
            showRationaleDialog(pendingPermissions);
        }
    }

    /**
     * Request the rest permissions that to be requested in the pending list.
     *
     * @param activity The current activity client context.
     */
    @SuppressLint("InflateParams")
    synchronized void resumeRequest(final Activity activity) {
        // As in checkPermissions, the activity is replaced even when null is passed.
        this.activity = activity;
        if (activity == null) return;

        final int size = pendingPermissions.size();
        // With nothing pending, this finishes the host without requesting.
        if (size == 0) {
            finishActivity();
            return;
        }

        requestPending(size);
    }

    synchronized void onActivityResult(final int requestCode, final int resultCode,
                                       final Intent data) {

        // A retry happens only for code 57 while both the deny listener and the callback are set.
        // Any other result closes the host.
        if (denyListener != null && callback != null &&
                requestCode == 57) {
            retryOrFinish();
        } else {
            finishActivity();
        }
    }

    /**
     * Handles the result of a permission request with request code 56: finishes when all
     * permissions were granted, otherwise keeps only the denied ones pending and checks them again.
     *
     * @param requestCode  The code to request.
     * @param permissions  The pending permissions to be requested.
     * @param grantResults The grant results of the pending permissions to be requested.
     */
    synchronized void onPermissionResult(final int requestCode, final String[] permissions,
                                         final int[] grantResults) {
        // Results for other request codes are ignored; 56 is the code requestPermissions sends.
        if (requestCode != 56)
            return;
        final LinkedList<String> deniedPermissions = new LinkedList<>();
        final LinkedList<String> grantedPermissions = new LinkedList<>();

        // grantResults is indexed in step with permissions, so it must be at least as long. Empty
        // arrays reach neither branch below, so nothing changes.
        for (int i = 0; i < permissions.length; i++) {
            final String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(permission);
            } else {
                deniedPermissions.add(permission);
            }
        }

        // Every result is a grant, so the host is closed.
        if (!grantedPermissions.isEmpty() && deniedPermissions.isEmpty()) {
            if (denyListener != null)
                denyListener.onDenied();
            finishActivity();
        } else if (!deniedPermissions.isEmpty()) {
            // The pending list is narrowed to the denied entries, and a denied permission not
            // already pending is not added. Pending [A, B, C] with B denied leaves [B].
            pendingPermissions.retainAll(deniedPermissions);
            checkPermissions(activity);
        }
    }
}
