/*
 * Adapts Glide to the image picker's ImageLoader interface and loads local files by turning each
 * path into a file URI. Grid images show the default image while loading and on error, while
 * previews load without a placeholder. Both cache original and transformed data on disk. The width
 * and height arguments are not passed to Glide, so sizing follows the target ImageView.
 */
package cn.melberix.android.kids.lite.module.parentcenter.view;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import cn.melberix.android.kids.lite.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .error(R.mipmap.default_image)
                .placeholder(R.mipmap.default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }
}
