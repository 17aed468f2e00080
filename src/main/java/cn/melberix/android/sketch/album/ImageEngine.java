package cn.melberix.android.sketch.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * How the album loads pictures; the host supplies it (an image library of its choice).
 */
public interface ImageEngine {

    void loadPhoto(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView);

    void loadGifAsBitmap(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView);

    void loadGif(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView);

    void loadPhotoWithRoundBorder(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView,
                                  float radius, float strokeWidth, int color);

    /** Blocks until loaded: call off the main thread. */
    Bitmap getCacheBitmap(@NonNull Context context, @NonNull Uri uri, int width, int height) throws Exception;
}
