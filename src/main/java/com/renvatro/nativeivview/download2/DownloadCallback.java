/*
 * Reports a download's progress, its failure message, or the finished file and its local path,
 * keyed by URL.
 */
package com.renvatro.nativeivview.download2;

import java.io.File;

public interface DownloadCallback {
    void onProgress(String url, int progress);

    void onFailure(String url, String errorMsg);

    void onSuccess(String url, File file, String localPath);
}
