package com.renvatro.nativeivview;

import com.renvatro.comment.FileStorageListener;
import com.renvatro.nativeivview.download.FileDownloader;
import com.renvatro.nativeivview.download2.DownloadCallback;

import java.io.File;

/**
 * Downloads a file and reports to a {@link FileStorageListener}: progress as putInt, a failure's
 * message as putString, the finished file with its content type as saveFile.
 */
public class Downloader {
    private static final Downloader INSTANCE = new Downloader();

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public void download(String url, String path, FileStorageListener listener) {
        FileDownloader.getInstance().download(url, path, new DownloadCallback() {
            @Override
            public void onProgress(String url, int progress) {
                listener.putInt(url, progress);
            }

            @Override
            public void onFailure(String url, String errorMsg) {
                listener.putString(url, errorMsg);
            }

            @Override
            public void onSuccess(String url, File file, String contentType) {
                listener.saveFile(url, file, contentType);
            }
        });
    }
}
