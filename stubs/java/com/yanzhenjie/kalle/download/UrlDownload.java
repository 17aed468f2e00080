/*
 * Stand-in for Kalle's file download request (com.yanzhenjie:kalle, not served), as its caller
 * (com.melberix.mengxin.util.Downloader) uses it: Kalle.Download.get(url) makes a GET download,
 * directory(dir) the target folder, fileName(name) the file name, onProgress(bar) the progress
 * listener and perform(callback) runs it. The download runs on a background thread over
 * HttpURLConnection; the callbacks arrive on the main thread.
 */
package com.yanzhenjie.kalle.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlDownload {

    public static Api newApi(String url) {
        return new Api(url);
    }

    public static class Api {

        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        private final String url;
        private String directory;
        private String fileName;
        private Download.ProgressBar progress;

        private Api(String url) {
            this.url = url;
        }

        public Api directory(String directory) {
            this.directory = directory;
            return this;
        }

        public Api fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Api onProgress(Download.ProgressBar listener) {
            this.progress = listener;
            return this;
        }

        /**
         * This stub gives no way to cancel, so onCancel is never called. Each run fetches the
         * whole file again and overwrites any file of the same name. Kalle can resume from a
         * partial file and can reuse a file that is already there.
         */
        public void perform(Callback callback) {
            MAIN.post(callback::onStart);
            new Thread(() -> {
                try {
                    String path = download();
                    MAIN.post(() -> callback.onFinish(path));
                } catch (Exception e) {
                    MAIN.post(() -> callback.onException(e));
                } finally {
                    MAIN.post(callback::onEnd);
                }
            }, "kalle-download").start();
        }

        private String download() throws IOException {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (c.getResponseCode() / 100 != 2) throw new IOException("HTTP " + c.getResponseCode() + " for " + url);
                long total = c.getContentLengthLong();
                File dir = new File(directory);
                if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                String name = fileName != null ? fileName : new File(new URL(url).getPath()).getName();
                File out = new File(dir, name);
                long start = SystemClock.elapsedRealtime();
                long done = 0;
                int lastPercent = -1;
                try (InputStream in = c.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        os.write(buf, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != null && percent != lastPercent) {
                            lastPercent = percent;
                            long ms = Math.max(1, SystemClock.elapsedRealtime() - start);
                            long bytes = done;
                            long speed = done * 1000 / ms;
                            MAIN.post(() -> progress.onProgress(percent, bytes, speed));
                        }
                    }
                }
                return out.getAbsolutePath();
            } finally {
                c.disconnect();
            }
        }
    }
}
