/*
 * Reports a download's start, its progress, its failure message, or the finished file, each keyed
 * by URL.
 */
package com.renvatro.nativeivview.download2;

import java.io.File;

public interface DownloadListener {
    void onStart(String url);

    void onProgress(String url, int progress);

    void onFailure(String url, String errorMsg);

    void onSuccess(String url, File file);

}
