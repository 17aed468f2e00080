package com.melberix.mengxin.callback;

/**
 * Reports a download: progress updates, the saved path on success, or the failure cause.
 */
public interface DownloadCallback {
    /**
     * 下载成功
     *
     * @param path 对应路径
     */
    void onSuccess(String path);

    /**
     * 下载进度
     *
     * @param progress progress
     */
    void onProgress(int progress);

    /**
     * 下载失败
     *
     * @param throwable throwable
     */
    void error(Throwable throwable);
}
