// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif). The served library decodes GIFs in its
// native library (libpl_droidsonroids_gif.so), which exists only for Android devices, not for the JVM that hosts
// the app here (Robolectric). This one shows the GIF's picture as Android decodes it and keeps the playback state
// (start/stop); it does not animate the frames.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {
    private boolean running = true;

    public GifDrawable(Resources res, int id) {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) {
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        return bitmap != null ? bitmap : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    public void start() {
        running = true;
        invalidateSelf();
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
