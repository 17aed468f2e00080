/*
 * Dispatches image requests to a Loader that must be supplied through init first; otherwise
 * display and preload throw RuntimeException. In display, a non-empty string that InteractUrlsKt
 * does not treat as a network or file URL is converted to an asset URL and loaded through loadUri.
 * Anything else, empty or null included, goes to loadImage unchanged.
 */
package com.melberix.interact_video.media;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.List;

// 图片加载单例，具体加载交给外部设置的 Loader
public class ImageLoader2 {
    private Loader loader;

    private ImageLoader2() {

    }

    private static ImageLoader2 sInstance;

    public static ImageLoader2 getInstance() {

        if (sInstance == null) {
            sInstance = new ImageLoader2();
        }
        return sInstance;
    }

    /**
     * The context argument is not used. A later init call replaces the loader for every subsequent
     * request.
     */
    public void init(Context context,Loader loader) {
        this.loader = loader;
    }

    public void display(String url, ImageView imageView) {
        if (loader == null) {
            throw new RuntimeException("请先调用ImageLoader.get().bindImageLoader设置图片加载器");
        }
        if (!TextUtils.isEmpty(url) && !InteractUrlsKt.isNetworkOrFileUrl(url)) {
            loader.loadUri(Uri.parse(InteractUrlsKt.toCodecampAssetUrl(url)), imageView);
        } else {
            loader.loadImage(url, imageView);
        }
    }

    /**
     * The list is handed to the loader as is, without the asset-URL conversion that display
     * applies.
     */
    public void preload(List<String> list) {
        if (loader == null) {
            throw new RuntimeException("请先调用ImageLoader.get().bindImageLoader设置图片加载器");
        }
        loader.preloadImages(list);
    }

    public interface Loader {
        void loadImage(String url, ImageView imageView);

        void loadUri(Uri uri, ImageView imageView);

        void preloadImages(List<String> list);
    }
}
