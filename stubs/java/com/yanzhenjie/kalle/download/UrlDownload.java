/*
 * Stand-in for Kalle's file download request (com.yanzhenjie:kalle, not served), under the
 * decompiled names its caller (com.melberix.mengxin.util.Downloader) uses: a(url) makes a GET
 * download, n(dir) the target folder, o(name) the file name, p(listener) the progress listener and
 * q(callback) runs it. The download runs on a background thread over HttpURLConnection; the
 * callbacks arrive on the main thread.
 */
package com.yanzhenjie.kalle.g_2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.yanzhenjie.kalle.p.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private String directory;
    private String fileName;
    private com.yanzhenjie.kalle.p.c_2.b_2 progress;

    private a(String url) {
        this.url = url;
    }

    public static a a(String url) {
        return new a(url);
    }

    public a n(String directory) {
        this.directory = directory;
        return this;
    }

    public a o(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public a p(com.yanzhenjie.kalle.p.c_2.b_2 listener) {
        this.progress = listener;
        return this;
    }

    public void q(b_2 callback) {
        MAIN.post(callback::onStart);
        new Thread(() -> {
            try {
                String path = download();
                MAIN.post(() -> callback.c(path));
            } catch (Exception e) {
                MAIN.post(() -> callback.b(e));
            } finally {
                MAIN.post(callback::a);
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
                        MAIN.post(() -> progress.a(percent, bytes, speed));
                    }
                }
            }
            return out.getAbsolutePath();
        } finally {
            c.disconnect();
        }
    }
}
