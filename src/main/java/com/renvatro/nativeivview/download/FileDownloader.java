/*
 * Downloads a URL to a local file with one shared OkHttpClient, streaming the body to disk. It
 * reports progress, success with the content type, or failure through a DownloadCallback. Requests
 * are enqueued, so callbacks arrive on OkHttp's worker thread, not the caller's. requestAsync
 * enqueues a plain GET with the caller's own callback.
 */
package com.renvatro.nativeivview.download;

import com.renvatro.nativeivview.download2.DownloadCallback;
import com.renvatro.nativeivview.download2.ResponseCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description: 文件下载器
 */
public class FileDownloader {

    private static FileDownloader instance;

    private OkHttpClient client;

    private FileDownloader() {
        client = new OkHttpClient();
    }

    /**
     * Creates the single instance on the first call.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    /**
     * Returns at once; the outcome is reported later through callback.
     */
    public void download(String url, String path, DownloadCallback callback) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(url, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed and reported as "HTTP" plus its code, and no file
                // is written.
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onFailure(url, "HTTP " + response.code());
                    return;
                }
                byte[] buf = new byte[2048];
                InputStream is = null;
                FileOutputStream fos = null;
                File file = new File(path);
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    // Any existing file at path is truncated and overwritten.
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int len = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is only sent when the server gave a positive length. Example:
                        // 1023 of 2048 bytes gives 49.95, truncated to 49.
                        if (total > 0) {
                            int progress = (int) (sum * 1.0f / total * 100);
                            // 下载中
                            callback.onProgress(url, progress);
                        }
                    }
                    // Flushed before onSuccess so the file is complete when the callback runs. The
                    // content type is passed as null when the response has none.
                    fos.flush();
                    // 下载完成
                    callback.onSuccess(url, file, response.body().contentType() != null
                            ? response.body().contentType().toString() : null);
                } catch (Exception e) {
                    // Any read, write or callback exception ends in onFailure with its message,
                    // and a partial file stays at path.
                    callback.onFailure(url, e.getMessage());
                } finally {
                    // Both streams are closed whatever the outcome; errors while closing are
                    // ignored.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    /** 异步方式请求 */
    public Call requestAsync(String url, ResponseCallback responseCallback) {
        // The Call is returned so the caller can cancel it.
        Request request = new Request.Builder().get().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(responseCallback);
        return call;
    }

}
