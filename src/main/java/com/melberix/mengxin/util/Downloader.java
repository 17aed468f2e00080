package com.melberix.mengxin.util;

import android.content.Context;

import com.melberix.mengxin.callback.DownloadCallback;

public class Downloader {

    public static void download(Context context, String url, String destPath, String destName,
                           final DownloadCallback callback) {
        Logger.info("download："+ url);
        com.yanzhenjie.kalle.g_2.a.a(url)
                .n(destPath)
                 .o(destName)
                .p(new com.yanzhenjie.kalle.p.c_2.b_2() {
                    @Override
                    public void a(int progress, long byteCount, long speed) {
                        Logger.info("progress: soFarBytes-" + byteCount + ",progress" + progress);
                        callback.onProgress( progress);
                    }
                })
                .q(new com.yanzhenjie.kalle.p.b_2() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void a() {

                    }

                    @Override
                    public void c(String path) {
                        Logger.info("下载完成："+ path);
                        callback.onSuccess(path);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void b(Exception e) {
                        Logger.error("download error:",e);
                        callback.error(e);
                    }
                });

    }
}
