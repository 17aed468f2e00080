/*
 * Implements the CocosManager media download by passing the URL and local path to the shared
 * FileDownloader. Each download event is then relayed to the given FileStorageListener.
 */
package com.renvatro.nativeivview.media;

import com.renvatro.comment.CocosManager;
import com.renvatro.comment.FileStorageListener;
import com.renvatro.nativeivview.download.FileDownloader;
import com.renvatro.nativeivview.download2.DownloadCallback;
import com.renvatro.nativeivview.timer.Logger;

import java.io.File;

public class MediaResourceLoader implements CocosManager {
    @Override
    public void downloadMedia(String mediaUrl, String localPath, FileStorageListener listener) {
        Logger.log("downloadMediaResources", "mediaUrl=" + mediaUrl + "--localPath=" + localPath);
        // Progress goes to putInt, failure text to putString and the finished file to saveFile,
        // each keyed by the download URL, so the listener must be non-null by the time events
        // arrive.
        FileDownloader.getInstance().download(mediaUrl, localPath, new DownloadCallback() {
            @Override
            public void onProgress(String url, int progress) {
                listener.putInt(url, progress);
            }

            @Override
            public void onFailure(String url, String errorMsg) {
                listener.putString(url, errorMsg);
            }

            @Override
            public void onSuccess(String url, File file, String localPath) {
                listener.saveFile(url, file, localPath);
            }
        });

    }
}
