package im.zego.videocapture;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * From Android Q on, a screen may be captured only while a foreground service runs. CoopManager
 * starts this service with the capture permission's result ("code", "data"); the service goes to
 * the foreground with a notification and hands the result on through CaptureScreenManager, so the
 * co-op session starts pushing the screen. CoopManager stops it when the session ends.
 */
public class CaptureScreenService extends Service {
    private static final String CHANNEL_ID = "coop_screen_capture";
    private static final int NOTIFICATION_ID = 0x636f;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, buildNotification());
        if (intent != null) {
            int code = intent.getIntExtra("code", 0);
            Intent data = intent.getParcelableExtra("data");
            CaptureScreenManager.getInstance().onMediaProjectionAvailable(code, data);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getString(R.string.coop_screen_capture_channel), NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        int icon = CaptureScreenManager.getInstance().getNotificationDrawableId();
        return builder.setSmallIcon(icon != 0 ? icon : getApplicationInfo().icon)
                .setContentTitle(getString(R.string.coop_screen_capture_channel))
                .build();
    }
}
