/*
 * Wraps the shared Downloader and reports start, progress, failure and success to a
 * DownloadListener. On success it also records the saved file's content type in FileCache under
 * the file's name. One instance holds the application context and is created on the first
 * getInstance call.
 */
package com.renvatro.nativeivview.download;

import android.content.Context;

import com.renvatro.comment.FileStorageListener;
import com.renvatro.nativeivview.NativeIVView;
import com.renvatro.nativeivview.download2.DownloadListener;
import com.renvatro.nativeivview.media.FileCache;

import java.io.File;

/**
 * @Description: 下载管理器
 */
public class DownloadManager {

    private static DownloadManager instance;

    private Context context;

    private DownloadManager(Context context) {
        this.context = context;
    }

    /**
     * Checks twice, the second time under a lock on NativeIVView.class, so only one instance is
     * built; later calls ignore their context.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NativeIVView.class) {
                if (instance == null) {
                    instance = new DownloadManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void download(String url, String path, DownloadListener listener) {
        //下载开始
        listener.onStart(url);
        // onStart has already fired by now. The listener maps Downloader's callbacks: putInt to
        // progress, putString to failure and saveFile to success.
        com.renvatro.nativeivview.Downloader.getInstance().download(url, path, new FileStorageListener() {
            @Override
            public void putInt(String url, int progress) {
                listener.onProgress(url, progress);
            }

            @Override
            public void putString(String url, String errorMsg) {
                listener.onFailure(url, errorMsg);
            }

            @Override
            public void saveFile(String url, File path, String contentType) {
                // The listener hears of success before the content type is cached.
                listener.onSuccess(url, path);
                FileCache.getInstance(context).save(path.getName(), contentType);
            }
        });
    }

}
