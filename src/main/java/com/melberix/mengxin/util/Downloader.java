/*
 * Starts a file download with the Kalle library and relays its events to a DownloadCallback.
 * Progress goes to callback.onProgress, a finished download goes to onSuccess with the saved path,
 * and an exception goes to error. Start, end and cancel events are not forwarded, so a cancelled
 * download produces no callback.
 */
package com.melberix.mengxin.util;

import android.content.Context;

import com.melberix.mengxin.callback.DownloadCallback;

public class Downloader {

    /**
     * callback must be non-null, since each forwarded event calls it.
     */
    public static void download(Context context, String url, String destPath, String destName,
                           final DownloadCallback callback) {
        Logger.info("download："+ url);
        com.yanzhenjie.kalle.Kalle.Download.get(url)
                .directory(destPath)
                 .fileName(destName)
                .onProgress(new com.yanzhenjie.kalle.download.Download.ProgressBar() {
                    @Override
                    public void onProgress(int progress, long byteCount, long speed) {
                        Logger.info("progress: soFarBytes-" + byteCount + ",progress" + progress);
                        callback.onProgress( progress);
                    }
                })
                .perform(new com.yanzhenjie.kalle.download.Callback() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onEnd() {

                    }

                    @Override
                    public void onFinish(String path) {
                        Logger.info("下载完成："+ path);
                        callback.onSuccess(path);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onException(Exception e) {
                        Logger.error("download error:",e);
                        callback.error(e);
                    }
                });

    }
}
