/*
 * Single-method callback receiving progress as a double, unlike DownloadCallback's int.
 */
package com.melberix.mengxin.callback;

public interface ProgressCallback {
    void onProgress(double progress);
}
