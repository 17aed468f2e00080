/*
 * Implements the sketch album's ImageEngine with Glide, as a lazily created singleton. Each loader
 * starts from Glide.with(context), so its request is bound to that context's lifecycle.
 * getCacheBitmap blocks until the bitmap is ready, while the other methods load asynchronously
 * into an ImageView. Photos with a rounded border are centre-cropped first and then passed through
 * BorderCornersTransformation, with sizes converted from dp to pixels.
 */
package cn.melberix.android.kids.lite.module.ide.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.melberix.android.sketch.album.ImageEngine;
import cn.melberix.android.sketch.utils.UiUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class GlideImageEngine implements ImageEngine {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static GlideImageEngine instance;

    private GlideImageEngine() {

    }

    public static GlideImageEngine getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (instance == null) {
            synchronized (GlideImageEngine.class) {
                if (instance == null) {
                    instance = new GlideImageEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public Bitmap getCacheBitmap(@NonNull Context context, @NonNull Uri uri, int width, int height) throws Exception {
        // get() waits for the decode to finish and throws if the load fails; Glide rejects this
        // call on the main thread, so call it from a background thread.
        return Glide.with(context).asBitmap().load(uri).submit(width, height).get();
    }

    @Override
    public void loadGif(@NonNull Context context, @NonNull final Uri uri, @NonNull final ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .asGif()
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void loadGifAsBitmap(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
        // asBitmap decodes only the first frame, so a GIF is shown as a still image.
        Glide.with(context).asBitmap().load(uri).into(imageView);
    }

    @Override
    public void loadPhoto(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void loadPhotoWithRoundBorder(@NonNull Context context, @NonNull final Uri uri, @NonNull final ImageView imageView, float radius, float strokeWidth, int color) {
        // Order matters here: CenterCrop first fits the image to the view, and the border is then
        // drawn on the cropped result so it follows the visible edges.
        com.bumptech.glide.Glide.with(context)
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(
                        new CenterCrop(),
                        new BorderCornersTransformation(
                                UiUtil.dp2px(context, strokeWidth),
                                color,
                                UiUtil.dp2px(context, radius))
                )
                .into(imageView);
    }

}
