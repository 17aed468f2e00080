/*
 * Hosts a permission request for the flow returned by PermissionManager.forActivity. A fresh
 * instance tells the flow to resume its pending request. New intents, activity results and
 * permission results are all handed to that same flow, which decides when to finish this activity.
 * The window ignores touches and closes without a transition.
 */
package cn.melberix.android.kids.lite.componentbase.permission;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import cn.melberix.android.kids.lite.componentbase.notch.NotchManager;
import cn.melberix.android.kids.lite.componentbase.notch.util.NotchWindowHelper;

/**
 * Host activity for runtime permission requests.
 */
public class CheckPermissionActivity extends AppCompatActivity {
    /**
     * Read with a default of false, so a missing extra means portrait.
     */
    public static String KEY_ORITATION = "oritation";

    @Override
    public void finish() {
        // The notch helper is applied to the window before super.finish is called.
        NotchWindowHelper.applyToWindow(getWindow());
        super.finish();
        // Zero for both animation resources removes the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flow retries only for request code 57 when a deny listener and a callback are set;
        // any other result finishes this host.
        PermissionManager.forActivity(this).getFlow().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotchManager.getInstance().applyNotchToActivity(this);
        if (Build.VERSION.SDK_INT != 26) {
            // Landscape when the caller asks for it, portrait otherwise; left unchanged on API 26.
            setRequestedOrientation(getIntent().getBooleanExtra(KEY_ORITATION, false) ?
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // FLAG_NOT_TOUCHABLE means this window receives no touch events, so touches go to the
        // window behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // A restored instance skips this, so a recreation does not start a second request.
        if (savedInstanceState == null) {
            PermissionManager.forActivity(this).getFlow().resumeRequest(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent re-checks the flow's pending permissions instead of resuming the request.
        PermissionManager.forActivity(this).getFlow().checkPermissions(this);
    }

    /**
     * Receive the result of one or more permissions request.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.forActivity(this).getFlow().onPermissionResult(requestCode, permissions, grantResults);
    }
}
