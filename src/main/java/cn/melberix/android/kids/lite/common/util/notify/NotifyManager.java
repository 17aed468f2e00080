package cn.melberix.android.kids.lite.common.util.notify;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import cn.melberix.android.kids.lite.common.util.AppContextHolder;

/**
 * The app's notification permission: whether the user lets it post notifications, and the system
 * page where that is switched.
 */
public class NotifyManager {
    private static final NotifyManager INSTANCE = new NotifyManager();

    public static NotifyManager getInstance() {
        return INSTANCE;
    }

    public boolean isNotifyEnabled() {
        return NotificationManagerCompat.from(AppContextHolder.getAppContext()).areNotificationsEnabled();
    }

    /** Opens the system's notification settings of this app (its app details page before Android 8). */
    public static void openNotifySetting(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(intent);
    }
}
